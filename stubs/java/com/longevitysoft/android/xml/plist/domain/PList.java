/* Stand-in for longevitysoft's plist PList (not served): a parsed plist document. */
package com.longevitysoft.android.xml.plist.domain;

public class PList {

    private PListObject rootElement;

    public PListObject getRootElement() {
        return rootElement;
    }

    public void setRootElement(PListObject rootElement) {
        this.rootElement = rootElement;
    }
}
