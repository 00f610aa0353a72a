/*
 * Request body for rating the unit named by innerCode; the four scores travel as strings, in the
 * order score1 to score4, and are fixed once built.
 */
package com.zalbelix.biz.cp.waterplane.net2.request;

/** The four star scores of a unit. */
public class ReqScoreBean {
    private final String innerCode;
    private final String score1;
    private final String score2;
    private final String score3;
    private final String score4;

    public ReqScoreBean(String innerCode, String score1, String score2, String score3, String score4) {
        this.innerCode = innerCode;
        this.score1 = score1;
        this.score2 = score2;
        this.score3 = score3;
        this.score4 = score4;
    }
}
