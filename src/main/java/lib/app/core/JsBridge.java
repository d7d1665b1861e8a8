/*
 * Exposes to page scripts methods that start native screens from the held activity. openPage sends
 * the same extras as GameItemListener. showSecondTab acts only when the host is MainActivity.
 * logout finishes the host only when it is a SettingActivity.
 */
package lib.app.core;

import com.belbedex.app.MainActivity;
import com.belbedex.app.SettingActivity;
import com.belbedex.app.WMDSSearchActivity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/** The pages' way to the native screens, added to each page as "fly2think". */
public class JsBridge {

    public final Activity activity;

    public JsBridge(AgentWeb agentWeb, Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openPage(String title, String url) {
        activity.startActivity(new Intent(activity, SettingActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @JavascriptInterface
    public void openSearch() {
        activity.startActivity(new Intent(activity, WMDSSearchActivity.class));
    }

    @JavascriptInterface
    public void showSecondTab() {
        // JavaScript interface methods run on a WebView thread rather than the main thread, so the
        // tab change is posted through runOnUiThread.
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(((MainActivity) activity)::selectSecondTab);
        }
    }

    /** MainActivity, a singleTask screen, shows its first tab for the "logout" extra. */
    @JavascriptInterface
    public void logout() {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("logout", true));
        // Only a SettingActivity closes itself, so MainActivity calling logout is not finished by
        // its own request.
        if (activity instanceof SettingActivity) {
            activity.finish();
        }
    }
}
