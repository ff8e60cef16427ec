/*
 * Read-only group of the learning mall: name and type describe the group, and detailsList holds
 * its courses, each a CurriculumList.
 */
package com.sollenia.train.po;

import java.util.List;

/**
 * A recommended group of the learning mall; type "offline" lists offline courses.
 */
public class LearningCurriculumListModel {
    private String name;
    private String type;
    /**
     * Null when the group has no list at all, since the field has no default.
     */
    private List<CurriculumList> detailsList;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<CurriculumList> getDetailsList() {
        return detailsList;
    }

    /**
     * One course of the group; price is empty or "0" for free.
     */
    public static class CurriculumList {
        private String refId;
        private String imgUrl;
        private String title;
        /**
         * Held as text, not a number, so a check for a free course works on the string itself.
         */
        private String price;
        private List<String> objectsName;
        /**
         * citys is one String while objectsName is a list; nothing here splits or joins either.
         */
        private String citys;
        private int studyCount;

        public String getRefId() {
            return refId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getObjectsName() {
            return objectsName;
        }

        public String getCitys() {
            return citys;
        }

        public int getStudyCount() {
            return studyCount;
        }
    }
}
