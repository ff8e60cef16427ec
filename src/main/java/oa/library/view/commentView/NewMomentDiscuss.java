/*
 * Serializable bean for one discussion entry: its id and momentId, companyId, text, author id and
 * name, avatar, orgName, a long creation time, a scene string, and the replayed account id,
 * discuss id and name, each in a private field.
 */
package oa.library.view.commentView;

import java.io.Serializable;

/**
 * A comment (or reply) on a moment, journal or notice.
 */
public class NewMomentDiscuss implements Serializable {

    /**
     * With no serialVersionUID declared, the default one derived from the class shape applies, so
     * changing these fields makes earlier serialized copies fail to read.
     */
    private String id;
    private String momentId;
    private String companyId;
    private String content;
    private String createdBy;
    private String createdByName;
    /**
     * avatar and orgName have getters but no setters here, so through this class's own methods
     * they stay null; only deserialization or reflection-based filling can give them a value.
     */
    private String avatar;
    private String orgName;
    /**
     * A plain long that reads 0 when never set; this class fixes no unit for it.
     */
    private long createdTime;
    private String scene;
    private String replayedAccountId;
    private String replayedDiscussId;
    private String replayedName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getCompanyId() {
        return companyId;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrgName() {
        return orgName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getReplayedAccountId() {
        return replayedAccountId;
    }

    public void setReplayedAccountId(String replayedAccountId) {
        this.replayedAccountId = replayedAccountId;
    }

    public String getReplayedDiscussId() {
        return replayedDiscussId;
    }

    public void setReplayedDiscussId(String replayedDiscussId) {
        this.replayedDiscussId = replayedDiscussId;
    }

    public String getReplayedName() {
        return replayedName;
    }

    public void setReplayedName(String replayedName) {
        this.replayedName = replayedName;
    }
}
