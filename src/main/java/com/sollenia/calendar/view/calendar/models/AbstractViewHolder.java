package com.sollenia.calendar.view.calendar.models;

/**
 * One part of the collapsing calendar that moves while it folds between week and month.
 */
public abstract class AbstractViewHolder {

    /** Called on each animation frame, animatedValue from 0 to 1. */
    protected abstract void onAnimate(float animatedValue);

    /** Called once the fold ends; forward is true when it went to the month state. */
    public abstract void onFinish(boolean forward);
}
