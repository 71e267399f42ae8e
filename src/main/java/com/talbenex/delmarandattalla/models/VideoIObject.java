package com.talbenex.delmarandattalla.models;

/**
 * A video shows in the photo grid: its image is the thumbnail URL that CommonFaced composes
 * (setYoutubeId), and its link is the video's page.
 */
public class VideoIObject extends Images {

	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setYoutubeId(String youtubeId) {
		setImage(youtubeId);
	}
}
