/*
 * Pairs day-set strings of comma-separated day numbers from 1 to 7 with display text, and looks a
 * constant up by that exact string.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

public enum RuleDay {
    every("1,2,3,4,5,6,7", "每天"),
    workday("1,2,3,4,5", "工作日"),
    weekend("6,7", "周末");

    // 成员变量
    private String ruleMode;
    private String content;

    public String getRuleMode() {
        return ruleMode;
    }

    public String getContent() {
        return content;
    }

    // 构造方法
    RuleDay(String ruleMode, String content) {
        this.ruleMode = ruleMode;
        this.content = content;
    }

    // 普通方法
    public static RuleDay fromTypeName(String msg) {
        // Compares with exact string equality, so "1,2,3,4,5" gives workday, but "1, 2, 3, 4, 5"
        // with spaces or a null argument gives null, which callers must handle.
        for (RuleDay t : RuleDay.values()) {
            if (t.getRuleMode().equals(msg)) {
                return t;
            }
        }

        return null;
    }

}
