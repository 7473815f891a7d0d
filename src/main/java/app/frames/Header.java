/*
 * Holds a header name and value as byte strings, keeps the pseudo-header names as shared
 * constants, and works out the header's HPACK table size up front. The String constructors encode
 * to UTF-8 and pass on to the ByteString constructor, which is the only place the fields are set.
 * Equality and hashing use only the name and the value.
 */
package app.frames;

import okio.ByteString;

/**
 * One HTTP/2 (or SPDY) header: a name / value pair as bytes, with the pseudo-header names.
 */
public final class Header {
    public static final ByteString RESPONSE_STATUS = ByteString.encodeUtf8(":status");
    public static final ByteString TARGET_METHOD = ByteString.encodeUtf8(":method");
    public static final ByteString TARGET_PATH = ByteString.encodeUtf8(":path");
    public static final ByteString TARGET_SCHEME = ByteString.encodeUtf8(":scheme");
    public static final ByteString TARGET_AUTHORITY = ByteString.encodeUtf8(":authority");
    public static final ByteString TARGET_HOST = ByteString.encodeUtf8(":host");
    public static final ByteString VERSION = ByteString.encodeUtf8(":version");

    public final ByteString name;
    public final ByteString value;
    /**
     * HPACK charges each table entry the length of its name and value plus 32 bytes; for example,
     * ":status" (7) with "200" (3) gives 42.
     */
    public final int hpackSize;

    public Header(String name, String value) {
        this(ByteString.encodeUtf8(name), ByteString.encodeUtf8(value));
    }

    public Header(ByteString name, String value) {
        this(name, ByteString.encodeUtf8(value));
    }

    public Header(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
        this.hpackSize = 32 + name.size() + value.size();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Header) {
            Header that = (Header) other;
            return this.name.equals(that.name) && this.value.equals(that.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Decodes both parts as UTF-8, for display.
        return name.utf8() + ": " + value.utf8();
    }
}
