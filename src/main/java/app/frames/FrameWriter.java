/*
 * Declares the writing side that matches FrameReader: connectionPreface opens the connection, each
 * frame method serializes one frame of its kind, and flush sends what has been buffered.
 */
package app.frames;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameWriter extends Closeable {
    void connectionPreface() throws IOException;
    void applySettings(Settings settings) throws IOException;
    void ping(boolean ack, int payload1, int payload2) throws IOException;
    void rstStream(int streamId, ErrorCode errorCode) throws IOException;
    int maxDataLength();
    void data(boolean outFinished, int streamId, okio.Buffer source, int byteCount) throws IOException;
    void flush() throws IOException;
    void settings(Settings settings) throws IOException;

    void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) throws IOException;

    void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) throws IOException;

    void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

    /**
     * The flags come in the order outFinished then inFinished, the reverse of Handler.headers, so
     * a caller copying arguments across can easily swap them.
     */
    void headers(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List<Header> headerBlock) throws IOException;
}
