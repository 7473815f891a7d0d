package app.events;

import java.util.Map;

import org.json.JSONObject;

/**
 * Interface for exportable content.
 */
public interface Exportable {
    /**
     * Convert the content to a Map.
     * @return Map of key-value pairs
     */
    Map<String, String> toMap();

    /**
     * Convert the content to a JSONObject.
     * @return JSONObject with keys and values
     */
    JSONObject toJSON();
}
