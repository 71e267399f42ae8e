package com.talbenex.delmarandattalla.models;

import java.util.ArrayList;

/**
 * temp holds the images of the open album for the full-screen pager.
 */
public class Images {

	public static ArrayList<Images> temp;

	private long id;
	private String image;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
