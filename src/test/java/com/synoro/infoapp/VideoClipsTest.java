/*
 * Checks the clip player reached from toolbar menus: which clip and title
 * NonInteractiveVideoActivity gets, whether it loops, whether its email action shows and what it
 * shares, and where back leads. Back depends on static fields in ActivitySwitchingHelper that
 * record the screen the clip was started from. One test resets those fields by reflection to act
 * as a fresh process. A final sweep chooses each clip entry of the list menu and checks that its
 * URI names an existing raw resource.
 */
package com.synoro.infoapp;

import static com.synoro.infoapp.Screens.detailView;
import static com.synoro.infoapp.Screens.drag;
import static com.synoro.infoapp.Screens.next;
import static com.synoro.infoapp.Screens.openDetail;
import static com.synoro.infoapp.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.VideoView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 8: clips chosen from the toolbar menu play in NonInteractiveVideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClipsTest {

    @Before
    public void setUp() {
        Screens.prepareHost();
    }

    /** Chooses a menu entry in the toolbar of the list or detail screen. */
    private static void choose(Activity activity, int toolbarId, int itemId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        // performIdentifierAction returns false when no entry with that id handles the action, so
        // the assertion catches entries that have gone.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    /** The options menu the action bar would show. */
    private static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        // Only what onCreateOptionsMenu sets, such as visibility, shows in this menu.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static boolean loops(NonInteractiveVideoActivity clip) {
        VideoView video = clip.findViewById(R.id.vv_non_interactive);
        // The activity chooses looping when the player is prepared, so the listener is handed a
        // fresh player and its looping flag is read afterwards; with no listener set the answer is
        // false.
        MediaPlayer.OnPreparedListener prepared = shadowOf(video).getOnPreparedListener();
        MediaPlayer player = new MediaPlayer();
        if (prepared != null) {
            prepared.onPrepared(player);
        }
        return player.isLooping();
    }

    @Test
    public void clipFromTheListMenuPlaysWithItsTitleAndEmailsItsUrl() {
        ItemListActivity list = start(ItemListActivity.class, null);
        choose(list, R.id.toolbar, R.id.atherosclerosis);
        // Choosing a clip finishes the list screen, so back must start it anew.
        assertTrue(list.isFinishing());

        NonInteractiveVideoActivity clip = next(list, NonInteractiveVideoActivity.class);
        assertEquals("Atherosclerosis", clip.getTitle().toString());
        assertEquals("android.resource://org.acc.csexplorer/raw/atherosclerosis_clip",
                shadowOf((VideoView) clip.findViewById(R.id.vv_non_interactive)).getVideoURIString());
        assertFalse(loops(clip));

        MenuItem email = optionsMenu(clip).findItem(R.id.email);
        assertTrue(email.isVisible());
        clip.onOptionsItemSelected(email);
        Intent chooser = shadowOf(clip).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must begin with the clip's web address followed by CRLF.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("www.cardiosmart.org/toolkit-CAD\r\n"));

        clip.onBackPressed();
        assertTrue(clip.isFinishing());
        next(clip, ItemListActivity.class);

        // after a process restart nothing tells where the clip was chosen: back opens the list
        ReflectionHelpers.setStaticField(ActivitySwitchingHelper.class, "activityToGoBackToCode", -1);
        ReflectionHelpers.setStaticField(ActivitySwitchingHelper.class, "bundleToSendBackIn", null);
        // Starts from the same intent the first clip had.
        NonInteractiveVideoActivity restored = start(NonInteractiveVideoActivity.class, clip.getIntent());
        restored.onBackPressed();
        next(restored, ItemListActivity.class);
    }

    @Test
    public void clipWithoutUrlLoopsHidesEmailAndBackRestoresTheDetail() {
        ItemDetailActivity detail = openDetail(2);
        // The detail screen is turned to 90 degrees before the clip, so its return can be checked.
        drag(detailView(detail), -10);
        choose(detail, R.id.detail_toolbar, R.id.cvml_0072a_heartatt_compare_loop);

        NonInteractiveVideoActivity clip = next(detail, NonInteractiveVideoActivity.class);
        assertEquals("Heart Attack", clip.getTitle().toString());
        assertTrue(loops(clip));
        // This clip has no web address, so it loops and hides the email action.
        assertFalse(optionsMenu(clip).findItem(R.id.email).isVisible());

        clip.onBackPressed();
        ItemDetailActivity again = next(clip, ItemDetailActivity.class);
        assertEquals("Muscular", ((Toolbar) again.findViewById(R.id.detail_toolbar)).getTitle().toString());
        // Back from the clip must rebuild the same item at the same angle.
        assertEquals(90, detailView(again).getCurrentAngle());
    }

    @Test
    public void everyClipInTheMenuIsARawResource() {
        ItemListActivity list = start(ItemListActivity.class, null);
        // The clip entries are in the submenu of the toolbar's first item.
        Menu entries = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().getItem(0).getSubMenu();
        int clips = 0;
        for (int i = 0; i < entries.size(); i++) {
            MenuItem entry = entries.getItem(i);
            // Only entries the helper handles are chosen; the others are skipped.
            if (ActivitySwitchingHelper.isValidOptionItem(entry.getItemId())) {
                list.onOptionsItemSelected(entry);
                Intent started = shadowOf(list).getNextStartedActivity();
                // Entries that start something other than a clip have no URI extra and are not
                // counted.
                String uri = started.getStringExtra(NonInteractiveVideoActivity.VIDEO_URI);
                if (uri != null) {
                    clips++;
                    // getIdentifier returns 0 when no raw resource has that name, and the URI is
                    // included in the failure message.
                    assertNotEquals(uri, 0, list.getResources().getIdentifier(Uri.parse(uri).getLastPathSegment(), "raw", list.getPackageName()));
                }
            }
        }
        // The sweep must find 23 clip entries, so adding or dropping one means updating this
        // count.
        assertEquals(23, clips);
    }
}
