/*
 * Read-only pair of a scene string and whether that scene is in use.
 */
package com.sollenia.approval.po;

public class ApproverFunModel {
    private String scene;
    private boolean useStatus;

    public String getScene() {
        return scene;
    }

    public boolean getUseStatus() {
        return useStatus;
    }
}
