/*
 * Holds one timeline post, together with the JSON key names of the timeline feed. The feed URL is
 * fixed at compile time from the store number.
 */
package com.talbenex.delmarandattalla.models;

import com.talbenex.delmarandattalla.utilities.StaticData;

/**
 * desc and video default to "": the lists test desc with equals, and private posts carry no video.
 */
public class TimelineObject {

	public static final String TIMELINE_URL = "http://www.store-backend.example/api/services?action=timeline&stid="
			+ StaticData.StOR_NUMBER;

	public static final String ID_PRAM = "id", DATE_PRAM = "date",
			TITLE_PRAM = "title", DESC_PRAM = "desc", VIDEO_PRAM = "video",
			IMAGE_PRAM = "image", KIND_PRAM = "kind";

	private int id;
	/**
	 * date is kept as the string received; nothing here parses it.
	 */
	private String date;
	private String title;
	private String desc = "";
	private String video = "";
	private String image;
	/**
	 * kind tells the types of post apart as an int, and is 0 until set.
	 */
	private int kind;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Passing null replaces the "" default that the lists rely on. Pass "" when a post has no
	 * text.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}
