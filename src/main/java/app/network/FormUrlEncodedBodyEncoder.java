/*
 * Turns an Exportable's map into an application/x-www-form-urlencoded UTF-8 body and supplies the
 * matching Content-Type header through the BodyEncoder interface.
 */
package app.network;

import app.events.Exportable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the payload as application/x-www-form-urlencoded key=value pairs.
 */
public class FormUrlEncodedBodyEncoder implements BodyEncoder {

    @Override
    public byte[] encodeBody(Exportable payload) throws UnsupportedEncodingException {
        // A null payload gives an empty body.
        if (payload == null) {
            return new byte[0];
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : payload.toMap().entrySet()) {
            // Entries with a null value are dropped. The '&' is added only once something is
            // already written, so a skipped entry leaves no stray separator: {a:"1 2", b:null,
            // c:"x"} gives a=1+2&c=x.
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString().getBytes("UTF-8");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        return headers;
    }
}
