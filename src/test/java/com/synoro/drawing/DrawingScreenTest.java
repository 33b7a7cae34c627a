/*
 * Drives the occlusions drawing screen the way a finger would. It opens the screen through the
 * list screen's toolbar menu, so it gets the intent the app builds, then checks painting, erasing,
 * stickers, clearing, emailing, back and recreation. Strokes and taps go to the drawing view's
 * parent, and each helper idles the main looper so posted work and dialogs exist before any
 * assertion. Results are read from the private fields canvasBitmap and callouts by reflection, so
 * renaming either field breaks these tests.
 */
package com.synoro.drawing;

import static com.synoro.infoapp.Screens.idle;
import static com.synoro.infoapp.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.synoro.infoapp.ItemListActivity;
import com.synoro.infoapp.Screens;

import org.acc.csexplorer.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Job 9: the occlusions drawing screen, opened from the list screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingScreenTest {

    /**
     * Kept so the intent the list screen asks to start can be read back.
     */
    private ItemListActivity list;
    /**
     * Kept so the rotation test can destroy and rebuild the same activity through it.
     */
    private ActivityController<DrawingActivity> controller;
    /**
     * Reassigned after each recreation, and every helper reads through it, so the helpers follow
     * the newest instance.
     */
    private DrawingActivity drawing;

    @Before
    public void openFromTheMenu() {
        list = start(ItemListActivity.class, null);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // Fires the menu entry's action as a user's choice would, with the id name used as it
        // stands.
        toolbar.getMenu().performIdentifierAction(R.id.occulsion_menu_item, 0);
        // Starting the drawing screen from the list's own intent, rather than a bare one, keeps
        // whatever extras the list puts there.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup() runs create, start, resume and visible, so the views are laid out and have a
        // size before any touch arrives.
        controller = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
        drawing = controller.get();
        idle();
    }

    private View picture() {
        return drawing.findViewById(R.id.theDrawingView);
    }

    /** A finger moving across the picture, from (x0, y) to (x1, y). */
    private void stroke(float x0, float x1, float y) {
        // Dispatching to the parent lets the view group pick which child layer gets the touch, as
        // a real finger would, so a sticker layer left active could take a stroke meant for the
        // paint layer.
        View picture = (View) picture().getParent();
        // All three events share down time t, and event times step by 100 ms: down at t, move at
        // t+100, up at t+200.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Move and up both sit at x1, so the finger stops before lifting; with x0 equal to x1 the
        // three events make a tap.
        float[] xs = {x0, x1, x1};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], y, 0);
            picture.dispatchTouchEvent(event);
            // Events from obtain() come from a pool and are handed back once dispatch has
            // returned.
            event.recycle();
        }
        idle();
    }

    /**
     * A zero-length stroke: down, move and up at the same point.
     */
    private void tap(float x, float y) {
        stroke(x, x, y);
    }

    private int drawnPixel(int x, int y) {
        // Pixels are checked in the bitmap's own coordinates, which these tests treat as the same
        // as the touch coordinates.
        Bitmap canvas = ReflectionHelpers.getField(picture(), "canvasBitmap");
        return canvas.getPixel(x, y);
    }

    private List<Callout> stickers(int id) {
        // Returns the view's live list, so tests read it again after each action instead of
        // keeping an old reference.
        return ReflectionHelpers.getField(drawing.findViewById(id), "callouts");
    }

    private void click(int id) {
        drawing.findViewById(id).performClick();
        idle();
    }

    private void answer(int button) {
        // The button constants are DialogInterface's, such as BUTTON_POSITIVE for the confirming
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void graftPaintDrawsAndEraseClearsWhatItCrosses() {
        click(R.id.graft_btn);
        // A horizontal line at y 50 from x 20 to 120; the checked pixel at x 70 lies midway along
        // it.
        stroke(20, 120, 50);
        assertEquals(Color.GREEN, drawnPixel(70, 50));

        // a sticker tool picked in between must not keep the touches
        click(R.id.stent_btn);
        // The erase tool is picked after the stent tool, so these touches must reach the paint
        // layer rather than the stent layer.
        click(R.id.erase_btn);
        stroke(70, 70, 20);
        stroke(70, 70, 80);
        // The erase stroke spans x 60 to 80 along the line: x 70 falls inside that span and must
        // be cleared, while x 110 falls outside and must stay green.
        stroke(60, 80, 50);
        assertEquals(Color.TRANSPARENT, drawnPixel(70, 50));
        assertEquals(Color.GREEN, drawnPixel(110, 50));
    }

    @Test
    public void occlusionTapOffersCalloutsAndATapOnAStickerOffersItsRemoval() {
        click(R.id.occlusion_btn);
        // With the occlusion tool, a tap opens a plain Dialog chooser rather than an AlertDialog,
        // so ShadowDialog finds it.
        tap(100, 80);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.severe).performClick();
        idle();
        assertEquals(1, stickers(R.id.occlusionStickerView).size());
        Callout severe = stickers(R.id.occlusionStickerView).get(0);
        assertEquals("Severe", severe.calloutText);
        // A non-null end point shows the callout has been placed as well as created.
        assertTrue(severe.calloutImage != null && severe.endPoint != null);

        // A tap at (200, 100) is far from the sticker at (100, 80), so it opens a new chooser;
        // cancelling it must add nothing.
        tap(200, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(1, stickers(R.id.occlusionStickerView).size());

        // A tap at (102, 82), 2 px from the sticker, counts as a tap on the sticker and offers its
        // removal instead of a chooser.
        tap(102, 82);
        AlertDialog removal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Sticker", shadowOf(removal).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stickers(R.id.occlusionStickerView).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sevenOcclusionsOnTheRightLendTheOneNearestTheCentreToTheLeftColumn() {
        click(R.id.occlusion_btn);
        // The test expects all seven taps to count as right of centre on this 360dp-wide screen; x
        // 200 is the nearest of them to the centre.
        int[][] taps = {{340, 40}, {310, 40}, {280, 40}, {250, 40}, {200, 40}, {280, 150}, {340, 150}};
        for (int[] xy : taps) {
            tap(xy[0], xy[1]);
            ShadowDialog.getLatestDialog().findViewById(R.id.mild).performClick();
            idle();
        }
        // The width is read after all seven are placed, because the expected end columns are 1/8
        // and 7/8 of it; integer division applies, so a width of 360 gives 45 and 315.
        int width = drawing.findViewById(R.id.occlusionStickerView).getWidth();
        assertEquals(7, stickers(R.id.occlusionStickerView).size());
        for (Callout callout : stickers(R.id.occlusionStickerView)) {
            // Only the tap at x 200 is expected to move to the left column.
            assertEquals(callout.startPoint.x == 200 ? width / 8 : width * 7 / 8, callout.endPoint.x);
        }
    }

    @Test
    public void aStickerViewMadeInCodeTakesStickersToo() {
        // Built with the context-only constructor, not inflated, to show this path still yields a
        // view that places stickers once it has data and is enabled.
        StickerView made = new StickerView(drawing);
        made.setData(((StickerView) drawing.findViewById(R.id.stentStickerView)).getData());
        made.enabled = true;
        // The touch goes straight to onTouchEvent, bypassing the activity's routing; true means
        // the view consumed it.
        assertTrue(made.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(made, "callouts")).size());
    }

    @Test
    public void clearAsksThenEmptiesEveryLayer() {
        click(R.id.catheter_btn);
        stroke(20, 120, 50);
        click(R.id.stent_btn);
        tap(150, 100);
        assertEquals(1, stickers(R.id.stentStickerView).size());

        ViewGroup tools = drawing.findViewById(R.id.drawingTools);
        // The clear button is found as the last child of the tool row, so adding a view after it
        // breaks this test.
        tools.getChildAt(tools.getChildCount() - 1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stickers(R.id.stentStickerView).size());
        assertEquals(Color.TRANSPARENT, drawnPixel(70, 50));
    }

    @Test
    public void emailWritesThePictureAndSharesItsContentUri() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Points external storage at the parent of the public Pictures folder, so the file the
        // activity writes lands where the test reads it back.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        click(R.id.graft_btn);
        stroke(20, 120, 50);

        drawing.onOptionsItemSelected(new RoboMenuItem(R.id.email));
        String[] asked = shadowOf(drawing).getLastRequestedPermission().requestedPermissions;
        // Index 1 must be the write permission, so the activity asks for at least two permissions.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        // Request code 200 is passed back with both permissions granted; it has to match the code
        // the activity checks.
        drawing.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(drawing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream extra holds the picture's URI.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("org.acc.csexplorer.provider", uri.getAuthority());
        // The file is looked up by the URI's last segment inside the public Pictures folder.
        byte[] sent = Files.readAllBytes(new File(pictures, uri.getLastPathSegment()).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(800, png.getWidth());
        // The exported PNG is 800 px wide whatever the view's width, so the drawn point is scaled
        // by 800/width on both axes, multiplying before dividing; a 400 px view gives (140, 100).
        assertEquals(Color.GREEN, png.getPixel(70 * 800 / picture().getWidth(), 50 * 800 / picture().getWidth()));
    }

    @Test
    public void backAsksBeforeErasingAndReturnsToTheList() {
        drawing.onBackPressed();
        assertEquals("Erase drawing and exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(drawing.isFinishing());
        // Asserts that the screen started next is the list and starts it.
        Screens.next(drawing, ItemListActivity.class);
    }

    @Test
    public void toolDrawingAndStickersSurviveARotation() throws Exception {
        click(R.id.graft_btn);
        stroke(20, 120, 50);
        click(R.id.stent_btn);
        tap(150, 100);

        // recreate() tears the activity down and builds it again, as a rotation does.
        drawing = controller.recreate().get();
        idle();
        assertEquals(Color.GREEN, drawnPixel(70, 50));
        assertEquals(1, stickers(R.id.stentStickerView).size());
        // The picked tool is shown by the button's highlight colour, so this checks that the stent
        // tool is still selected.
        assertEquals(drawing.getColor(R.color.buttonHighlightColor),
                ((ColorDrawable) drawing.findViewById(R.id.stent_btn).getBackground()).getColor());

        // with no room for the drawing's file, a rotation still keeps the tool and the stickers
        File saved = drawing.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (File file : saved.listFiles()) {
            file.delete();
        }
        // Deletes the app's Pictures folder and puts a plain file at its path, so nothing can be
        // written into that folder.
        assertTrue(saved.delete() && saved.createNewFile());
        drawing = controller.recreate().get();
        idle();
        // Only stickers and the tool are checked here, since the drawing itself cannot have been
        // saved.
        assertEquals(1, stickers(R.id.stentStickerView).size());
        assertEquals(drawing.getColor(R.color.buttonHighlightColor),
                ((ColorDrawable) drawing.findViewById(R.id.stent_btn).getBackground()).getColor());
    }
}
