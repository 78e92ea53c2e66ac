package com.hyphenate.easeui.utils;

/**
 * Stand-in for EaseIMKit's EaseCommonUtils (served only with the IM SDK's native libraries).
 */
public class EaseCommonUtils {

    /**
     * Whether the text is a millisecond timestamp: digits only, parsing to a positive long.
     */
    public static boolean isTimestamp(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        try {
            return Long.parseLong(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
