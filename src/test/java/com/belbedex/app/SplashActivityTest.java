/*
 * Robolectric tests for the splash screen's flow: the agreement dialog and its links, the
 * permission request and how denials are recorded, the config fetch and its stored result, the
 * error dialog with its retry, and the countdown to MainActivity. launch starts a ConfigServer
 * with the queued responses, grants INTERNET and builds SplashActivity. The server is kept in a
 * field so that the @After method can shut it down. Every test must set that field, including one
 * that starts the server itself.
 */
package com.belbedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belbedex.wanmin.zuhaoyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    MockWebServer server;

    /**
     * The server is started and OkHttpUtils' client redirected before the activity is built,
     * because building the activity already starts the config fetch.
     */
    SplashActivity launch(MockResponse... responses) throws Exception {
        server = ConfigServer.start(responses);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The latest dialog is the one shown last, so after a button click it is the dialog that click
     * opened.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static CharSequence message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    /**
     * Idling after the click runs work posted to the main looper, such as a following dialog or a
     * finish, before the asserts.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started activity's intent, or returns null if none was started.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchShowsAgreementWithAppNameAndLinks() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rule_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String name = activity.getString(R.string.app_name);
        String text = message(dialog).toString();
        // The app name must appear at least twice, and no % must remain, so every format argument
        // of the agreement text was filled in.
        assertTrue(text.indexOf(name) >= 0 && text.lastIndexOf(name) > text.indexOf(name));
        assertFalse(text.contains("%"));
        Spanned spanned = (Spanned) message(dialog);
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // There are exactly two links, in text order: the service agreement first, then the
        // privacy policy.
        assertEquals(2, links.length);
        assertEquals("《服务协议》", text.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])));
        assertEquals("《隐私政策》", text.substring(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])));
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        assertEquals(activity.getColor(R.color.link), paint.getColor());
        // Back cannot dismiss it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Calling the span's onClick directly opens SettingActivity with the privacy policy's
        // title and URL.
        links[1].onClick(null);
        Intent intent = next();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").endsWith("id=182"));
    }

    @Test
    public void agreeRequestsPermissionsRecordsThemAndCountsDownToMain() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        // INTERNET is already granted, so agreeing records an empty denied list as "[]".
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[]", activity.preferences.getString("permissions", null));
        CountdownView view = activity.countdownView;
        // 30 steps of 12 degrees make one full 360-degree ring.
        assertEquals(30, view.stepsTotal);
        assertEquals(12, view.degreesPerStep);
        // The test waits for the fetch to succeed before advancing the clock, so the countdown can
        // end in MainActivity and not in the error dialog.
        ConfigServer.await(() -> "OK".equals(activity.loadStatus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of fake time must advance the ring by at least nine steps.
        assertTrue(view.currentStep >= 9);
        // Robolectric draws no frames: the test draws the ring as the screen would.
        view.draw(new Canvas());
        // After one second the countdown has not yet opened MainActivity.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        view.draw(new Canvas());
        // After four seconds in all, drawing again finds MainActivity started and the splash
        // finishing.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionIsRecordedAndLeftOutOfTheNextRequest() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        // The permission is denied after launch, and checkPermissions is then called directly to
        // request it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        SplashActivity.checkPermissions(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the request without answering it, so the test answers with
        // PERMISSION_DENIED.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The denied permission is stored as a one-element JSON array.
        assertEquals("[\"android.permission.INTERNET\"]", activity.preferences.getString("permissions", null));
        // A queued message 10 shows the countdown started even though the permission was denied.
        assertTrue(activity.countdownView.handler.hasMessages(10));

        // A second check leaves the recorded permission out of its request, so nothing is denied
        // and "[]" overwrites the earlier list.
        SplashActivity.checkPermissions(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", activity.preferences.getString("permissions", null));
    }

    @Test
    public void disagreeShowsPromptThenLeaves() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        // The first disagree opens the prompt with promptText and keeps the activity alive.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog prompt = dialog();
        assertEquals(activity.promptText, message(prompt).toString());
        assertFalse(activity.isFinishing());
        // A disagree on the prompt finishes the activity.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchStoresGbkConfig() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        ConfigServer.await(() -> activity.loadStatus != null);
        assertEquals("OK", activity.loadStatus);
        // The interceptor keeps only the request's encoded path, so the fetch's path reaches the
        // local server unchanged.
        assertEquals("/m/api1.txt", server.takeRequest().getPath());
        // The GBK sample, sent as ISO-8859-1, must be stored decoded as a JSON map from tab title
        // to page URL under "url". DpUtil.getUrlByTitle reads that map.
        assertEquals("{\"租号\":\"https://m.rent.example/pages/rent\",\"我的\":\"https://m.rent.example/pages/mine\"}",
                activity.getSharedPreferences("config", 0).getString("url", null));
    }

    @Test
    public void failedFetchShowsErrorAndRetriesEachSecond() throws Exception {
        // The first fetch gets a 500 and the retry gets the sample.
        SplashActivity activity = launch(new MockResponse().setResponseCode(500), ConfigServer.sample());
        ConfigServer.await(() -> activity.loadStatus != null);
        // A failed fetch records "HTTP " followed by the status code.
        assertEquals("HTTP 500", activity.loadStatus);
        // checkLoadResult is called directly to show the error dialog for the failed status.
        SplashActivity.checkLoadResult(activity);
        AlertDialog error = dialog();
        assertEquals("获取数据异常：HTTP 500", message(error).toString());
        // Back must not close the error dialog.
        error.onBackPressed();
        assertTrue(error.isShowing());
        // After one second of fake time the retry is sent, and it gets the sample.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ConfigServer.await(() -> "OK".equals(activity.loadStatus));
        assertEquals(2, server.getRequestCount());
        // The positive button finishes the activity.
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureAfterDestroyPostsNoRetry() throws Exception {
        // No response is queued, so the first request waits until the activity has been destroyed.
        server = ConfigServer.start();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.destroy();
        // The server answers only now, so the request fails after the screen is gone.
        server.enqueue(new MockResponse().setResponseCode(500));
        // A second 500 is queued so that any retry would be answered and counted.
        server.enqueue(new MockResponse().setResponseCode(500));
        ConfigServer.await(() -> controller.get().loadStatus != null);
        // Idling two seconds covers more than the one-second retry delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.takeRequest();
        // Only the first request arrives, so no retry was posted after destruction.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void tapWhileLoadingToastsThenOpensMain() throws Exception {
        SplashActivity activity = launch(ConfigServer.sample());
        // A null status stands for a fetch still in progress.
        activity.loadStatus = null;
        activity.countdownView.performClick();
        // A tap while loading shows the toast and opens nothing.
        assertEquals("正在加载数据，请稍候...", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // A lowercase "ok" still opens MainActivity, so the tap does not need the exact "OK" that
        // a successful fetch stores.
        activity.loadStatus = "ok";
        activity.countdownView.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
