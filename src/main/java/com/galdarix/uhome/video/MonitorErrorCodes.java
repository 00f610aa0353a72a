/*
 * Integer constants, mostly codes in the 20xxx and 21xxx ranges, plus a channel number and a port.
 * Several values exist under two names: CODE_20002 and ERROR_20002 are both 20002, and the same
 * holds for 20003, 20004, 20005, 20008 and 20009. Comparing a code against either name therefore
 * gives the same result. None of these constants is referenced by MonitorPlayerImpl, which
 * converts SDK error codes through ErrorMapper.
 */
package com.galdarix.uhome.video;

public class MonitorErrorCodes {
    public static final int CODE_20006 = 20006;
    public static final int CODE_20009 = 20009;
    public static final int CODE_20010 = 20010;
    public static final int CODE_20011 = 20011;
    public static final int CODE_20012 = 20012;
    public static final int CODE_20013 = 20013;
    public static final int CODE_20001 = 20001;
    public static final int CODE_20003 = 20003;
    public static final int CODE_20005 = 20005;
    /**
     * 21002 falls inside the 21xxx block that ERROR_UNKNOWN (21000) and ERROR_NOT_SUPPORTED
     * (21001) begin.
     */
    public static final int ERROR_INVALID_PARAM = 21002;
    public static final int CODE_20008 = 20008;
    public static final int CODE_20002 = 20002;
    public static final int CODE_20004 = 20004;
    public static final int CODE_21025 = 21025;
    public static final int CODE_21034 = 21034;
    public static final int CODE_21020 = 21020;
    /**
     * These two are not error codes, although they sit in the same class.
     */
    public static final int DEFAULT_CHANNEL = 2;
    public static final int SERVER_PORT = 8000;
    /**
     * Each ERROR_ constant below that shares a number with a CODE_ constant above is equal to it.
     */
    public static final int ERROR_20002 = 20002;
    public static final int ERROR_20003 = 20003;
    public static final int ERROR_20004 = 20004;
    public static final int ERROR_20005 = 20005;
    public static final int ERROR_20008 = 20008;
    public static final int ERROR_20009 = 20009;
    public static final int ERROR_21030 = 21030;
    public static final int ERROR_21033 = 21033;
    public static final int ERROR_21036 = 21036;
    public static final int ERROR_21037 = 21037;
    public static final int ERROR_21032 = 21032;
    public static final int ERROR_21035 = 21035;
    public static final int ERROR_20007 = 20007;
    public static final int ERROR_UNKNOWN = 21000;
    public static final int ERROR_NOT_SUPPORTED = 21001;
    public static final int ERROR_21021 = 21021;
    public static final int ERROR_21022 = 21022;
    public static final int ERROR_21023 = 21023;
    public static final int ERROR_21024 = 21024;
    public static final int ERROR_21005 = 21005;
    public static final int ERROR_21006 = 21006;
    public static final int ERROR_21007 = 21007;
    public static final int ERROR_21008 = 21008;
    public static final int ERROR_20140 = 20140;
}
