package com.sollenia.notice.po;

/**
 * An attachment of a notice: shown name, stored file name, extension, url and size in bytes.
 */
public class AttachInfoModel {
    private String attName;
    private String fileName;
    private String fileExt;
    private String attUrl;
    private long size;

    public String getAttName() {
        return attName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public long getSize() {
        return size;
    }
}
