/*
 * Serializable holder for a comment payload with seven string fields, each private and reached
 * only through its own getter and setter; nothing is validated or defaulted, so every field stays
 * null until it is set.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * 描    述: 评论
 */
public class AddTargetCommentsListModel implements Serializable {
    /**
     * type is free text, and this class checks it against no set of allowed values.
     */
    private String type;
    private String fS;
    private String fM;
    private String fA;
    private String fR;
    private String fT;
    /**
     * refId is kept as an opaque string, with no lookup or format check here.
     */
    private String refId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getfS() {
        return fS;
    }

    public void setfS(String fS) {
        this.fS = fS;
    }

    public String getfM() {
        return fM;
    }

    public void setfM(String fM) {
        this.fM = fM;
    }

    public String getfA() {
        return fA;
    }

    public void setfA(String fA) {
        this.fA = fA;
    }

    public String getfR() {
        return fR;
    }

    public void setfR(String fR) {
        this.fR = fR;
    }

    public String getfT() {
        return fT;
    }

    public void setfT(String fT) {
        this.fT = fT;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
