/*
 * Picks the ButterKnife bind overload from the runtime type of the host or source view, checking
 * Activity first, then Dialog, then View. Anything else gets Unbinder.EMPTY. unbind skips that
 * sentinel, so callers can hand back whatever bind returned without checking it first.
 */
package com.sollenia.oa;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Like butterknife but we can bind variable
 *
 */

public class KnifeKit {

    public static Unbinder bind(Object host) {
        if (host instanceof Activity) {
            return ButterKnife.bind((Activity) host);
        } else if (host instanceof Dialog) {
            return ButterKnife.bind((Dialog) host);
        } else if (host instanceof View) {
            return ButterKnife.bind((View) host);
        } else {
            return Unbinder.EMPTY;
        }
    }


    /**
     * target receives the bound fields, while sourceView only supplies the views they are looked
     * up in.
     */
    public static Unbinder bind(Object target, Object sourceView) {
        if (sourceView instanceof Activity) {
            return ButterKnife.bind(target, (Activity) sourceView);
        } else if (sourceView instanceof Dialog) {
            return ButterKnife.bind(target, (Dialog) sourceView);
        } else if (sourceView instanceof View) {
            return ButterKnife.bind(target, (View) sourceView);
        } else {
            return Unbinder.EMPTY;
        }
    }

    /**
     * Unbind for host
     */
    public static void unbind(Unbinder unbinder) {
        // Compared by identity with the shared EMPTY instance.
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }
}
