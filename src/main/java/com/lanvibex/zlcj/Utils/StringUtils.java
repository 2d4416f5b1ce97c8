/*
 * Converts loose values, such as numbers held as text, to numbers without throwing.
 */
package com.lanvibex.zlcj.Utils;

public class StringUtils {
    /** The value as a whole number (a decimal is cut), 0 for what does not parse. */
    public static int StrTrimInt(Object value) {
        return (int) parse(value);
    }

    /** The value as a number, 0 for what does not parse. */
    public static float StrTrimFloat(Object value) {
        return (float) parse(value);
    }

    private static double parse(Object value) {
        try {
            // String.valueOf turns null into "null", which fails to parse and yields 0. " 12.7 "
            // trims to 12.7, which StrTrimInt then casts to 12.
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
