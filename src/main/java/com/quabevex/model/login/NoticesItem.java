/*
 * Holds one notice deserialized by Gson from JSON, exposing its message text and integer type as
 * read-only values.
 */
package com.quabevex.model.login;

import com.google.gson.annotations.SerializedName;

public class NoticesItem{

	@SerializedName("message")
	private String message;

	@SerializedName("type")
	private int type;

	public String getMessage(){
		return message;
	}

	public int getType(){
		return type;
	}
}
