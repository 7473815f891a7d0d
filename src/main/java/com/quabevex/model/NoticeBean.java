package com.quabevex.model;

import com.google.gson.annotations.SerializedName;

/*
 * An admin notice of the login response (saved as JSON by SessionStore).
 */
public class NoticeBean extends BaseSerializable {

    /**
     * The JSON keys are fixed by these annotations, so renaming a field leaves received and saved
     * JSON unchanged.
     */
    @SerializedName("message")
    public String message = "";
    @SerializedName("type")
    public String type = "";

    public NoticeBean() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
