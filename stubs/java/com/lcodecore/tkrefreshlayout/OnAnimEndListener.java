/* Stand-in for com.lcodecore.tkrefreshlayout's OnAnimEndListener (not served): told when a header's finishing animation ends. */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
