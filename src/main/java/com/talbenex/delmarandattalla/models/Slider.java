/*
 * Holds one home slide: id, image name and description. Slider_PagerAdapter reads getDesc and
 * getImage for each page.
 */
package com.talbenex.delmarandattalla.models;

public class Slider {

	private int id;
	private String image;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
