/*
 * Holds one comment or interaction entry: sender and receiver ids and names, the sender's avatar,
 * a referenced employee and reference id, the operation and entry type, the text, an extra info
 * string and a creation time. It is a plain serializable holder whose accessors read and write
 * fields directly with no validation.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

public class DynamicCommentContentModel implements  Serializable{
    private String receiveEmpId;
    private String refEmpId;
    private String refEmpName;
    private String sendEmpId;
    private String optType;
    private String sendEmpAvatar;
    /**
     * The only numeric field, a long that stays 0 when never set, so a caller cannot tell an unset
     * time from an explicit 0.
     */
    private long createdTime;
    /**
     * Kept as an opaque string; this class never parses it, so any structure inside belongs to the
     * code that reads it.
     */
    private String extendInfo;
    private String content;
    private String receiveEmpName;
    private String sendEmpName;
    /**
     * type and optType are separate strings with no link enforced between them; setting one leaves
     * the other as it was.
     */
    private String type;
    private String refId;
    public String getReceiveEmpId() {
        return receiveEmpId;
    }

    public void setReceiveEmpId(String receiveEmpId) {
        this.receiveEmpId = receiveEmpId;
    }

    public String getRefEmpId() {
        return refEmpId;
    }

    public void setRefEmpId(String refEmpId) {
        this.refEmpId = refEmpId;
    }

    public String getRefEmpName() {
        return refEmpName;
    }

    public void setRefEmpName(String refEmpName) {
        this.refEmpName = refEmpName;
    }

    public String getSendEmpId() {
        return sendEmpId;
    }

    public void setSendEmpId(String sendEmpId) {
        this.sendEmpId = sendEmpId;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getSendEmpAvatar() {
        return sendEmpAvatar;
    }

    public void setSendEmpAvatar(String sendEmpAvatar) {
        this.sendEmpAvatar = sendEmpAvatar;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }


    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiveEmpName() {
        return receiveEmpName;
    }

    public void setReceiveEmpName(String receiveEmpName) {
        this.receiveEmpName = receiveEmpName;
    }

    public String getSendEmpName() {
        return sendEmpName;
    }

    public void setSendEmpName(String sendEmpName) {
        this.sendEmpName = sendEmpName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

}
