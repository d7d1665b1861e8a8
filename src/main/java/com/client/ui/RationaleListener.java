package com.client.ui;

import com.belbedex.app.SplashActivity;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

/** Explains the denied permissions in PermissionX's dialog and asks for them again. */
public class RationaleListener implements ExplainReasonCallback {

    public RationaleListener(SplashActivity activity) {
    }

    @Override
    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, "应用需要以下权限才能正常使用", "确定", "取消");
    }
}
