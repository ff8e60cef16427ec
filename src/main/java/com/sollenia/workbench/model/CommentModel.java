/*
 * Carries one comment: author, content, creation time and, for a reply, the replied person's name
 * and account. Only content, name and replayedName can be read back; the other fields are set
 * only.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A comment row of CommentRecyclerView.
 */
public class CommentModel implements Serializable {
    private String id;
    private String companyId;
    private String content;
    private String userid;
    private String name;
    /**
     * Creation time as a long; it has a setter but no getter.
     */
    private long createdTime;
    /**
     * Read back for display; the matching replayedAccountId is only set.
     */
    private String replayedName;
    private String replayedAccountId;
    /**
     * Set only; nothing in this class reads it.
     */
    private boolean hasSubMoment;

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getReplayedName() {
        return replayedName;
    }

    public void setReplayedName(String replayedName) {
        this.replayedName = replayedName;
    }

    public void setReplayedAccountId(String replayedAccountId) {
        this.replayedAccountId = replayedAccountId;
    }

    public void setHasSubMoment(boolean hasSubMoment) {
        this.hasSubMoment = hasSubMoment;
    }
}
