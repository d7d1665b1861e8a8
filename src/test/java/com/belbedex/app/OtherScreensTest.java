/*
 * Robolectric tests for screens other than the splash: search filtering and opening a result,
 * TempActivity's handling of quick taps, the progress dialog's text, size and animation, and
 * resuming a continuation. Each test builds its own activity with setup(), which runs the create,
 * start and resume steps.
 */
package com.belbedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import coroutine.internal.SuspendContinuation;
import lib.util.base.common.DpUtil;
import ui.dialog.ProgressTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void searchListsMatchesAndOpensTappedGame() {
        WMDSSearchActivity activity = Robolectric.buildActivity(WMDSSearchActivity.class).setup().get();
        activity.searchInput.setText("星海");
        // Idling runs the layout posted to the main looper, so the RecyclerView has child views to
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.resultList.getChildCount());
        // 星海战记 stands in wmds_all and wmds_h5: the later file's entry wins.
        TextView duplicate = (TextView) activity.resultList.getChildAt(
                "星海战记".equals(activity.gameAdapter.games.get(0).getGame_name()) ? 0 : 1);
        assertEquals("星海战记", duplicate.getText().toString());
        duplicate.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("星海战记", intent.getStringExtra("title"));
        // The URL comes from the h5 list's entry, showing that the duplicate name kept the later
        // file's game.
        assertEquals("https://m.game.example/h5/2", intent.getStringExtra("url"));

        // afterTextChanged runs synchronously inside setText, so the adapter is empty at once,
        // without idling.
        activity.searchInput.setText("");
        assertEquals(0, activity.gameAdapter.getItemCount());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends down at (100,100), a move to upX, a pause of pressMillis, then up at upX, all with the
     * same down time. It returns whether the activity consumed the up event. With upX 60 the
     * finger moves 40 px, and with upX 100 it stays still.
     */
    static boolean touch(TempActivity activity, float upX, long pressMillis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, upX, 100, 0));
        Thread.sleep(pressMillis);
        return activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, upX, 100, 0));
    }

    @Test
    public void quickStillTapClosesTempScreenOtherTouchesPassOn() throws Exception {
        TempActivity moved = Robolectric.buildActivity(TempActivity.class).setup().get();
        // A 40 px move is not a tap: the up passes on and the screen stays open.
        assertFalse(touch(moved, 60, 0));
        assertFalse(moved.isFinishing());
        TempActivity held = Robolectric.buildActivity(TempActivity.class).setup().get();
        // Holding still for 350 ms is too slow to count as a quick tap.
        assertFalse(touch(held, 100, 350));
        assertFalse(held.isFinishing());
        TempActivity tapped = Robolectric.buildActivity(TempActivity.class).setup().get();
        // A still, immediate tap is consumed and closes the screen.
        assertTrue(touch(tapped, 100, 0));
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void progressDialogShowsMessageAtBuilderSizeAndRotates() {
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        // The callbacks are null, and the message is set straight on the builder's field before
        // the dialog is made.
        ProgressTextDialog.Builder builder = new ProgressTextDialog.Builder(activity, null);
        builder.message = "加载中";
        ProgressTextDialog dialog = new ProgressTextDialog(builder, null);
        dialog.show();
        assertEquals("加载中", dialog.textView.getText().toString());
        // The window must be a 70 dp square. dp2px rounds dp times density, so at density 2 it is
        // 140 px.
        assertEquals(DpUtil.dp2px(activity, 70), dialog.getWindow().getAttributes().width);
        assertEquals(DpUtil.dp2px(activity, 70), dialog.getWindow().getAttributes().height);
        assertNotNull(dialog.loadingIcon.getAnimation());
        dialog.dismiss();
        // Dismissing the dialog clears the icon's animation.
        assertNull(dialog.loadingIcon.getAnimation());
    }

    @Test
    public void suspendContinuationResumesThroughHelpers() {
        // The continuation stays resumable after a resume.
        SuspendContinuation<String> continuation = new SuspendContinuation<>();
        continuation.resume("done");
        assertTrue(continuation.isResumable());
    }
}
