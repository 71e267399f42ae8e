/*
 * Holds one store event, along with the names of the JSON keys its feed uses. The event URL is
 * built from the store number in StaticData.
 */
package com.talbenex.delmarandattalla.models;

import com.talbenex.delmarandattalla.utilities.StaticData;

public class EventObject {

	/**
	 * This is a constant expression, so the store number is compiled into the string. Changing
	 * StaticData.StOR_NUMBER needs this class to be recompiled too.
	 */
	public static final String URL_EVENTS = "http://api.example/services?action=events&stid="
			+ StaticData.StOR_NUMBER;

	/**
	 * These name the key of each event field. There are two description keys and two image keys,
	 * but the object holds only one descriotion field and one image field.
	 */
	public static final String ID_PRAM = "id", TITLE_PRAM = "title",
			SDESC_PRAM = "sdesc", SIMAGE_PRAM = "simage", FDESC_PRAM = "fdesc",
			FIMAGE_PRAM = "fimage", DATE_PRAM = "date", FROM_PRAM = "from",
			TO_PRAM = "to", STATUS_PRAM = "status";

	private long id;
	private String title;
	private String descriotion;
	private String image;
	/**
	 * date is only written; it has no getter.
	 */
	private String date;
	private String from;
	private String to;
	private String status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescriotion() {
		return descriotion;
	}

	public void setDescriotion(String descriotion) {
		this.descriotion = descriotion;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
