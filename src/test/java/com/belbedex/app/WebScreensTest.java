/*
 * Robolectric tests for the main tabbed screen and the single-page web screen, run against
 * shadowed WebViews rather than a real browser. Each test builds an activity through a helper that
 * seeds its inputs first, then drives it by taps, key presses, JavaScript bridge calls or client
 * callbacks. After each action it checks fragment visibility, loaded URLs, toasts and the intents
 * the app starts. Work the app posts to the main looper runs only when a test idles that looper.
 * Started intents are read one at a time from a queue in the order they were started.
 */
package com.belbedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import lib.app.core.JsBridge;
import lib.app.core.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    static final String RENT = "https://m.rent.example/pages/rent";

    ActivityController<MainActivity> main() {
        // The config is written before the activity is built, so that setup reads it. apply()
        // updates the in-memory preferences at once, so no wait is needed.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("url", "{\"租号\":\"" + RENT + "\",\"我的\":\"https://m.rent.example/pages/mine\"}").apply();
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The tab views are the children of the layout's first child, indexed from zero.
     */
    static void tap(MainActivity activity, int tab) {
        ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(tab).performClick();
        // Tab switches may be posted, so the looper is idled before callers check fragment state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowWebView web(Object fragment) {
        // The shadow records the loaded URLs and the back-navigation calls for this fragment's
        // WebView.
        return shadowOf(((WebFragment) fragment).agentWeb.getWebCreator().getWebView());
    }

    static JsBridge bridge(WebView webView) {
        // The app registers its bridge object under this name, so the lookup returns that object.
        return (JsBridge) shadowOf(webView).getJavascriptInterface("fly2think");
    }

    static Intent next() {
        // Each call removes one intent from the queue, so consecutive calls return intents in
        // start order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mainShowsThreeConfiguredTabs() {
        MainActivity activity = main().get();
        // Tab 0 loads the bundled asset page, while tabs 1 and 2 load the URLs from the seeded
        // JSON.
        assertEquals("file:///android_asset/www/index.html", web(activity.fragments.get(0)).getLastLoadedUrl());
        assertEquals(RENT, web(activity.fragments.get(1)).getLastLoadedUrl());
        assertEquals("https://m.rent.example/pages/mine", web(activity.fragments.get(2)).getLastLoadedUrl());
        assertFalse(activity.fragments.get(0).isHidden());
        assertTrue(activity.fragments.get(2).isHidden());

        tap(activity, 2);
        assertFalse(activity.fragments.get(2).isHidden());
        assertTrue(activity.fragments.get(0).isHidden());
        assertEquals(activity.fragments.get(2), activity.currentFragment);
    }

    @Test
    public void backGoesBackInPageElseLeavesOnSecondPress() {
        MainActivity activity = main().get();
        web(activity.fragments.get(0)).setCanGoBack(true);
        // A null event is passed, so this only works if the activity acts on the key code alone.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, web(activity.fragments.get(0)).getGoBackInvocations());
        tap(activity, 1);
        web(activity.currentFragment).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, web(activity.currentFragment).getGoBackInvocations());
        // No toast appears while page history absorbs each back press.
        assertNull(ShadowToast.getLatestToast());

        web(activity.currentFragment).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Once the page has no history, the first press only warns and leaves the activity
        // running.
        assertEquals("再次按返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press, made right after the first, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeReachesScreensAndLogoutBringsFirstTab() {
        ActivityController<MainActivity> controller = main();
        MainActivity activity = controller.get();
        JsBridge bridge = bridge(((WebFragment) activity.fragments.get(0)).agentWeb.getWebCreator().getWebView());
        bridge.showSecondTab();
        // The bridge may post its tab switch, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.tabLayout.getCurrentTab());
        assertEquals(activity.fragments.get(1), activity.currentFragment);
        assertFalse(activity.fragments.get(1).isHidden());

        bridge.openSearch();
        assertEquals(WMDSSearchActivity.class.getName(), next().getComponent().getClassName());
        bridge.openPage("帮助", RENT);
        Intent page = next();
        assertEquals(SettingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("帮助", page.getStringExtra("title"));
        assertEquals(RENT, page.getStringExtra("url"));

        bridge.logout();
        Intent logout = next();
        assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
        // Delivering the logout intent to the running activity mirrors a relaunch of MainActivity.
        // The activity is expected to return to tab 0.
        controller.newIntent(logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.tabLayout.getCurrentTab());
        assertFalse(activity.fragments.get(0).isHidden());
        assertEquals(activity.fragments.get(0), activity.currentFragment);
    }

    ActivityController<SettingActivity> page(String title) {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SettingActivity.class).putExtra("title", title).putExtra("url", RENT)).setup();
    }

    @Test
    public void pageScreenShowsTitleLoadsUrlAndHidesElements() {
        ActivityController<SettingActivity> controller = page("服务协议");
        SettingActivity activity = controller.get();
        WebView webView = activity.agentWeb.getWebCreator().getWebView();
        assertEquals("服务协议", activity.titleView.getText().toString());
        assertEquals(RENT, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.rightButton.getVisibility());

        // Finishing a page makes the activity load a further URL whose text names this class. That
        // load is how the element hiding shows up in the shadow's history.
        activity.webViewClient.onPageFinished(webView, RENT);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("van-hairline--top-bottom"));

        bridge(webView).logout();
        assertTrue(next().getBooleanExtra("logout", false));
        assertTrue(activity.isFinishing());
        // The lifecycle is driven to destroy so the test can check that the WebView was paused and
        // destroyed.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void pageScreenButtonsAndNewWindows() {
        // With this title the right button is visible, and tapping it toasts and closes the
        // screen.
        SettingActivity feedback = page("问题反馈").get();
        assertEquals(View.VISIBLE, feedback.rightButton.getVisibility());
        feedback.rightButton.performClick();
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        SettingActivity activity = page("帮助").get();
        WebView webView = activity.agentWeb.getWebCreator().getWebView();
        // The message is built the way WebView builds one for onCreateWindow. The chrome client
        // must place a new WebView in the transport.
        Message message = Message.obtain(activity.handler);
        message.obj = webView.new WebViewTransport();
        activity.webChromeClient.onCreateWindow(webView, false, true, message);
        WebView window = ((WebView.WebViewTransport) message.obj).getWebView();
        // The new window's client is expected to hand each URL to a freshly started page screen
        // instead of loading it itself.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://m.rent.example/new");
        assertEquals("https://m.rent.example/new", next().getStringExtra("url"));

        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
