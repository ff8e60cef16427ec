/* Stand-in for com.scwang.smartrefresh's SpinnerStyle (not served): how a header/footer moves with the content. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
