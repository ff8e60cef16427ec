/* Stand-in for longevitysoft's plist PListObject (not served): a value in a parsed plist. */
package com.longevitysoft.android.xml.plist.domain;

public abstract class PListObject {
}
