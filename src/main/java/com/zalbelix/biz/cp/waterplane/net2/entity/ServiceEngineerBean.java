/*
 * Read-only profile of a service engineer, filled from a reply and exposed through getters alone;
 * it has no setters and only the default constructor.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

/** The service engineer the user chats with. */
public class ServiceEngineerBean {
    private String rongUserId;
    private String nickName;
    private String portraitUri;
    private String position;
    private String introduce;

    public String getRongUserId() {
        return rongUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getPosition() {
        return position;
    }

    public String getIntroduce() {
        return introduce;
    }
}
