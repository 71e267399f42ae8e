package com.talbenex.delmarandattalla.models;

public class Store {

	private long id;
	private String name;
	private String paly;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaly() {
		return paly;
	}

	public void setPaly(String paly) {
		this.paly = paly;
	}
}
