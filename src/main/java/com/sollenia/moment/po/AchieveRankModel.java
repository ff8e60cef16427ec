package com.sollenia.moment.po;

import java.io.Serializable;

/**
 * One row of the achievement ranking: a person or department (id, name), its achievement count and
 * rank.
 */
public class AchieveRankModel implements Serializable {
    private String id;
    private String name;
    private int count;
    private int rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
