/* Stand-in for longevitysoft's plist String (not served): a plist text value (also used for integer, real, date, data, true and false, as their text). */
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private java.lang.String value;

    public String(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }

    @Override
    public java.lang.String toString() {
        return value;
    }
}
