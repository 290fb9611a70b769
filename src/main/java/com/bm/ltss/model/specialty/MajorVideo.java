/*
 * Describes one video of a professional event: cover image, title, link and source, all strings
 * with plain getters and setters and no checks. It is Serializable, so a video can be passed in a
 * Bundle.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 专业赛事视频
 *
 */
public class MajorVideo implements Serializable {

	private String videoCover;
	private String videoTitle;
	private String videoLink;
	private String videoSource;

	public String getVideoCover() {
		return videoCover;
	}

	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

}
