/*
 * Serializable description of a changed target: its name, its weight and a list of actions, each
 * action holding content, unit, target value and weight as strings. As the sample above shows, the
 * target and each of its actions carry separate weightValue fields, and nothing here checks that
 * they add up.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述:指标列表列表对象
 */
public class TargetChangeInfoListModel implements Serializable {
    //    "targetsChangeList": [{
//        "targetName": "",
//        "weightValue": "50",
//        "actionsList": [{
//            "actionContent": "aaa",
//            "weightValue": "50",
//            "targetValue": "1",
//            "targetUnit": "a"
//        }]
//    }]
    private String targetName;
    private String weightValue;
    /**
     * Package-private and stored by reference, so code in this package can replace it directly; it
     * is null until set.
     */
    List<ActionsListModelModel> actionsList;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public List<ActionsListModelModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModelModel> actionsList) {
        this.actionsList = actionsList;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    /**
     * This is an inner class, not a static one, so each ActionsListModelModel holds a hidden
     * reference to a TargetChangeInfoListModel and must be created as outer.new
     * ActionsListModelModel(); serializing an action also serializes that enclosing object.
     */
    public class ActionsListModelModel implements Serializable {
        private String actionContent;
        private String targetUnit;
        private String targetValue;
        private String weightValue;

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
