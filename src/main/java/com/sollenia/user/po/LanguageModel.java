/*
 * Read-only pair of a language and its level description, Serializable so it can go in a Bundle.
 */
package com.sollenia.user.po;

import java.io.Serializable;

/**
 * 语言能力
 */
public class LanguageModel implements Serializable {

    private String languageClass;
    private String levelDesc;

    public String getLanguageClass() {
        return languageClass;
    }

    public String getLevelDesc() {
        return levelDesc;
    }
}
