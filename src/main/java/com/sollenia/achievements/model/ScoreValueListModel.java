package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * The weighted score of one target, keyed by the target id.
 */
public class ScoreValueListModel implements Serializable {
    private String id;
    private float score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
