/*
 * Gson-filled recharge record, read only through getters.
 */
package com.quabevex.model.login;

import com.google.gson.annotations.SerializedName;

public class Lastrecharge{

	/**
	 * Typed Object, so Gson yields a Double for a JSON number or a String for a JSON string; check
	 * the type before casting.
	 */
	@SerializedName("amt")
	private Object amt;

	@SerializedName("mn")
	private String mn;

	@SerializedName("providername")
	private String providername;

	@SerializedName("status")
	private String status;

	@SerializedName("timestamp")
	private String timestamp;

	public Object getAmt(){
		return amt;
	}

	public String getMn(){
		return mn;
	}

	public String getProvidername(){
		return providername;
	}

	public String getStatus(){
		return status;
	}

	public String getTimestamp(){
		return timestamp;
	}
}
