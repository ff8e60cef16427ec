package com.sollenia.moment.po;

/**
 * The company shown at the top of the moment feed: its name, logo and feed background picture.
 */
public class CircleCompanyModel {
    private String name;
    private String logo;
    private String instantBackground;

    public String getInstantBackground() {
        return instantBackground;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
