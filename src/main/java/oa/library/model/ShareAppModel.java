/*
 * Read-only title, text, link and logo of one share request, set only when the instance is built
 * from data.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * What a web page asks to share.
 */
public class ShareAppModel implements Serializable {

    private String title;
    private String content;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
