package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * One key result with its progress and counted score.
 */
public class KeyResultsModel implements Serializable {
    private String content;
    private double progress;
    private float countScore;

    public String getContent() {
        return content;
    }

    public double getProgress() {
        return progress;
    }

    public float getCountScore() {
        return countScore;
    }
}
