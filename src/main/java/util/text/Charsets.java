package util.text;

import java.nio.charset.Charset;

/**
 * The charsets used by the text readers.
 */
public final class Charsets {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
