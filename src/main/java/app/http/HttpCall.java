package app.http;

import java.io.IOException;

import um.b0_2;

public interface HttpCall {
    b0_2 body() throws IOException;
    void abort();
}
