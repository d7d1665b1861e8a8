/*
 * Builds and shows a two-button AlertDialog that back and outside taps cannot close, and turns the
 * first occurrence of each of two fixed bracketed titles in its message into a colored, clickable
 * link. show resolves the color, marks both links on a SpannableString, and wires the buttons and
 * the links to the given AgreementListener. It then sets LinkMovementMethod on the message view so
 * that taps on the spans reach their onClick. addLink finds and marks one title.
 */
package com.client.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/** The agreement dialog: back cannot close it, and 《服务协议》 and 《隐私政策》 in its text are links. */
public class AgreementDialog {

    public static AgreementDialog create() {
        return new AgreementDialog();
    }

    public AlertDialog show(Activity activity, String title, String content, int linkColorId,
                            String negativeText, String positiveText, AgreementListener listener) {
        // The resource id is resolved into an ARGB color once, so both spans draw with the same
        // value.
        int linkColor = ContextCompat.getColor(activity, linkColorId);
        SpannableString text = new SpannableString(content);
        addLink(text, "《服务协议》", linkColor, listener::onServiceAgreement);
        addLink(text, "《隐私政策》", linkColor, listener::onPrivacyPolicy);
        // The message view is looked up only after show(), because the dialog's content views are
        // created when it is shown. Without LinkMovementMethod the spans would be colored but taps
        // on them would do nothing.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setNegativeButton(negativeText, (d, which) -> listener.onDisagree())
                .setPositiveButton(positiveText, (d, which) -> listener.onAgree())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    /**
     * Only the first match is linked, and a title that is absent leaves the text unchanged. For
     * example, in "请阅读《服务协议》" the title starts at 3 and is six characters long, so the span covers
     * 3 to 9.
     */
    public void addLink(SpannableString text, String name, int color, Runnable action) {
        int start = text.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }

            // Because super is not called, ClickableSpan's default underline and link color are
            // dropped, and the link shows only in the given color.
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
            }
        }, start, start + name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
