package util.text;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads from a stream line by line and handles CRLF and LF line
 * breaks.
 */
public class LineReader implements Closeable {
    public final InputStream stream;
    public final Charset charset;

    /*
     * buffer[start:end] holds the bytes read from the stream that have not
     * been returned yet. The buffer is null once the reader is closed.
     */
    public byte[] buffer;
    public int start, end;

    /**
     * Constructs a {@code LineReader} for the given charset, with default buffer capacity.
     *
     * @param in
     *        An input stream
     * @param charset
     *        A charset
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Constructs a {@code LineReader} for the given charset, with the specified
     * buffer capacity.
     *
     * @param in
     *        An input stream
     * @param capacity
     *        the capacity of the {@code LineReader}'s buffer
     * @param charset
     *        A charset
     *
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!charset.equals(Charsets.UTF_8)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Returns the charset with which the given {@code LineReader}'s bytes
     * are decoded.
     *
     * @return The charset of the reader
     */
    public static Charset charsetOf(LineReader lineReader) {
        return lineReader.charset;
    }

    /**
     * Refill buffer. Note that the buffer may not be full (i.e end != buffer.length).
     */
    public final void fill() throws IOException {
        int count = stream.read(buffer, 0, buffer.length);
        if (count == -1) {
            throw new EOFException();
        }

        start = 0;
        end = count;
    }

    /**
     * Reads a single line from this {@code LineReader}, where a
     * <i>line</i> is defined either as a a sequence of characters
     * terminated by {@code '\n'} or by {@code '\r\n'}.
     *
     * <p> Lines are decoded according to this {@code LineReader}'s charset.
     *
     * @return  The line of text, without its line’s termination
     *
     * @throws EOFException
     *          if the end of the stream has already been reached
     * @throws IOException
     *          if an I/O error occurs
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null)
                throw new IOException("LineReader is closed");

            // Refill when all buffered bytes have been consumed
            if (start >= end) {
                fill();
            }

            for (int eol = start; eol != end; eol++) {
                if (buffer[eol] == '\n') {
                    // If '\n' was the first character then the user should receive an empty string.
                    int contentEnd = eol != start && buffer[eol - 1] == '\r' ? eol - 1 : eol;
                    String result = new String(buffer, start, contentEnd - start, charset.name());
                    start = eol + 1;
                    return result;
                }
            }

            // No line break in the buffer: collect bytes across refills
            @SuppressWarnings("serial")
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - start + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charsetOf(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            // Write the rest of the buffer
            while (true) {
                out.write(buffer, start, end - start);
                // Mark fully consumed
                end = -1;

                fill();

                for (int eol = start; eol != end; eol++) {
                    if (buffer[eol] == '\n') {
                        if (eol != start) {
                            out.write(buffer, start, eol - start);
                        }
                        start = eol + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Closes this {@code LineReader} and its {@code InputStream}.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                // Deallocate buffer
                buffer = null;
                stream.close();
            }
        }
    }
}
