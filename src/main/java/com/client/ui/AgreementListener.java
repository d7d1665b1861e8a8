/*
 * Answers the agreement dialog's buttons and links for one SplashActivity. Agree goes on to the
 * permission check, and each link opens its document. A disagree finishes the activity only once
 * prompted is set. The prompted flag is kept on this instance, and the same instance is passed to
 * the prompt dialog, so the second disagree sees the flag.
 */
package com.client.ui;

import com.belbedex.app.SplashActivity;
import com.belbedex.wanmin.zuhaoyou.R;

/** Answers the agreement dialog: a first disagree shows the prompt, a second one leaves. */
public class AgreementListener {

    public final SplashActivity activity;
    public boolean prompted;

    public AgreementListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAgree() {
        SplashActivity.checkPermissions(activity);
    }

    public void onDisagree() {
        if (prompted) {
            activity.finish();
            return;
        }
        // The flag is set before the prompt opens, so the prompt's own negative button takes the
        // finish branch.
        prompted = true;
        AgreementDialog.create().show(activity, activity.getString(R.string.rule_title), activity.promptText,
                R.color.link, "暂不同意", "同意并接受", this);
    }

    public void onServiceAgreement() {
        SplashActivity.openServiceAgreement(activity);
    }

    public void onPrivacyPolicy() {
        SplashActivity.openPrivacyPolicy(activity);
    }
}
