/*
 * Progress dialog the user can cancel, showing the given message followed by three dots.
 */
package com.vallato.discoverykingdom.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgDialog extends ProgressDialog {

    public ProgDialog(Context context, String showMessage) {
        super(context);
        this.setCancelable(true);
        this.setMessage(showMessage + "...");
    }

}
