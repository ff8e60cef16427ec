package com.sollenia.approval.model;

/**
 * One attachment of an approval: its address, shown name and size in bytes.
 */
public class AttachInfoModel {
    private String attUrl;
    private String attName;
    private long size;

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Last path segment of the address, e.g. "a.jpg" for "http://h/x/a.jpg".
     */
    public String getFileName() {
        return attUrl == null ? null : attUrl.substring(attUrl.lastIndexOf('/') + 1);
    }

    /**
     * Extension of the shown name without the dot, "" if it has none.
     */
    public String getFileExt() {
        int dot = attName == null ? -1 : attName.lastIndexOf('.');
        return dot < 0 ? "" : attName.substring(dot + 1);
    }
}
