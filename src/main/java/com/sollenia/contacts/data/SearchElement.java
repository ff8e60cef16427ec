package com.sollenia.contacts.data;

/** Where a search matched: [startIndex, endIndex) of the name or pinyin tokens; -1 for none. */
public class SearchElement {
    public int startIndex = -1;
    public int endIndex = -1;

    public void reset() {
        startIndex = -1;
        endIndex = -1;
    }
}
