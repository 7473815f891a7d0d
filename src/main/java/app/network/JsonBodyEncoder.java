/*
 * Encodes an Exportable as its JSON text in UTF-8 and supplies the JSON Content-Type and Accept
 * headers.
 */
package app.network;

import app.events.Exportable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Sends the payload as a JSON object.
 */
public class JsonBodyEncoder implements BodyEncoder {

    @Override
    public byte[] encodeBody(Exportable payload) throws UnsupportedEncodingException {
        // A null payload gives an empty body instead of failing on toJSON.
        if (payload == null) {
            return new byte[0];
        }
        return payload.toJSON().toString().getBytes("UTF-8");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }
}
