/*
 * Extends AlertDialog.Builder only to narrow the return type of setView and setPositiveButton to
 * this Builder, so a chain of calls keeps this class. The dialog itself is AlertDialog's.
 */
package com.syvatra.app.android.aidesk.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog that shows a view above one confirm button.
 */
public class MyDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        /** The button calls the listener and closes the dialog. */
        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }
    }
}
