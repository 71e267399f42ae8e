/*
 * Tabs are ordered by position through compareTo, so sorting puts lower positions first. Equal
 * positions compare as 0, which keeps their existing order under a stable sort such as
 * Collections.sort.
 */
package com.talbenex.delmarandattalla.models;

import android.app.Fragment;

/**
 * A menu tab. The app's own tabs are built with their fragment and tagged with its class
 * name; the server's tabs (from the pages answer) carry the id, order, titles and flags.
 * Tabs sort by position.
 */
public class TabModel implements Comparable<TabModel> {

	private int id;
	private int position;
	private int icon;
	private String title;
	private String titleAr;
	private String tag;
	private int type;
	/**
	 * visibility and requireLogin are false after the no-argument constructor, so a server tab is
	 * hidden and needs no login unless it is set otherwise.
	 */
	private boolean visibility;
	private boolean requireLogin;
	/**
	 * Only the full constructor sets fragment and there is no setter, so tabs built with the
	 * no-argument constructor keep a null fragment.
	 */
	private Fragment fragment;

	public TabModel() {
	}

	/**
	 * fragment must not be null: its class name becomes the tag, and a null fragment throws
	 * NullPointerException here.
	 */
	public TabModel(int id, int position, int icon, String title, Fragment fragment,
			boolean visibility, boolean requireLogin) {
		this.id = id;
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.fragment = fragment;
		this.tag = fragment.getClass().getName();
		this.visibility = visibility;
		this.requireLogin = requireLogin;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleAr() {
		return titleAr;
	}

	public void setTitleAr(String titleAr) {
		this.titleAr = titleAr;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isRequireLogin() {
		return requireLogin;
	}

	public void setRequireLogin(boolean requireLogin) {
		this.requireLogin = requireLogin;
	}

	public Fragment getFragment() {
		return fragment;
	}

	@Override
	public int compareTo(TabModel another) {
		// Integer.compare avoids the overflow that subtracting positions could cause; for example,
		// Integer.MIN_VALUE - 1 wraps around to a positive value.
		return Integer.compare(position, another.position);
	}
}
