/*
 * Read-only record of an id, a name and an avatar, exposed only through getters.
 */
package com.sollenia.approval.net.data;

public class CopyItemData {
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
