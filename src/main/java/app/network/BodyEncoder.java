/*
 * Declares the contract for encoding an outgoing payload into body bytes and supplying matching
 * request headers.
 */
package app.network;

import app.events.Exportable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public interface BodyEncoder {
    byte[] encodeBody(Exportable payload) throws UnsupportedEncodingException;
    HashMap<String, String> getHeaders();
}
