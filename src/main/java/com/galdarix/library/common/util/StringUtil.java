/*
 * Static helpers for text: hex conversion between byte arrays and strings, null-tolerant equality
 * and blank checks, regex lookup, stack-trace capture and a fixed-format version comparison. The
 * equality methods share the private regionMatches, which uses String.regionMatches when both
 * arguments are Strings and otherwise walks the characters itself. hex2Binary depends on
 * isHexOnly, which in turn uses isNullOrBlank, so invalid input is rejected before any decoding.
 * Most methods return an empty or default value on null or bad input and log a warning rather than
 * throw; findStrByReg returns null instead.
 */
package com.galdarix.library.common.util;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members; the private constructor blocks instances.
 */
public class StringUtil {

    public static final String SPACE = " ";
    public static final String CR = "\r";
    public static final String LF = "\n";
    public static final String EMPTY = "";

    private StringUtil() {
    }

    /**
     * Accepts exactly digit, dot, digit, dot, two digits, such as "1.2.34". Because every accepted
     * string has the same length and layout, comparing them as plain text orders them like
     * versions.
     */
    private static final String VERSION_PATTERN = "^(\\d\\.){2}\\d{2}$";

    /**
     * The index of a character in this string is its hex value, so indexOf both decodes a digit
     * and returns -1 for a non-hex character.
     */
    private static final String HEX_STR = "0123456789abcdef";

    /**
     * Builds two lower-case hex characters per byte with no separator; a null array gives "".
     */
    public static String binary2Hex(byte[] src) {
        StringBuilder sb = new StringBuilder();
        if (src == null) {
            return sb.toString();
        }
        for (int n : src) {
            // Masking undoes sign extension: byte 0xFF becomes int -1, and -1 & 0xFF = 255 gives
            // "ff" instead of "ffffffff".
            String stmp = Integer.toHexString(n & 0xFF);
            // Pads single-digit values so every byte takes two characters, for example {0x0A,
            // (byte) 0xFF} gives "0aff".
            if (stmp.length() < 2) {
                sb.append(0);
            }
            sb.append(stmp);
        }

        return sb.toString();
    }

    /**
     * Returns true only when version1 is strictly newer than version2; equal, older, empty or
     * malformed input all give false.
     */
    public static boolean compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            uSDKLogger.w("invalid version first=%s ,second=%s", version1, version2);
            return false;
        }

        if (!(version1.matches(VERSION_PATTERN) && version2.matches(VERSION_PATTERN))) {
            uSDKLogger.w("invalid version first=%s ,second=%s", version1, version2);
            return false;
        }

        int comparisonRes = 0;
        try {
            // Text order works here only because both strings passed the pattern check: "1.2.10"
            // against "1.2.09" first differs at '1' versus '0', so the result is positive and the
            // method returns true.
            comparisonRes = version1.compareTo(version2);
        } catch (Exception e) {
            uSDKLogger.e(exception2String(e));
            return false;
        }

        return comparisonRes > 0;
    }

    /**
     * 判断与另一对象是否相等
     */
    public static boolean equals(final CharSequence cs1, final CharSequence cs2) {
        // Same reference, including both null, is equal; after that a single null means unequal.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals; other CharSequence types such as StringBuilder are
        // compared character by character, case-sensitively.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        return regionMatches(cs1, false, 0, cs2, 0, cs1.length());
    }

    /**
     * 两字符串内容忽略大小写是否相等
     * 判断与另一对象是否相等
     */
    public static boolean equalsIgnoreCase(final CharSequence str1, final CharSequence str2) {
        // Two nulls count as equal, one null as unequal.
        if (str1 == null || str2 == null) {
            return str1 == str2;
        }
        if (str1 == str2) {
            return true;
        }
        if (str1.length() != str2.length()) {
            return false;
        }
        return regionMatches(str1, true, 0, str2, 0, str1.length());
    }

    /**
     * exception2String
     *
     * @param ex exception
     * @return exception readable string.
     */
    public static String exception2String(Exception ex) {
        // Prints the full stack trace into an in-memory buffer and returns it as text.
        String exceptionStr = "";
        if (ex == null) {
            return exceptionStr;
        }
        try (ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
             PrintWriter writer = new PrintWriter(arrayOutputStream)) {
            ex.printStackTrace(writer);
            // The PrintWriter buffers internally, so without this flush the byte stream could
            // still be empty when read.
            writer.flush();
            exceptionStr = arrayOutputStream.toString();
        } catch (Exception e) {
            uSDKLogger.d("exception2String get excp %s", e);
            // If capturing the trace fails, only the exception message is returned, which can be
            // null.
            exceptionStr = ex.getMessage();
        }
        return exceptionStr;
    }

    /**
     * 通过正则表达式，查找字符串包含的子字符串
     *
     * @param str 源字符串
     * @param reg 正则表达式
     * @return 返回值为子字符串
     */
    public static String findStrByReg(String str, String reg) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(reg)) {
            return null;
        }
        Pattern pattern = Pattern.compile(reg);
        String findStr = null;
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            findStr = matcher.group();
        }
        return findStr;
    }

    /**
     * Decodes two hex characters per byte, case-insensitively: "0aFf" becomes {0x0A, (byte) 0xFF}.
     * Non-hex, blank, null or odd-length input gives an empty array.
     */
    public static byte[] hex2Binary(String source) {
        byte[] ret;
        if (!isHexOnly(source)) {
            uSDKLogger.w("hex2Binary source not hex only!");
            ret = new byte[0];
        } else if (source.length() % 2 != 0) {
            uSDKLogger.w("hex2Binary source length not div 2 !");
            ret = new byte[0];
        } else {
            source = source.toLowerCase();
            int length = source.length();
            int retLength = length / 2;
            int firstDigit;
            int secondDigit;
            ret = new byte[retLength];
            for (int i = 0; i < retLength; ++i) {
                firstDigit = HEX_STR.indexOf(source.charAt(i * 2));
                // The first character of each pair is the high nibble, so it moves up four bits
                // before the low nibble is OR-ed in.
                firstDigit <<= 4;
                secondDigit = HEX_STR.indexOf(source.charAt(i * 2 + 1));
                ret[i] = (byte) (firstDigit | secondDigit);
            }
        }
        return ret;
    }

    /**
     * Parses from start to the end of str; str must be non-null because its length is read before
     * the guarded parse.
     */
    public static int hex2Int(String str, int start) {
        return hex2Int(str, start, str.length());
    }

    /**
     * Any failure, such as bad indices, non-hex text, or a value above 7fffffff like "80000000",
     * is logged and returns -1.
     */
    public static int hex2Int(String str, int start, int end) {
        try {
            return Integer.valueOf(str.substring(start, end), 16);
        } catch (Exception e) {
            uSDKLogger.w("hex2Int error %s(%d-%d) is not integer.", str, start, end);
            return -1;
        }
    }

    /**
     * 字符串是否为空，<code>null</code>，空字符<code>""</code>或者空白字符如<code>" "</code>，<code>"\t"</code>都属于空字符串
     */
    public static boolean isBlank(final CharSequence str) {
        // Uses Character.isWhitespace, whereas isNullOrBlank uses trim, which strips any character
        // up to the space code; the two can disagree on some characters.
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when s is non-blank and every character is 0-9 or a-f in either case; a space
     * inside, as in "a b", makes it false.
     */
    public static boolean isHexOnly(String s) {
        boolean ret = true;
        boolean success;

        if (isNullOrBlank(s)) {
            success = false;
        } else {
            s = s.toLowerCase();
            int length = s.length();
            for (int i = 0; i < length; ++i) {
                if (-1 == HEX_STR.indexOf(s.charAt(i))) {
                    ret = false;
                    break;
                }
            }
            success = ret;
        }
        return success;
    }

    /**
     * 字符串是否为非空，参见<code>isBlank()</code>
     */
    public static boolean isNotBlank(final CharSequence str) {
        return !isBlank(str);
    }

    /**
     * isNullOrBlank
     *
     * @param string source
     * @return true if string is null or empty, false otherwise.
     * <p>
     * Note: by default, result based upon "trimmed string".
     */
    public static boolean isNullOrBlank(String string) {
        // A string such as "  " trims to empty and counts as blank.
        return null == string || TextUtils.isEmpty(string.trim());
    }

    /**
     * Maps null to "" so callers can concatenate without null checks.
     */
    public static String obj2String(Object para) {
        String ret;
        if (null == para) {
            ret = "";
        } else {
            ret = para.toString();
        }
        return ret;
    }

    /**
     * Formats each byte as upper-case "0x" plus two digits separated by spaces: {0x0A, (byte)
     * 0xFF} gives "0x0A 0xFF".
     */
    public static String printHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        if (buf == null) {
            return sb.toString();
        }
        for (int n : buf) {
            sb.append("0x");
            String stmp = Integer.toHexString(n & 0xFF).toUpperCase();
            if (stmp.length() < 2) {
                sb.append(0);
            }
            sb.append(stmp);
            sb.append(SPACE);
        }

        // The trim drops the trailing separator added after the last byte.
        return sb.toString().trim();
    }

    /**
     * Compares length characters of cs from thisStart with substring from start; negative values
     * or a region longer than either input give false.
     */
    private static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart
            , final CharSequence substring, final int start, final int length) {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        final int srcLen = cs.length() - thisStart;
        final int otherLen = substring.length() - start;
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }
        if (srcLen < length || otherLen < length) {
            return false;
        }
        while (tmpLen-- > 0) {
            final char c1 = cs.charAt(index1++);
            final char c2 = substring.charAt(index2++);
            if (c1 == c2) {
                continue;
            }
            if (!ignoreCase) {
                return false;
            }
            // Characters count as equal when either their upper-case or their lower-case forms
            // match.
            if ((Character.toUpperCase(c1) != Character.toUpperCase(c2))
                    && (Character.toLowerCase(c1) != Character.toLowerCase(c2))) {
                return false;
            }
        }
        return true;
    }

    /**
     * trim head and tail string from source string
     *
     * @param source   source string
     * @param trimTail tail string
     * @return trim result string
     */
    public static String trimHeadAndTail(String source, String trimTail) {
        if (source == null) {
            return null;
        }
        if (TextUtils.isEmpty(trimTail)) {
            return source;
        }
        String target = source;
        if (target.startsWith(trimTail)) {
            target = target.substring(trimTail.length());
        }

        if (target.endsWith(trimTail)) {
            target = target.substring(0, target.length() - trimTail.length());
        }

        return target;
    }
}
