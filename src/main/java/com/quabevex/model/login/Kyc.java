/*
 * Holds a user's identity and business document data read from JSON by Gson, which fills each
 * private field by reflection from the key in its SerializedName annotation. The class has no
 * setters or constructor logic, so values come only from deserialization, and the getters simply
 * expose them read-only.
 */
package com.quabevex.model.login;

import com.google.gson.annotations.SerializedName;

public class Kyc{

	/**
	 * The keys aadhaarfile2path and aadhaarfilepath2 differ only in where the digit sits; Gson
	 * matches keys exactly, so each fills only its own field.
	 */
	@SerializedName("aadhaarfile2path")
	private String aadhaarfile2path;

	@SerializedName("aadhaarfilepath")
	private String aadhaarfilepath;

	@SerializedName("aadhaarfilepath2")
	private String aadhaarfilepath2;

	@SerializedName("aadhaarfilepathback")
	private String aadhaarfilepathback;

	@SerializedName("aadhaarfilepathfront")
	private String aadhaarfilepathfront;

	@SerializedName("aadhaarnumber")
	private String aadhaarnumber;

	@SerializedName("bankpassbookfilepath")
	private String bankpassbookfilepath;

	@SerializedName("gstfilepath")
	private String gstfilepath;

	@SerializedName("gstin")
	private String gstin;

	@SerializedName("pancard")
	private String pancard;

	@SerializedName("pancardfilepath")
	private String pancardfilepath;

	@SerializedName("profilepicturepath")
	private String profilepicturepath;

	@SerializedName("shoppicturepath")
	private String shoppicturepath;

	/**
	 * Any key absent from the JSON leaves its field null, so each getter may return null.
	 */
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
