/*
 * YoutubeVideo is a plain holder of a video's id string, its title and a numeric id, set and read
 * through its accessors.
 */
package com.mobile.androidapprecharge.newpack;

public class YoutubeVideo {
    private String videoId;
    private String title;
    private long id;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
