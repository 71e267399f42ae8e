package com.talbenex.delmarandattalla.models;

import java.util.ArrayList;

/**
 * temp holds the images of the open album for the full-screen pager.
 */
public class Images {

	public static ArrayList<Images> temp;

	private int id;
	private String image;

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
}
