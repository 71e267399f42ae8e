/*
 * Holds the store's two phone numbers and its mobile. StaticData.loadPhone stores all three in the
 * "phones" preferences under phone1, phone2 and mobile.
 */
package com.talbenex.delmarandattalla.models;

public class Phone {

	private String phone1;
	private String phone2;
	private String mobile;

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
