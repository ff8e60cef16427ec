package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

import oa.library.utils.StringUtils;

/**
 * The company strategy banner: name, target, its content lines and a picture.
 */
public class CompanyTargetsModel implements Serializable {
    private String name;
    private String targetName;
    private List<String> contentList;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getTargetName() {
        return targetName;
    }

    /** The content lines, one per line. */
    public String getContentListStr() {
        return contentList == null ? "" : StringUtils.joinStr(contentList, "\n");
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
