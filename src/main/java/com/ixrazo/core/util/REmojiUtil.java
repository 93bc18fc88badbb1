package com.ixrazo.core.util;

public class REmojiUtil {

    /**
     * True when any code point lies outside the basic plane (most emoji) or is a symbol such as
     * the dingbats.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint > 0xFFFF || Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
