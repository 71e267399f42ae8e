/*
 * Holds one staff member, together with the JSON key names of the staff feed and the feed URL
 * built from the store number.
 */
package com.talbenex.delmarandattalla.models;

import com.talbenex.delmarandattalla.utilities.StaticData;

/**
 * The social links and the mobile default to "", which the staff list reads as none.
 */
public class StaffObject {

	/**
	 * This is a constant expression, so the store number is fixed at compile time.
	 */
	public static final String STUFF_URL = "http://www.storeapi.example/services?action=staff&stid="
			+ StaticData.StOR_NUMBER;

	public static final String ID_PARM = "id", NAME_PARM = "name",
			IMAGE_PARM = "image", JOB_PARM = "job", LINKEDIN_PARM = "linkedin",
			FACE_PARM = "face", TWITTER_PARM = "twitter";

	/**
	 * id, name, image and job stay 0 or null until set; only the link fields and mobile start as
	 * "".
	 */
	private int id;
	private String name;
	private String image;
	private String job;
	private String linkedin = "";
	private String face = "";
	private String twitter = "";
	private String mobile = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLinkedin() {
		return linkedin;
	}

	/**
	 * Passing null to this or the other link setters replaces the "" default. Give "" when there
	 * is no link.
	 */
	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
