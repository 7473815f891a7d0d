/*
 * Maps each error condition to its numeric code in each protocol, so a received code can become a
 * constant and a constant can give back the code to send. Each lookup scans values() in
 * declaration order and returns the first constant whose code matches, or null when none does.
 */
package app.frames;

/**
 * Error codes of RST_STREAM and GOAWAY frames, with their HTTP/2 and SPDY numbers (-1 when a protocol has none).
 */
public enum ErrorCode {
    /**
     * The arguments are the HTTP/2 code, the SPDY RST_STREAM code and the SPDY GOAWAY code, in
     * that order.
     */
    NO_ERROR(0, -1, 0),
    PROTOCOL_ERROR(1, 1, 1),
    INVALID_STREAM(1, 2, -1),
    UNSUPPORTED_VERSION(1, 4, -1),
    STREAM_IN_USE(1, 8, -1),
    STREAM_ALREADY_CLOSED(1, 9, -1),
    INTERNAL_ERROR(2, 6, 2),
    FLOW_CONTROL_ERROR(3, 7, -1),
    STREAM_CLOSED(5, -1, -1),
    FRAME_TOO_LARGE(6, 11, -1),
    REFUSED_STREAM(7, 3, -1),
    CANCEL(8, 5, -1),
    COMPRESSION_ERROR(9, -1, -1),
    CONNECT_ERROR(10, -1, -1),
    ENHANCE_YOUR_CALM(11, -1, -1),
    INADEQUATE_SECURITY(12, -1, -1),
    HTTP_1_1_REQUIRED(13, -1, -1),
    INVALID_CREDENTIALS(-1, 10, -1);

    public final int httpCode;
    public final int spdyRstCode;
    public final int spdyGoAwayCode;

    ErrorCode(int httpCode, int spdyRstCode, int spdyGoAwayCode) {
        this.httpCode = httpCode;
        this.spdyRstCode = spdyRstCode;
        this.spdyGoAwayCode = spdyGoAwayCode;
    }

    public static ErrorCode fromSpdy3Rst(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.spdyRstCode == code) return errorCode;
        }
        return null;
    }

    /**
     * Several constants share HTTP/2 code 1, so fromHttp2(1) returns PROTOCOL_ERROR, the first of
     * them.
     */
    public static ErrorCode fromHttp2(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.httpCode == code) return errorCode;
        }
        return null;
    }

    /**
     * For example, fromSpdyGoAway(2) returns INTERNAL_ERROR, the only constant with GOAWAY code 2.
     */
    public static ErrorCode fromSpdyGoAway(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.spdyGoAwayCode == code) return errorCode;
        }
        return null;
    }
}
