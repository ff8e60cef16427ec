package com.sollenia.user.po;

/**
 * An employee's points and monthly rank. Both stay Strings: MyIntegralNewActivity reads them back
 * with getStringExtra.
 */
public class IntegralRankModel {

    private String score;
    private String rank;

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }
}
