/*
 * A view holder whose animation and finish callbacks do nothing, so running a transition leaves
 * its views unchanged.
 */
package com.sollenia.calendar.view.calendar.models;

public class StubViewHolder extends AbstractViewHolder {
    @Override
    protected void onAnimate(float animatedValue) {

    }

    @Override
    public void onFinish(boolean forward) {
        // nothing to do;
    }
}
