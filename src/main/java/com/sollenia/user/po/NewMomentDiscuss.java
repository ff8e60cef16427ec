package com.sollenia.user.po;

import java.io.Serializable;

/**
 * One comment on a newcomer's page, as getNewEmpDetail returns it in discussList.
 */
public class NewMomentDiscuss implements Serializable {

    private String id;
    private String avatar;
    private String content;
    private String createdBy;
    private String createdByName;
    private String orgName;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /** Account id of the author. */
    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getOrgName() {
        return orgName;
    }
}
