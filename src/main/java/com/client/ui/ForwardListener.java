package com.client.ui;

import com.belbedex.app.SplashActivity;

import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

/** Sends the user to the settings, through PermissionX's dialog, for permissions denied for good. */
public class ForwardListener implements ForwardToSettingsCallback {

    public ForwardListener(SplashActivity activity) {
    }

    @Override
    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, "请在设置中手动开启以下权限", "去设置", "取消");
    }
}
