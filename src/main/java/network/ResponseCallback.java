/*
 * Turns an OkHttp call result into ResponseListener calls. Transport failures become onFailure
 * with the exception message and code -1; answers become onSuccess for 2xx, or onFailure with the
 * body and the HTTP code.
 */
package network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback that hands the outcome of a call to a ResponseListener.
 */
public final class ResponseCallback implements Callback {

    public final ResponseListener listener;

    public ResponseCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onFailure(e.getMessage(), -1);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the listener check, so it is consumed and closed even with no
        // listener; an absent body is passed as "".
        String body = "";
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            body = responseBody.string();
        }
        if (listener == null) {
            return;
        }
        if (response.isSuccessful()) {
            listener.onSuccess(body);
        } else {
            listener.onFailure(body, response.code());
        }
    }
}
