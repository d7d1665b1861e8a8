/*
 * Dialog click listener that finishes the given SplashActivity; it ignores which button was
 * pressed and the dialog itself.
 */
package com.client.ui;

import com.belbedex.app.SplashActivity;

import android.content.DialogInterface;

/** The error dialog's 退出: leaves the app. */
public class ExitListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public ExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
