package com.quabevex.model.login;

import td.c_2;

public class Lastrecharge{

	@c_2("amt")
	private Object amt;

	@c_2("mn")
	private String mn;

	@c_2("providername")
	private String providername;

	@c_2("status")
	private String status;

	@c_2("timestamp")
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
