// Stand-in for the Umeng SDK (com.umeng): the platforms one can share to, with the package of each app and
// the word that the share board shows for it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "com.tencent.mm", "微信"), WEIXIN_CIRCLE("wxtimeline", "com.tencent.mm", "微信朋友圈"),
    QQ("qq", "com.tencent.mobileqq", "QQ"), QZONE("qzone", "com.tencent.mobileqq", "QQ空间"),
    SINA("sina", "com.sina.weibo", "新浪微博");

    private final String name;
    private final String packageName;
    private final String showWord;

    SHARE_MEDIA(String name, String packageName, String showWord) {
        this.name = name;
        this.packageName = packageName;
        this.showWord = showWord;
    }

    public String getName() {
        return name;
    }

    /** The word of the platform on the share board. */
    public String getShowWord() {
        return showWord;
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
