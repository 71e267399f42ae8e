/*
 * Holds one branch's name, contact lines, coordinates and opening hours, all filled through
 * setters.
 */
package com.talbenex.delmarandattalla.models;

/**
 * Address, phone, fax and opening hours default to "", since the contact list trims them.
 */
public class Branches {

	private long id;
	private String name;
	private String address = "";
	private String phone = "";
	private String fax = "";
	/**
	 * lat and lang hold the branch's coordinates; both are 0.0 until set.
	 */
	private double lat;
	private double lang;
	private String opHrs = "";

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * A null passed to any of the string setters replaces the "" default, so pass "" for a missing
	 * value to keep the trimming callers working.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLang() {
		return lang;
	}

	public void setLang(double lang) {
		this.lang = lang;
	}

	public String getOpHrs() {
		return opHrs;
	}

	public void setOpHrs(String opHrs) {
		this.opHrs = opHrs;
	}
}
