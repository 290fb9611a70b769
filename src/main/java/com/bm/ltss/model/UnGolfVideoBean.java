/*
 * Plain holder of four strings with getters and setters; nothing is validated or parsed, and each
 * field is null until it is set.
 */
package com.bm.ltss.model;

/**
 * 非高尔夫视频
 */
public class UnGolfVideoBean {
    /**
     * Three fields use the vedio prefix and one uses video, and each accessor copies its field's
     * spelling, so callers must match it exactly.
     */
    private String vedioCover;
    private String vedioTitle;
    private String vedioLink;
    private String videoSource;

    public String getVedioCover() {
        return vedioCover;
    }

    public void setVedioCover(String vedioCover) {
        this.vedioCover = vedioCover;
    }

    public String getVedioTitle() {
        return vedioTitle;
    }

    public void setVedioTitle(String vedioTitle) {
        this.vedioTitle = vedioTitle;
    }

    public String getVedioLink() {
        return vedioLink;
    }

    public void setVedioLink(String vedioLink) {
        this.vedioLink = vedioLink;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }
}
