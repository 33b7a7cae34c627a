/*
 * Tests the interactive video screen by opening it from the list screen's toolbar menu, then
 * acting as both the media device and the user's fingers. `openStenting` must run first: it fills
 * the shared `list`, `controller`, `activity` and `video` fields, reports the clip prepared and
 * lets posted work run. After that, `positionAt` feeds playback positions to the activity's
 * polling, and `flingVertically` and `pinchOut` send synthetic touch streams. `stopPolling` tears
 * the screen down after each test. A separate test round-trips every menu item's gesture data
 * through a `Parcel`.
 */
package com.synoro.video;

import static com.synoro.infoapp.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.synoro.infoapp.ItemListActivity;
import com.synoro.infoapp.Screens;

import org.acc.csexplorer.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Job 10: videos that halt at each gesture stop until the user makes that gesture. The test plays
 * the device's part through Robolectric's VideoView: it reports the clip prepared, then positions.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureVideoTest {

    /**
     * The list screen from the latest `choose` call; the started intent is read from its shadow.
     */
    private ItemListActivity list;
    /**
     * Stays null in the parcel test, which never opens the video screen, so `stopPolling` then
     * does nothing.
     */
    private ActivityController<VideoInteractiveActivity> controller;
    private VideoInteractiveActivity activity;
    private VideoView video;

    /**
     * While halted the arrows prompt in an endless animation loop; with the frames paused they run
     * only as far as the clock is moved on.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Returns the intent the list screen tried to start for the given menu item, or null if it
     * started none.
     */
    private Intent choose(int menuItemId) {
        list = start(ItemListActivity.class, null);
        Screens.idleFor(100);
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItemId, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    private void openStenting() {
        // `setup()` drives the activity through create, start and resume, using the chosen intent,
        // which carries the video's data extra.
        controller = Robolectric.buildActivity(VideoInteractiveActivity.class, choose(R.id.video_interactive_stent_menu_item)).setup();
        activity = controller.get();
        video = activity.findViewById(R.id.videoView);
        // The activity must have set a prepared listener during setup; otherwise this call fails
        // on null.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        step();
    }

    @After
    public void stopPolling() {
        // The email test destroys the activity itself, so this check keeps teardown from running
        // twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs what is due in the next 10 ms. */
    private static void step() {
        Screens.idleFor(10);
    }

    /**
     * Lets the activity's progress polling (a timer thread, every 100 ms) look at the clip at
     * position ms: for 300 ms, or until it halts the clip if it is to halt there.
     */
    private void positionAt(int ms, boolean halts) throws InterruptedException {
        video.seekTo(ms);
        // Real sleeps are needed because polling runs on its own thread, and `step` then runs what
        // it posts to the main looper. With `halts`, this waits up to about 5 s; otherwise about
        // 300 ms, which is three polls. If the clip is already halted, the body never runs.
        for (int i = 0; i < (halts ? 500 : 30) && video.isPlaying(); i++) {
            Thread.sleep(10);
            step();
        }
    }

    private int currentStop() {
        // Reads a private field by name, so renaming that field breaks these tests.
        return ReflectionHelpers.getField(activity, "currentStop");
    }

    /**
     * Pointer i gets id i and x = `xs[i]` at a fixed y of 300. Down time and event time are the
     * same instant.
     */
    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void flingVertically(float dy) {
        long t = SystemClock.uptimeMillis();
        // For dy = 200 the pointer passes 200, 300 and 400; a negative dy moves up.
        float[] ys = {200, 200 + dy / 2, 200 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events are 10 ms apart, so the whole travel of dy takes 20 ms.
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], 200, ys[i], 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        step();
    }

    private void pinchOut() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // The pointer index 1 is packed into the action, so the second finger (x = 400) joins the
        // first (x = 100).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400);
        // The gap between fingers grows from 300 to 400 to 500 px, an outward pinch.
        touch(MotionEvent.ACTION_MOVE, 50, 450);
        touch(MotionEvent.ACTION_MOVE, 0, 500);
        // The second finger lifts before the first sends `ACTION_UP`, matching the order in which
        // Android reports multi-touch.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 500);
        touch(MotionEvent.ACTION_UP, 0);
        step();
    }

    @Test
    public void stentingHaltsAtEachStopUntilItsGesture() throws Exception {
        openStenting();
        positionAt(0, true);
        assertEquals("Stenting Interactive", activity.getTitle().toString());
        assertFalse(video.isPlaying());
        assertNotNull(activity.findViewById(R.id.arrowOne).getAnimation());

        // An upward fling is the wrong gesture for the first stop, so the clip stays halted. The
        // downward fling below resumes it.
        flingVertically(-200);
        assertFalse(video.isPlaying());
        flingVertically(200);
        assertTrue(video.isPlaying());
        // At 1 ms before the next stop the clip keeps playing, so the halt happens at the stop's
        // time and not before it.
        positionAt(1699, false);
        assertTrue(video.isPlaying());
        positionAt(1700, true);
        assertFalse(video.isPlaying());
        assertEquals(1, currentStop());

        // A fling does not satisfy stop 1; only the pinch does.
        flingVertically(200);
        assertFalse(video.isPlaying());
        pinchOut();
        assertTrue(video.isPlaying());
        assertEquals(2, currentStop());
    }

    @Test
    public void rewindGoesBackToTheFirstStopAndRevertOneStop() throws Exception {
        openStenting();
        positionAt(0, true);
        flingVertically(200);
        positionAt(1700, true);
        pinchOut();
        assertEquals(2, currentStop());

        // Revert steps back one stop and resumes at 1500, ahead of stop 1, so playing on reaches
        // 1700 and halts there again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.revert));
        assertEquals(1, currentStop());
        assertEquals(1500, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        positionAt(1700, true);
        assertFalse(video.isPlaying());

        // Rewind returns to stop 0 at position 0 and stays halted until the first gesture is made
        // again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rewind));
        assertEquals(0, currentStop());
        assertEquals(0, video.getCurrentPosition());
        assertFalse(video.isPlaying());
        flingVertically(200);
        assertTrue(video.isPlaying());
    }

    @Test
    public void everyGestureListSurvivesTheParcel() {
        int[] items = {R.id.video_interactive_stent_menu_item, R.id.video_interactive_mitral_valve_menu_item,
                R.id.video_interactive_tavr_menu_item, R.id.video_interactive_tavr_se_menu_item};
        for (int item : items) {
            VideoInteractiveData sent = choose(item).getParcelableExtra(VideoInteractiveData.DATA_KEY);
            Parcel parcel = Parcel.obtain();
            sent.writeToParcel(parcel, 0);
            // The write left the position at the end, so it is reset to read from the start.
            parcel.setDataPosition(0);
            VideoInteractiveData received = VideoInteractiveData.CREATOR.createFromParcel(parcel);
            parcel.recycle();

            assertEquals(sent.getVideoSourcePath(), received.getVideoSourcePath());
            List<Gesture> gestures = received.getGestures();
            assertEquals(sent.getGestures().size(), gestures.size());
            // Each of the four lists must carry at least four gestures.
            assertTrue(gestures.size() >= 4);
            for (int i = 0; i < gestures.size(); i++) {
                Gesture expected = sent.getGestures().get(i);
                assertEquals(expected.getType(), gestures.get(i).getType());
                assertEquals(expected.getTime(), gestures.get(i).getTime());
                assertEquals(expected.getStartPoint(), gestures.get(i).getStartPoint());
                // A delta of 0 requires the angle to come back bit-for-bit equal.
                assertEquals(expected.getAngle(), gestures.get(i).getAngle(), 0f);
            }
        }
    }

    @Test
    public void emailSendsTheUrlAndBackReturnsToTheList() throws Exception {
        openStenting();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.email));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The body must begin with the URL followed by a CRLF line break.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("www.cardiosmart.org/toolkit-CAD\r\n"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroyed here so the next screen can be checked, and `stopPolling` then skips its
        // teardown.
        controller.pause().stop().destroy();
        Screens.next(activity, ItemListActivity.class);
    }
}
