/*
 * Serializable holder for one cache time value, kept as a string and never parsed or checked here.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

/**
 * @description: 接口返回类
 **/
public class Facet implements Serializable {
    private String cacheTime;

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }
}
