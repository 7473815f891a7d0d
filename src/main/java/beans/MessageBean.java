/*
 * Holds one notification's id, text and timestamp as strings. Each starts empty, so it is never
 * null unless a setter is given null.
 */
package beans;

import com.quabevex.model.BaseSerializable;

/*
 * A notification (NotificationLoader).
 */
public class MessageBean extends BaseSerializable {

    public String id = "";
    public String message = "";
    public String timestamp = "";

    public MessageBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the timestamp field; there is no separate date field.
     */
    public String getDate() {
        return timestamp;
    }
}
