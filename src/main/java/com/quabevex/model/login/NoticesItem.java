package com.quabevex.model.login;

import td.c_2;

public class NoticesItem{

	@c_2("message")
	private String message;

	@c_2("type")
	private int type;

	public String getMessage(){
		return message;
	}

	public int getType(){
		return type;
	}
}
