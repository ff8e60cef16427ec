/*
 * Shared constants; the two string keys pick the approver or copy list in the presenters.
 */
package com.sollenia.personnel;

public interface Constants {
    int PHOTO_MAX_SIZE = 3;
    String ApprovalPerson = "approvalPerson";
    String CopyPerson = "copyPerson";
}
