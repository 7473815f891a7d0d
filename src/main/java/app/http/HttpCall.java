/*
 * Gives a writable okio Sink for the call body, and abort.
 */
package app.http;

import java.io.IOException;

import okio.Sink;

public interface HttpCall {
    Sink body() throws IOException;
    void abort();
}
