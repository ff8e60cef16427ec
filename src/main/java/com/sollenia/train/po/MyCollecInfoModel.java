/*
 * Serializable row of the collection list that myCollectList returns, holding only strings that
 * are set and read back unchanged.
 */
package com.sollenia.train.po;

import java.io.Serializable;

public class MyCollecInfoModel implements Serializable {
    private String id;
    private String type;
    private String imgUrl2;
    /**
     * The counts are kept as strings, so callers must parse them before comparing them or doing
     * arithmetic, and they may be null.
     */
    private String directoryCount;//目录数量
    private String title;//标题
    private String studyCount;//学习人次

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }
    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getDirectoryCount() {
        return directoryCount;
    }
    public void setDirectoryCount(String directoryCount) {
        this.directoryCount = directoryCount;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getStudyCount() {
        return studyCount;
    }
    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }
}
