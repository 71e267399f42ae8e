/*
 * Holds one notification. StaticData.checkNoti counts as unread each entry whose getId is greater
 * than the last id seen, so newer notifications are expected to have larger ids.
 */
package com.talbenex.delmarandattalla.models;

public class Notifications {

	private long id;
	private String title;
	private String type;
	/**
	 * typeId is a long id kept alongside the type string.
	 */
	private long typeId;
	private String status;
	private String addedDate;
	private String content;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	/**
	 * status and addedDate can be set but have no getters.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
