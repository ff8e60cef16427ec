/*
 * Builds a confirm dialog in steps. Each builder setter writes straight into the one CustomDialog
 * made in the builder's constructor and returns the builder for chaining. create() hands back that
 * same instance, so a second create() gives the same dialog again.
 */
package com.sollenia.recruitment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * A confirm dialog: a title and a negative and a positive button.
 */
public class CustomDialog extends AlertDialog {

    CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CustomDialog dialog;
        /**
         * A colour resource id; 0, the int default, means none was set, and then create() leaves
         * the button in its theme colour.
         */
        private int positiveColor;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        /** A colour resource for the positive button's text. */
        public Builder setPositiveButtonColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public CustomDialog create() {
            if (positiveColor != 0) {
                // The positive button is looked up only when the dialog shows, so the colour is
                // set once the button can be found.
                dialog.setOnShowListener(d -> dialog.getButton(BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(dialog.getContext(), positiveColor)));
            }
            return dialog;
        }
    }
}
