/*
 * Carries a banner's URL and position as strings. Unlike most sibling beans, it does not extend
 * BaseSerializable or use @Expose.
 */
package com.quabevex.model;

public class BannerModel {

	private String bannerurl;
	private String position;

	public BannerModel() {
	}

	public String getBannerurl() {
		return bannerurl;
	}

	public String getPosition() {
		return position;
	}

	public void setBannerurl(String bannerurl) {
		this.bannerurl = bannerurl;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
