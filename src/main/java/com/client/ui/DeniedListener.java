/*
 * Permission result callback. It stores the denied list as a JSON array under "permissions",
 * replacing the earlier value, then starts the countdown whether or not every permission was
 * granted. An empty denied list is stored as "[]".
 */
package com.client.ui;

import com.belbedex.app.SplashActivity;

import com.google.gson.Gson;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/** Records the denied permissions, which later requests leave out, and starts the countdown. */
public class DeniedListener implements RequestCallback {

    public final SplashActivity activity;

    public DeniedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        activity.preferences.edit().putString("permissions", new Gson().toJson(deniedList)).apply();
        SplashActivity.startCountdown(activity);
    }
}
