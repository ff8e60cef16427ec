package com.sollenia.train.po;

import java.io.Serializable;

/**
 * One section (video) of a course. roomUrl is a playable URL or a VOD video id; progress is 0-100.
 */
public class CourseSectionModel implements Serializable {
    private String id;
    private String roomUrl;
    private String sectionTitle;
    private String videoTime;
    private int progress;
    private boolean playing;

    public String getId() {
        return id;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
