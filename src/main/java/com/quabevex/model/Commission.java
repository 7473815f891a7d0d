/*
 * Holds one provider type's commission listing: its icon, a provider count and a list of
 * per-provider DataOuter entries, all set and read through plain accessors.
 */
package com.quabevex.model;

import java.util.ArrayList;
import java.util.List;

public class Commission {

	private String providertype;
	/**
	 * Set on its own; nothing here keeps it equal to the size of data.
	 */
	private int providerscount;
	/**
	 * Starts empty, so getData returns an empty list before any setData call.
	 */
	private List<DataOuter> data = new ArrayList<DataOuter>();
	private String icon;

	public Commission() {

	}

	public List<DataOuter> getData() {
		return data;
	}

	public String getIcon() {
		return icon;
	}

	public int getProviderscount() {
		return providerscount;
	}

	public String getProvidertype() {
		return providertype;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getData.
	 */
	public void setData(List<DataOuter> data) {
		this.data = data;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setProviderscount(int providerscount) {
		this.providerscount = providerscount;
	}

	public void setProvidertype(String providertype) {
		this.providertype = providertype;
	}

}
