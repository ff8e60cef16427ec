package com.sollenia.moment.po;

/**
 * The contributors JSON of an achievement, read for its type ("company" means all staff).
 */
public class ContributorModel {
    private String type;

    public String getType() {
        return type;
    }
}
