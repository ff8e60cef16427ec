/*
 * Serializable request body for creating or editing one target. It links the target to a user, an
 * evaluation task and a task progress, and carries the target's name, explanation, weight, a
 * delete flag and a list of nested action models. Each action has its own id, target value and
 * unit, content, weight and confidence index. Weights are strings at both levels, so nothing here
 * parses, checks or sums them.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

public class CreatEditBiographyModel implements Serializable {
    /**
     * Fields are package-private rather than private, so classes in this package can read and
     * write them directly without the setters.
     */
    String id;
    String userId;
    String evaluateTaskId;
    String taskProgressId;
    String targetName;
    String targetExplain;
    String weightValue;
    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getActionsList; it is null until set.
     */
    List<ActionsListModel> actionsList;
    /**
     * The field name already starts with is, so the accessors are isDelete() and
     * setDelete(boolean); a new instance reports false.
     */
    boolean isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvaluateTaskId() {
        return evaluateTaskId;
    }

    public void setEvaluateTaskId(String evaluateTaskId) {
        this.evaluateTaskId = evaluateTaskId;
    }

    public String getTaskProgressId() {
        return taskProgressId;
    }

    public void setTaskProgressId(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetExplain() {
        return targetExplain;
    }

    public void setTargetExplain(String targetExplain) {
        this.targetExplain = targetExplain;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public List<ActionsListModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModel> actionsList) {
        this.actionsList = actionsList;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * Static nested class, so it holds no hidden reference to an outer instance and can be built
     * on its own. It is a different type from oa.library.model.ActionsListModel, which
     * ImportLibraryModel uses, so lists of one cannot stand in for lists of the other.
     */
    public static class ActionsListModel implements Serializable {
        String id;
        String targetValue;
        String targetUnit;
        String actionContent;
        String weightValue;
        String confidenceIndex;// 自信指数

        public String getConfidenceIndex() {
            return confidenceIndex;
        }

        public void setConfidenceIndex(String confidenceIndex) {
            this.confidenceIndex = confidenceIndex;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }

        public String getTargetUnit() {
            return targetUnit;
        }

        public void setTargetUnit(String targetUnit) {
            this.targetUnit = targetUnit;
        }

        public String getActionContent() {
            return actionContent;
        }

        public void setActionContent(String actionContent) {
            this.actionContent = actionContent;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }
    }
}
