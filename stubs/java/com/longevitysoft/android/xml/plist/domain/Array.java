/* Stand-in for longevitysoft's plist Array (not served): a plist array. */
package com.longevitysoft.android.xml.plist.domain;

import java.util.ArrayList;
import java.util.List;

public class Array extends PListObject {

    private final List<PListObject> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    public PListObject get(int index) {
        return items.get(index);
    }

    public void add(PListObject item) {
        items.add(item);
    }
}
