/*
 * Holds one meeting row's header, content and time as strings; the fields are filled only through
 * setters and the class is Serializable.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A meeting row (header day, title, time).
 */
public class MettingModel implements Serializable {
    private String header;
    private String content;
    private String time;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
