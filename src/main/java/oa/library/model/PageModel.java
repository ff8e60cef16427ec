/*
 * Generic page wrapper whose list holds rows of type T, so reading it from JSON needs the full
 * generic Type for the list to hold T.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list answer.
 */
public class PageModel<T> implements Serializable {

    private List<T> list;
    private int totalNum;
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
