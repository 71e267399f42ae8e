/*
 * Data holder for one warehouse entry of a product's availability. It is written through setters
 * and read back for name, quantity and coordinates.
 */
package com.talbenex.delmarandattalla.models;

/**
 * A warehouse holding a product: its name, the quantity there (value) and its place.
 */
public class Avaliable {

	private int id;
	/**
	 * wid is separate from id; both can only be set, not read back, through this class.
	 */
	private long wid;
	private String name;
	private int value;
	/**
	 * The coordinates are 0.0 until set, so an unset place reads as latitude and longitude zero.
	 */
	private double latitude;
	private double longitude;

	public void setId(int id) {
		this.id = id;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
