/*
 * Exercises the list and detail screens through Screens. It covers opening a row on a phone, the
 * tablet's side-by-side layout, turning the heart by drags, resetting it with a double tap,
 * flinging to neighbouring items, the overlay and its switch, labels, analytics logs and the round
 * trip through the info screen. Positions index the list, where header rows sit among content
 * rows. State that must outlive a screen, such as the selected item and the angle, is checked on
 * the activity started next.
 */
package com.synoro.infoapp;

import static com.synoro.infoapp.Screens.detailView;
import static com.synoro.infoapp.Screens.drag;
import static com.synoro.infoapp.Screens.fling;
import static com.synoro.infoapp.Screens.next;
import static com.synoro.infoapp.Screens.openDetail;
import static com.synoro.infoapp.Screens.row;
import static com.synoro.infoapp.Screens.start;
import static com.synoro.infoapp.Screens.swipe;
import static com.synoro.infoapp.Screens.tap;
import static com.synoro.infoapp.Screens.tapWithoutWaiting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 2 to 7: the item screens on phone and tablet, rotation, next item, labels and info.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    // positions in the list (ids are position + 1)
    private static final int MUSCULAR = 2, ARTERIES = 3, ALL_CHAMBERS = 10, LEFT_BLOOD_FLOW = 12;

    @Before
    public void setUp() {
        // Gives every intro clip a first frame and makes the high-resolution loader run inline
        // before each test.
        Screens.prepareHost();
    }

    private static String title(ItemDetailActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.detail_toolbar)).getTitle().toString();
    }

    private static boolean selected(ItemListActivity list, int position) {
        // Selection shows only as the row's background colour.
        return ((ColorDrawable) row(list, position).getBackground()).getColor() == list.getColor(R.color.selectedMenuItem);
    }

    @Test
    public void phoneRowOpensItsDetailAndBackKeepsItSelected() {
        ItemDetailActivity detail = openDetail(MUSCULAR);
        assertEquals("Muscular", title(detail));
        assertTrue(detailView(detail).getData().getInitialAnimationVideoUri().toString().endsWith("/raw/ext_heart_ant_beating_large_cropped"));

        // Back must finish the detail screen and start the list, where the row must still be
        // highlighted.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        ItemListActivity list = next(detail, ItemListActivity.class);
        assertTrue(selected(list, MUSCULAR));
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp")
    public void tabletShowsListAndDetailSideBySideKeepingTheAngle() {
        // The wide qualifier gives the two-pane layout; the controller is kept to drive the
        // lifecycle later.
        ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class).setup();
        ItemListActivity list = controller.get();
        Screens.idle();
        assertTrue(list.mTwoPane);
        // On start, position 1 is selected and its fragment already sits in the detail container.
        assertTrue(selected(list, 1));
        assertSame(list.fragment, list.getSupportFragmentManager().findFragmentById(R.id.item_detail_container));
        assertTrue(list.fragment.getRotateAndAnimateView().getData().getInitialAnimationVideoUri().toString().endsWith("/raw/ribs_heart_ant_beating_large"));

        row(list, MUSCULAR).performClick();
        Screens.idle();
        // A 10 px leftward drag is one quarter turn, from 0 to 90 degrees.
        drag(list.fragment.getRotateAndAnimateView(), -10);
        assertEquals(90, list.fragment.getRotateAndAnimateView().getCurrentAngle());

        ItemDetailFragment muscular = list.fragment;
        row(list, ARTERIES).performClick();
        Screens.idle();
        // Picking another row builds a new fragment, yet the angle of 90 carries over to it.
        assertTrue(muscular != list.fragment);
        assertSame(list.fragment, list.getSupportFragmentManager().findFragmentById(R.id.item_detail_container));
        assertTrue(selected(list, ARTERIES));
        assertEquals(90, list.fragment.getRotateAndAnimateView().getCurrentAngle());

        // to the background and back: the detail is dropped as the state is saved, then built anew
        controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        Screens.idle();
        assertSame(list.fragment, list.getSupportFragmentManager().findFragmentById(R.id.item_detail_container));
        // The rebuilt fragment must show the Arteries clip, so the selection survived the saved
        // state.
        assertTrue(list.fragment.getRotateAndAnimateView().getData().getInitialAnimationVideoUri().toString().endsWith("/raw/thrt_coro_art_ant_beating"));
    }

    @Test
    public void dragTurnsToACachedPictureAndDoubleTapBringsBackTheVideo() {
        RotateAndAnimateView view = detailView(openDetail(MUSCULAR));
        ImageView picture = ReflectionHelpers.getField(view, "mRotationPictureImageView");
        VideoView video = ReflectionHelpers.getField(view, "mInitialAnimationVideoView");
        // Before any turn the intro video shows and the still picture is hidden.
        assertEquals(View.INVISIBLE, picture.getVisibility());

        drag(view, -10);
        assertEquals(90, view.getCurrentAngle());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getBackground());
        // The picture for 90 degrees must be cache entry 1 itself, not a copy.
        assertSame(view.getData().getRotateCache().get(1), picture.getBackground());

        drag(view, 10);
        drag(view, 10);
        // Each rightward drag turns back a quarter: 90 to 0, then 0 to 270, wrapping around.
        assertEquals(270, view.getCurrentAngle());

        // tap() idles for a second, long enough for the double tap's turn back to finish.
        tap(view, 2);
        assertEquals(0, view.getCurrentAngle());
        assertEquals(View.INVISIBLE, picture.getVisibility());
        assertTrue(video.isPlaying());
    }

    @Test
    public void turningTheDeviceKeepsTheAngle() {
        ItemListActivity list = start(ItemListActivity.class, null);
        row(list, MUSCULAR).performClick();
        ActivityController<ItemDetailActivity> controller =
                Robolectric.buildActivity(ItemDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        Screens.idle();
        drag(detailView(controller.get()), -10);

        // recreate() stands in for turning the device; the angle must survive it.
        controller.recreate();
        Screens.idle();
        assertEquals(90, detailView(controller.get()).getCurrentAngle());
    }

    @Test
    public void flingMovesToTheNeighbourSkippingHeadersAndTheOverlayNamesThem() {
        // The fling should move from All Chambers to Left Blood Flow, passing over the header
        // between them.
        ItemDetailActivity detail = openDetail(ALL_CHAMBERS);
        RotateAndAnimateView view = detailView(detail);
        FrameLayout overlay = detail.findViewById(R.id.overlay_layout);
        TextView[] names = {detail.findViewById(R.id.textView2), detail.findViewById(R.id.textView3), detail.findViewById(R.id.textView4)};

        // with the overlay switched off in the info screen, the overlay stays hidden
        Switch overlaySwitch = start(AppInfoActivity.class, null).findViewById(R.id.navigation_overlay_switch);
        assertTrue(overlaySwitch.isChecked());
        overlaySwitch.performClick();
        // A negative dy flings upward, moving to the next item.
        fling(view, -200);
        assertEquals("Left Blood Flow", title(detail));
        // The selected id is position plus one, so Left Blood Flow at 12 gives 13.
        assertEquals(LEFT_BLOOD_FLOW + 1, MenuContent.currentlySelectedItemID);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals("", names[1].getText().toString());

        overlaySwitch.performClick();
        // A downward fling with the overlay back on returns to All Chambers and fills the labels
        // this time.
        fling(view, 200);
        assertEquals("All Chambers", title(detail));
        assertEquals("All Chambers", names[0].getText().toString());
        assertEquals("Left Blood Flow", names[1].getText().toString());
        assertEquals("Right Blood Flow", names[2].getText().toString());
    }

    @Test
    public void singleTapPinsAndUnpinsTheOverlay() {
        ItemDetailActivity detail = openDetail(MUSCULAR);
        FrameLayout overlay = detail.findViewById(R.id.overlay_layout);

        // A single tap is only known once the double-tap wait has passed, which the second of
        // idling in tap() covers.
        tap(detailView(detail), 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Muscular", ((TextView) detail.findViewById(R.id.textView3)).getText().toString());
        assertEquals("Arteries", ((TextView) detail.findViewById(R.id.textView4)).getText().toString());

        tap(detailView(detail), 1);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void analyticsGetsTheScreenAndTheRotation() {
        RotateAndAnimateView view = detailView(openDetail(MUSCULAR));
        drag(view, -10);
        assertTrue(logged(), logged().contains("screen Muscular (ItemDetailActivity)"));
        // (?s) lets the dots match across the newlines that join the logged messages.
        assertTrue(logged(), logged().matches("(?s).*event navigation .*action=rotate.*"));

        // a drag that ends with the finger still moving is a rotation too
        ShadowLog.clear();
        swipe(view, -40);
        // From 90, a quick 40 px leftward swipe adds one quarter turn, giving 180.
        assertEquals(180, view.getCurrentAngle());
        assertTrue(logged(), logged().matches("(?s).*event navigation .*action=rotate.*"));
    }

    /**
     * Joins every message logged under the analytics tag, one per line; the result also serves as
     * the failure message.
     */
    private static String logged() {
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.append(item.msg).append('\n');
        }
        return logged.toString();
    }

    @Test
    public void labelsButtonShowsAndHidesTheLabels() {
        RotateAndAnimateView view = detailView(openDetail(MUSCULAR));
        ImageView labels = ReflectionHelpers.getField(view, "mLabelsImageView");
        // The labels button is the detail view's second-to-last child, and the info button its
        // last, so adding children after them breaks these tests.
        View labelsButton = view.getChildAt(view.getChildCount() - 2);

        labelsButton.performClick();
        assertSame(view, labels.getParent());
        assertNotNull(labels.getBackground());
        assertTrue(view.labelsOn);

        labelsButton.performClick();
        // The second press takes the labels image off the view again.
        assertNull(labels.getParent());
    }

    @Test
    public void infoButtonOpensInfoAndBackReturnsWithItemAndAngle() {
        ItemDetailActivity detail = openDetail(MUSCULAR);
        drag(detailView(detail), -10);
        // pressed while a double tap is still turning the heart back
        tapWithoutWaiting(detailView(detail), 2);
        detailView(detail).getChildAt(detailView(detail).getChildCount() - 1).performClick();
        assertTrue(detail.isFinishing());

        AppInfoActivity info = next(detail, AppInfoActivity.class);
        info.onBackPressed();
        ItemDetailActivity again = next(info, ItemDetailActivity.class);
        assertEquals("Muscular", title(again));
        // Returning at 90 shows that the angle at the moment of the press is carried, not the
        // pending reset.
        assertEquals(90, detailView(again).getCurrentAngle());
    }
}
