package com.zalbelix.biz.cp.waterplane.utils;

import java.text.DecimalFormat;

/**
 * Subclass of DecimalFormat, so numeric strings can be formatted directly with the given pattern.
 */
public class StringFormatter extends DecimalFormat {

    /**
     * Constructor of this class.
     *
     * @param pattern Pattern of the string
     */
    public StringFormatter(String pattern) {
        super(pattern);
    }

    /**
     * Returns the formatted string.
     *
     * @param input Input string
     * @return String after formatted
     */
    public String formatString(String input) {
        // The text is parsed to a float first, so float precision limits the digits shown.
        return format(ParseUtils.parseFloat(input));
    }
}
