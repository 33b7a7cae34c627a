package com.synoro.infoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Drives the app's screens as a user would, with Robolectric as the host.
 */
public final class Screens {

    private Screens() {}

    /**
     * A device decodes each intro clip's first frame (320x240 placeholders); here Robolectric's
     * retriever is told that frame. The high-res loader runs its background work in place.
     */
    public static void prepareHost() {
        for (String clip : new String[]{"ribs_heart_ant_beating_large", "ext_heart_ant_beating_large_cropped",
                "thrt_coro_art_ant_beating", "thrt_coro_veins_ant_beating", "thrt_coro_perf_ant_beating",
                "thrt_elecsys_ant_beating_large", "thrt_valves_ant_beating_large", "thrt_leftchambers_ant_beating_large",
                "thrt_rightchambers_ant_beating_large", "thrt_allchambers_ant_beating_large", "left_bloodflow_new_large",
                "right_bloodflow_new_large", "normal_new_large", "heartattack_new_large", "heartfailure_new_large",
                "mvp_new_large", "afib_new_large", "vfib_new_large"}) {
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(),
                    Uri.parse("android.resource://org.acc.csexplorer/raw/" + clip), 1L,
                    Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565));
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts, as the system would, the activity that from asked for last, which must be of the
     * given class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return start(activityClass, intent);
    }

    public static View row(ItemListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.item_list);
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the detail screen of the content row at position, from the list, on a phone. */
    public static ItemDetailActivity openDetail(int position) {
        ItemListActivity list = start(ItemListActivity.class, null);
        row(list, position).performClick();
        return next(list, ItemDetailActivity.class);
    }

    public static RotateAndAnimateView detailView(ItemDetailActivity detail) {
        return detail.findViewById(R.id.item_detail);
    }

    private static void touch(View view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A slow horizontal drag by dx pixels. */
    public static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, t, t + 100, MotionEvent.ACTION_MOVE, 200 + dx, 200);
        touch(view, t, t + 2000, MotionEvent.ACTION_UP, 200 + dx, 200);
        idle();
    }

    /** A quick horizontal drag by dx pixels, the finger lifted while still moving. */
    public static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200);
        touch(view, t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 200);
        idle();
    }

    /** A fast vertical fling by dy pixels (negative: upward). */
    public static void fling(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 200, 300);
        touch(view, t, t + 10, MotionEvent.ACTION_MOVE, 200, 300 + dy / 2);
        touch(view, t, t + 20, MotionEvent.ACTION_UP, 200, 300 + dy);
        idle();
    }

    /** One tap, or two in quick succession. */
    public static void tap(View view, int taps) {
        tapWithoutWaiting(view, taps);
        idleFor(1000);
    }

    /** The same taps, with nothing that they set off run yet. */
    public static void tapWithoutWaiting(View view, int taps) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++, t += 100) {
            touch(view, t, t, MotionEvent.ACTION_DOWN, 200, 200);
            touch(view, t, t + 50, MotionEvent.ACTION_UP, 200, 200);
        }
    }
}
