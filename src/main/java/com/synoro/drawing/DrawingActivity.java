/*
 * Runs a drawing screen whose layout and view ids all come from a DrawingData parcel passed in the
 * launching intent. onCreate inflates that layout, gives each StickerView its data and orients the
 * containers by screen shape. The tool handlers then switch which of the free-draw layer and the
 * two sticker layers takes input, and they share currentlySelectedItem and the pressed-button
 * state. The selected tool survives rotation through the saved-state bundle and is replayed
 * through the same handlers. The email menu item, after a storage permission request on newer
 * systems, flattens the base image and the three layers into a PNG and shares it.
 */
package com.synoro.drawing;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synoro.infoapp.ActivitySwitchingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.acc.csexplorer.R;

public class DrawingActivity extends AppCompatActivity{

    /**
     * Tool codes kept in currentlySelectedItem and saved across rotation. CLEAR only marks that
     * the clear confirmation dialog is open, and the dialog's buttons put the previous code back.
     */
    private static final int NONE = 0, GRAFT=1, CATHETER=2, ERASE=3, OCCLUSION=4,
            STENT=5, CLEAR=6;

    /**
     * Set only from the launching intent's extras, and every layout and view id used below is read
     * from it, so onCreate needs it present.
     */
    private DrawingData data;
    private StickerView occlusionSticker;
    private StickerView stentSticker;

    private DrawingView drawView;
    /**
     * currPaint and currPaintTag are the paint button shown pressed and the colour tag it applied.
     * Both are null when no paint tool is active, which is the state clearAllButtons restores.
     */
    private ImageButton currPaint;
    private String currPaintTag;
    private FirebaseAnalytics mFirebaseAnalytics;

    private int currentlySelectedItem = NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Occlusions Interactive");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            data = extras.getParcelable(DrawingData.DATA_KEY);
        }

        // The layout must be set before the findViewById lookups that follow, or they find
        // nothing.
        setContentView(data.getActivityResourceId());

        drawView = findViewById(data.getDrawingViewResourceId());

        occlusionSticker = findViewById(data.getOcclusionViewResourceId());
        occlusionSticker.setData(data.getOcclusionData());

        stentSticker = findViewById(data.getStentViewResourceId());
        stentSticker.setData(data.getStentData());

        LinearLayout containerLayout = findViewById(data.getContainerLayoutResourceId());
        LinearLayout toolsLayout = findViewById(data.getToolsLayoutResourceId());

        //determine screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Worked cases: 1920x1080 gives 1.78 and takes the landscape branch. 1080x1920 gives 0.56,
        // stacks the container vertically and, being under 0.75, stacks the tools vertically too.
        // 1280x1024 gives 1.25, so it is treated as portrait, with min(1.25, 0.8) = 0.8 giving
        // horizontal tools.
        float aspectRatio = (float)width/(float)height;

        if(aspectRatio > 1.4) {
            //LANDSCAPE
            containerLayout.setOrientation(LinearLayout.HORIZONTAL);
            toolsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            //PORTRAIT
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            // Taking the smaller of the two ratios makes the test the same whichever side is
            // longer. At exactly 0.75, as with 1200x1600, the tools stay horizontal.
            if(Math.min(aspectRatio, (float)height/(float)width) < 0.75){
                toolsLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

        }

        Log.d("MainActivity", "onCreate: " + width + " - " + height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to analytics each time the activity returns to the foreground.
        mFirebaseAnalytics.setCurrentScreen(this, "Occlusions Interactive", null);
    }
// keeps the selected tool across rotation
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentlySelectedItem", currentlySelectedItem);
        super.onSaveInstanceState(outState);
    }
// restores the selected tool after rotation
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null) {

            currentlySelectedItem = savedInstanceState.getInt("currentlySelectedItem");

        }
        // Replays the saved tool through its own click handler, so the layer enable flags, brush
        // and button highlight all match again. NONE matches no case and leaves everything as
        // onCreate set it.
        switch (currentlySelectedItem) {
            case GRAFT:
                paintClicked(findViewById(R.id.graft_btn));
                break;
            case CATHETER:
                paintClicked(findViewById(R.id.catheter_btn));
                break;
            case ERASE:
                eraseClicked(null);
                break;
            case OCCLUSION:
                occlusionClicked(null);
                break;
            case STENT:
                stentClicked(null);
                break;
            // Reset to NONE first because clearClicked stores the current code as the one to
            // restore; otherwise either dialog button would put CLEAR back.
            case CLEAR:
                currentlySelectedItem = NONE;
                clearClicked(null);
                break;
        }

    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(data.getMenuResourceId(), menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving because leaving drops the drawing. Only the Erase button hands off
        // to ActivitySwitchingHelper, and Cancel, with a null listener, just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Erase drawing and exit?")
                .setPositiveButton("Erase", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivitySwitchingHelper.handleBackButtonPress(DrawingActivity.this);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        if (item.getItemId() == data.getMenuEmailOptionResourceId()){
            // From API 23 storage access is granted at run time, so the email is sent from
            // onRequestPermissionsResult under request code 200. Older systems grant it at
            // install, so the email is sent at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                sendImageOnEmail();
            }
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            ActivitySwitchingHelper.handleBackButtonPress(this);
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 200 is the code used by the email menu item; any other request code does nothing here.
        switch (requestCode) {
            case 200:
                sendImageOnEmail();
                break;

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //user clicked paint
    public void paintClicked(View view) {

        //turn off sticker layers
        occlusionSticker.enabled = false;
        stentSticker.enabled = false;

        //turn on drawing layer
        drawView.enabled = true;

        //use chosen color
        drawView.setErase(false);

        // The button's tag holds its colour string. It is matched against the text of the two
        // colour resources to choose the tool code and the button to highlight.
        String color = view.getTag().toString();
        int newSelectedItem = NONE;
        ImageButton imgButton = null;

        if(color.equals(getResources().getString(R.color.graftColor))) {
            newSelectedItem = GRAFT;
            imgButton = findViewById(R.id.graft_btn);
        } else if(color.equals(getResources().getString(R.color.catheterColor))) {
            newSelectedItem = CATHETER;
            imgButton = findViewById(R.id.catheter_btn);
        }

        // Skipped when this tag is the same String object already stored in currPaintTag, as when
        // the active paint button is clicked again; clearAllButtons nulls currPaintTag whenever
        // another tool is chosen.
        if(color != currPaintTag)
        {

            // Only this one tag value selects the small brush, and every other colour gets the
            // medium size.
            if(color.equals("#ff00ff00")) {
                //this colour uses the small brush
                drawView.setBrushSize(data.getSmallSizeResourceId());
            } else {
                drawView.setBrushSize(data.getMediumSizeResourceId());
            }

            drawView.setColor(color);

            //update the UI
            clearAllButtons();
            // clearAllButtons resets currentlySelectedItem to NONE, so the new code must be
            // assigned after that call, not before.
            currentlySelectedItem = newSelectedItem;
            imgButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), data.getPaintPressedButtonResourceId(), null));
            currPaint = imgButton;
            currPaintTag = color;
        }
    }

    //user clicked erase button
    public void eraseClicked(View view){


        occlusionSticker.enabled = false;
        stentSticker.enabled = false;
        drawView.enabled = true;
        // Erase mode still gets a colour and a brush; the size comes from the large-size id, not
        // from either paint size.
        drawView.setColor("#000000");
        drawView.setErase(true);
        drawView.setBrushSize(data.getLargeSizeResourceId());

        //update the UI
        clearAllButtons();
        currentlySelectedItem = ERASE;

        // getColor with a theme argument exists from API 23, and older systems use the
        // one-argument form. The occlusion and stent handlers repeat the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(data.getEraseButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor, null));
        } else {
            findViewById(data.getEraseButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor));
        }
    }

    //user clicked occlusion button
    public void occlusionClicked(View view){

        // Only the occlusion layer takes touches in this mode; freehand drawing and stents are
        // locked.
        occlusionSticker.enabled = true;
        stentSticker.enabled = false;
        drawView.enabled = false;

        //update the UI
        clearAllButtons();
        currentlySelectedItem = OCCLUSION;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(data.getOcclusionButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor, null));
        } else {
            findViewById(data.getOcclusionButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor));
        }

    }

    //user clicked stent button
    public void stentClicked(View view){

        // Unlike occlusionClicked, this enables both sticker layers while the free-draw layer
        // stays locked.
        occlusionSticker.enabled = true;
        stentSticker.enabled = true;
        drawView.enabled = false;

        //update the UI
        clearAllButtons();
        currentlySelectedItem = STENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(data.getStentButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor, null));
        } else {
            findViewById(data.getStentButtonResourceId()).setBackgroundColor(getResources().getColor(R.color.buttonHighlightColor));
        }
    }

    //user clicked clear button
    public void clearClicked(View view) {
        // The previous tool is captured before CLEAR is stored so either dialog button can restore
        // it. If the screen rotates while the dialog is up, CLEAR is saved, and
        // onRestoreInstanceState turns it into a reopened dialog.
        final int previouslySelectedItem = currentlySelectedItem;
        currentlySelectedItem = CLEAR;
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle("Clear Drawing");
        confirmDialog.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //stickers
                        occlusionSticker.clear();
                        stentSticker.clear();

                        //drawing
                        drawView.clear();
                        currentlySelectedItem = previouslySelectedItem;
                    }
                });
        confirmDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        currentlySelectedItem = previouslySelectedItem;
                    }
                });
        confirmDialog.show();
    }


    //clear pressed state for all buttons
    private void clearAllButtons() {

        // Resets the tool code to NONE; each caller assigns its own code afterwards.
        currentlySelectedItem = NONE;

        // Only paint buttons swap drawables to show the pressed state. The erase, occlusion and
        // stent buttons are marked by background colour, so those three are reset by removing
        // their background.
        if(currPaint != null) {
            currPaint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), data.getPaintButtonResourceId(), null));
            currPaint = null;
            currPaintTag = null;
        }

        findViewById(data.getEraseButtonResourceId()).setBackground(null);
        findViewById(data.getOcclusionButtonResourceId()).setBackground(null);
        findViewById(data.getStentButtonResourceId()).setBackground(null);

    }

    /**
     * Writes a PNG of the base image plus the three overlays into the public Pictures folder and
     * offers it to a sending app. If the file cannot be created or written it returns without
     * sending anything.
     */
    private void sendImageOnEmail() {
        Bundle params = new Bundle();
        params.putString("action", "email");
        params.putString("screen", "Occlusions Interactive");
        // The share event is logged before any file work, so it is counted even when the export
        // later fails.
        mFirebaseAnalytics.logEvent("share", params);

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File imageFile = null;
        try {
            // createTempFile inserts a unique part between the prefix and the suffix, so repeated
            // exports don't overwrite each other; nothing here deletes the file afterwards.
            imageFile = File.createTempFile(
                            "drawing",
                            ".png",
                            folder
                    );
        } catch (IOException e) {
            // Error occurred while creating the File
            e.printStackTrace();
        }

        // imageFile is still null only when createTempFile threw, and then nothing is written or
        // sent.
        if (imageFile == null) {
            return;
        }

        FileOutputStream output = null;
        try {

            output = new FileOutputStream(imageFile);

            Bitmap baseLayer = BitmapFactory.decodeResource(getResources(), data.getBaseImageResourceId());

            // The output takes the base image's size and pixel config, and every overlay is scaled
            // to fit it.
            Bitmap result = Bitmap.createBitmap(baseLayer.getWidth(), baseLayer.getHeight(), baseLayer.getConfig());
            Canvas canvas = new Canvas(result);

            canvas.drawBitmap(baseLayer, 0f, 0f, null);

            // The destination area for each overlay is the full base image.
            Rect source = new Rect(0, 0, baseLayer.getWidth(), baseLayer.getHeight());

            //draw overlay over root image
            Bitmap freeDrawLayer = Bitmap.createBitmap(drawView.getDrawingCache());
            // layerRect is measured on the free-draw cache and reused as the source area for both
            // sticker layers, so all three views are read over the same width and height. For
            // example, a 1080x810 view drawn onto a 2160x1620 base is stretched by a factor of 2
            // each way.
            Rect layerRect = new Rect(0, 0, freeDrawLayer.getWidth(), freeDrawLayer.getHeight());
            canvas.drawBitmap(freeDrawLayer, layerRect, source, null);

            //draw occlusion stickers onto bitmap (below the stent layer)
            Bitmap occlusionLayer = Bitmap.createBitmap(occlusionSticker.getDrawingCache());
            canvas.drawBitmap(occlusionLayer, layerRect, source, null);

            //draw stent stickers onto bitmap
            Bitmap stentLayer = Bitmap.createBitmap(stentSticker.getDrawingCache());
            canvas.drawBitmap(stentLayer, layerRect, source, null);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, output);

        } catch (Exception e) {
            // Any failure while building or writing the image ends the export without sharing, and
            // the finally block still closes the stream.
            e.printStackTrace();
            return;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared with that authority; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", imageFile);




        // setFlags sets NEW_TASK and addFlags later adds the read grant, so the intent keeps both.
        // The grant lets the receiving app open the content URI attached as EXTRA_STREAM.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.putExtra(Intent.EXTRA_STREAM, uri);
        email.putExtra(Intent.EXTRA_SUBJECT, "CardioSmart Explorer");
        email.putExtra(Intent.EXTRA_TEXT, "This email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © medmovie.com. All Rights Reserved");
        email.putExtra(Intent.EXTRA_HTML_TEXT, "<p style=\"font-size:12px; font-style: italic; color: #666666;\">This email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © medmovie.com. All Rights Reserved.</p>");
        // The chooser lists apps that handle ACTION_SEND for this type, and the plain and HTML
        // bodies carry the same notice.
        email.setType("text/html");
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(email, "Send email using"));
    }

}
