package com.talbenex.delmarandattalla.models;

/**
 * youtubeId holds the whole thumbnail URL that CommonFaced composes, not the bare id.
 */
public class VideoIObject {

	private long id;
	private String link;
	private String youtubeId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getYoutubeId() {
		return youtubeId;
	}

	public void setYoutubeId(String youtubeId) {
		this.youtubeId = youtubeId;
	}
}
