// Stand-in for the Umeng SDK (com.umeng): the platforms one can share to, with the package of each app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "com.tencent.mm"), WEIXIN_CIRCLE("wxtimeline", "com.tencent.mm"),
    QQ("qq", "com.tencent.mobileqq"), QZONE("qzone", "com.tencent.mobileqq"), SINA("sina", "com.sina.weibo");

    private final String name;
    private final String packageName;

    SHARE_MEDIA(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    /** The package of the platform's app, which receives the share. */
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return name;
    }
}
