package com.sollenia.moment.po;

import java.io.Serializable;

/**
 * One like on a moment, achievement or event: who (accountId, name) liked which item (momentId).
 */
public class NewLikes implements Serializable {
    private String id;
    private String momentId;
    private String accountId;
    private String name;
    private String scene;

    public NewLikes(String id, String momentId, String accountId, String name, String scene) {
        this.id = id;
        this.momentId = momentId;
        this.accountId = accountId;
        this.name = name;
        this.scene = scene;
    }

    public String getId() {
        return id;
    }

    public String getMomentId() {
        return momentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }
}
