/*
 * Holds the store's contact record as parsed from the backend. Each field is a string that stays
 * null until its setter runs. StaticData.loadContact copies every getter except getId into the
 * "contact" preferences, each under its own key, so the keys there mirror these fields.
 */
package com.talbenex.delmarandattalla.models;

/**
 * The store's contact details and social links.
 */
public class ContectUs {

	private long id;
	private String phone;
	private String mobile;
	private String fax;
	private String email;
	/**
	 * StaticData.loadContact stores this under the lowercase key "website".
	 */
	private String webSite;
	private String facebook;
	private String twitter;
	/**
	 * StaticData.loadContact stores this under the key "googleplus".
	 */
	private String googlePlus;
	private String hotline;
	/**
	 * The field name matches the "pinterset" key that StaticData.loadContact stores it under, so
	 * renaming one means renaming both.
	 */
	private String pinterset;
	private String instagram;
	private String address;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getGooglePlus() {
		return googlePlus;
	}

	public void setGooglePlus(String googlePlus) {
		this.googlePlus = googlePlus;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getPinterset() {
		return pinterset;
	}

	public void setPinterset(String pinterset) {
		this.pinterset = pinterset;
	}

	public String getInstagram() {
		return instagram;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
