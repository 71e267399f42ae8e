/*
 * Holds one diagnostic message: its text, its date string and the dest flag. It is built either
 * empty and filled by setters, or all at once by the four-argument constructor.
 */
package com.talbenex.delmarandattalla.models;

/**
 * One message of the diagnostic list; dest tells which side sent it.
 */
public class Diagnostic {

	/**
	 * id is set only by the full constructor and has no getter.
	 */
	private long id;
	private String msg;
	private String date;
	private int dest;

	public Diagnostic() {
	}

	public Diagnostic(long id, String msg, String date, int dest) {
		this.id = id;
		this.msg = msg;
		this.date = date;
		this.dest = dest;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDest() {
		return dest;
	}

	public void setDest(int dest) {
		this.dest = dest;
	}
}
