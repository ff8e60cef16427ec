package com.sollenia.moment.po;

import java.io.Serializable;

/**
 * An attachment of an achievement: name, download url, extension and size in bytes.
 */
public class AttachInfoModel implements Serializable {
    private String attName;
    private String attUrl;
    private String fileExt;
    private long size;

    public String getAttName() {
        return attName;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public String getFileExt() {
        return fileExt;
    }

    public long getSize() {
        return size;
    }
}
