/*
 * Static parsing helpers that clamp or return indices rather than throw.
 */
package app.http;

public final class ParseUtil {

    /**
     * Parses as long so "5000000000" clamps to Integer.MAX_VALUE and "-3" to 0; unparsable text,
     * null included, gives def.
     */
    public static int parseIntOrDefault(String s, int def) {
        try {
            long v = Long.parseLong(s);
            if (v > Integer.MAX_VALUE) return Integer.MAX_VALUE;
            if (v < 0) return 0;
            return (int) v;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Returns value.length() if no listed char occurs from start on.
     */
    public static int indexOfAny(String value, int start, String charsToMatch) {
        int i = start;
        while (i < value.length() && charsToMatch.indexOf(value.charAt(i)) == -1) i++;
        return i;
    }

    /**
     * Skips only spaces and tabs.
     */
    public static int skipSpaces(String value, int start) {
        int i = start;
        while (i < value.length()) {
            char c = value.charAt(i);
            if (c != ' ' && c != '\t') break;
            i++;
        }
        return i;
    }
}
