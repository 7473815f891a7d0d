package com.quabevex.model.login;

import td.c_2;

public class Kyc{

	@c_2("aadhaarfile2path")
	private String aadhaarfile2path;

	@c_2("aadhaarfilepath")
	private String aadhaarfilepath;

	@c_2("aadhaarfilepath2")
	private String aadhaarfilepath2;

	@c_2("aadhaarfilepathback")
	private String aadhaarfilepathback;

	@c_2("aadhaarfilepathfront")
	private String aadhaarfilepathfront;

	@c_2("aadhaarnumber")
	private String aadhaarnumber;

	@c_2("bankpassbookfilepath")
	private String bankpassbookfilepath;

	@c_2("gstfilepath")
	private String gstfilepath;

	@c_2("gstin")
	private String gstin;

	@c_2("pancard")
	private String pancard;

	@c_2("pancardfilepath")
	private String pancardfilepath;

	@c_2("profilepicturepath")
	private String profilepicturepath;

	@c_2("shoppicturepath")
	private String shoppicturepath;

	public String getAadhaarfile2path(){
		return aadhaarfile2path;
	}

	public String getAadhaarfilepath(){
		return aadhaarfilepath;
	}

	public String getAadhaarfilepath2(){
		return aadhaarfilepath2;
	}

	public String getAadhaarfilepathback(){
		return aadhaarfilepathback;
	}

	public String getAadhaarfilepathfront(){
		return aadhaarfilepathfront;
	}

	public String getAadhaarnumber(){
		return aadhaarnumber;
	}

	public String getBankpassbookfilepath(){
		return bankpassbookfilepath;
	}

	public String getGstfilepath(){
		return gstfilepath;
	}

	public String getGstin(){
		return gstin;
	}

	public String getPancard(){
		return pancard;
	}

	public String getPancardfilepath(){
		return pancardfilepath;
	}

	public String getProfilepicturepath(){
		return profilepicturepath;
	}

	public String getShoppicturepath(){
		return shoppicturepath;
	}
}
