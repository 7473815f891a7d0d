/*
 * Declares a reader for a framed connection: readConnectionPreface consumes the opening preface,
 * and nextFrame decodes frames and reports their contents to a Handler. Each Handler method
 * matches one frame kind, carrying its stream id and fields already parsed.
 */
package app.frames;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameReader extends Closeable {
    void readConnectionPreface() throws IOException;
    boolean nextFrame(Handler handler) throws IOException;

    /**
     * Implementations receive each decoded frame through the Handler method for its kind.
     */
    interface Handler {
        void headers(boolean inFinished, boolean outFinished, int streamId, int associatedStreamId, List<Header> headerBlock, HeadersMode headersMode);
        /**
         * Payload bytes are not copied first; the handler reads length bytes directly from source.
         */
        void data(boolean inFinished, int streamId, okio.BufferedSource source, int length) throws IOException;
        void rstStream(int streamId, ErrorCode errorCode);
        void settings(boolean clearPrevious, Settings settings);
        void settingsAck();
        void ping(boolean ack, int payload1, int payload2);
        void priority(int streamId, int streamDependency, int weight, boolean exclusive);
        void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) throws IOException;
        void goAway(int lastStreamId, ErrorCode errorCode, okio.ByteString debugData);
        void windowUpdate(int streamId, long windowSizeIncrement);
    }
}
