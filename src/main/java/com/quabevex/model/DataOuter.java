/*
 * Describes one provider's commission terms: a code and a name, a commission value, two flags and
 * a list of Slab entries with a separate count.
 */
package com.quabevex.model;

import java.util.ArrayList;
import java.util.List;

public class DataOuter {

	private String providercode;
	private String providername;
	private int slabcount;
	/**
	 * Kept as text; this class does no parsing of it.
	 */
	private String commission;

	/**
	 * Read back through isslab() and ispercent(), and written through setIsslab and setIspercent.
	 */
	private boolean isslab;
	private boolean ispercent;
	/**
	 * Starts empty, so getSlab returns an empty list until setSlab replaces it; slabcount is not
	 * derived from this list's size.
	 */
	private List<Slab> slab = new ArrayList<Slab>();

	public String getCommission() {
		return commission;
	}

	public String getProvidercode() {
		return providercode;
	}

	public String getProvidername() {
		return providername;
	}

	public List<Slab> getSlab() {
		return slab;
	}

	public int getSlabcount() {
		return slabcount;
	}

	public boolean ispercent() {
		return ispercent;
	}

	public boolean isslab() {
		return isslab;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setIspercent(boolean ispercent) {
		this.ispercent = ispercent;
	}

	public void setIsslab(boolean isslab) {
		this.isslab = isslab;
	}

	public void setProvidercode(String providercode) {
		this.providercode = providercode;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	/**
	 * Keeps the given list reference, so callers share it with this object.
	 */
	public void setSlab(List<Slab> slab) {
		this.slab = slab;
	}

	public void setSlabcount(int slabcount) {
		this.slabcount = slabcount;
	}

}
