/*
 * A comment on a post as the server sends it: author, creation time, content and the name and
 * account it answers. Only content and createdByName can be changed after loading; every other
 * field is read-only.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A comment as the server sends it.
 */
public class NewMomentDiscuss implements Serializable {
    private String id;
    private String companyId;
    private String content;
    private String createdBy;
    private String createdByName;
    /**
     * A primitive long, so it reads 0 if the server leaves it out.
     */
    private long createdTime;
    /**
     * The name and account this comment answers.
     */
    private String replayedName;
    private String replayedAccountId;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getReplayedName() {
        return replayedName;
    }

    public String getReplayedAccountId() {
        return replayedAccountId;
    }
}
