/*
 * Holds a store's id, name and play link; only the link can be read back.
 */
package com.talbenex.delmarandattalla.models;

public class Store {

	private long id;
	private String name;
	private String play;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}
}
