package com.talbenex.delmarandattalla.models;

/**
 * An image with a description; the photo grid shows it like any other Images.
 */
public class Gallery extends Images {

	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
