/*
 * Loads a set of rotation images in the background, fanning out from a starting angle so that the
 * angles nearest to it arrive first. doInBackground works out two starting angles and a stop angle
 * opposite the start. It then alternates right (increasing) and left (decreasing) steps, decoding
 * each image as a drawable resource named by a prefix plus a two-digit step number. Each decoded
 * image goes through publishProgress to onProgressUpdate on the main thread, which stores it in
 * the rotate cache and redraws the view when that angle is on screen. The context, data and view
 * fields are set in doInBackground and read by the later progress callbacks.
 */
package com.synoro.infoapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Locale;

public class HighResLoader extends AsyncTask<HighResLoaderData, Object, Void> {

    private static final String DEBUG_TAG = "async";


    /**
     * Set from the input in doInBackground and also used in onProgressUpdate to turn angles into
     * cache slots, so it must be set before any progress is published.
     */
    private int degreeIncrement;
    /**
     * Created before the loop so every decode uses RGB_565, which stores two bytes per pixel
     * instead of four.
     */
    private BitmapFactory.Options opts;
    private Context context;
    private RotateAndAnimateData theData;
    private RotateAndAnimateView theView;


    @Override
    protected Void doInBackground(HighResLoaderData... dataIn) {

        if (dataIn.length < 1) {
            return null;
        }
        int startAngle = dataIn[0].getCurrentAngle();
        int beginLeft = -1;
        int beginRight = -1;
        degreeIncrement = dataIn[0].getDegreeIncrement();
        // With start 0 and increment 10, right begins at 10 and left at 350. Otherwise right
        // begins at the start itself and left one step below it, with 0 wrapped to the top step.
        if (startAngle == 0) {
            beginRight = degreeIncrement;
            beginLeft = 360 - degreeIncrement;
        } else {
            beginLeft = startAngle - degreeIncrement;
            if (beginLeft == 0) {
                beginLeft = 360 - degreeIncrement;
            }
            beginRight = startAngle;
        }
        String prefix = dataIn[0].getRotationPicturesFileNamePrefix();
        context = dataIn[0].getContext();
        theData = dataIn[0].getRotateAndAnimateData();
        theView = dataIn[0].getRotateAndAnimateView();

        boolean isRight = true;
        // The two sides meet at the angle opposite the right start, e.g. a right start of 50 gives
        // 230.
        int endAngle = getOppositeAngle(beginRight);
        if (endAngle == 0) {
            endAngle = 360 - degreeIncrement;
        }

        opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // Alternate between the right and left side, loading each angle before stepping past it.
        // Angle 0 is skipped on both sides.
        while (beginRight != endAngle) {

            if (isCancelled() == true) {
                return null;
            }

            int loadAngle;
            if (isRight == true) {
                loadAngle = beginRight;
                if (beginRight == 360 - degreeIncrement) {
                    beginRight = degreeIncrement;
                } else {
                    beginRight = beginRight + degreeIncrement;
                }
                isRight = false;
            } else {
                // Once the left side has reached the stop angle, the right side takes this turn as
                // well and keeps loading until it gets there.
                if (beginLeft != endAngle) {
                    loadAngle = beginLeft;
                    beginLeft = beginLeft - degreeIncrement;
                    if (beginLeft == 0) {
                        beginLeft = 360 - degreeIncrement;
                    }
                    isRight = true;
                } else {
                    loadAngle = beginRight;
                    if (beginRight == 360 - degreeIncrement) {
                        beginRight = degreeIncrement;
                    } else {
                        beginRight = beginRight + degreeIncrement;
                    }
                }
            }

            // The step number is the angle divided by the increment, zero-padded to two digits,
            // e.g. angle 50 with increment 10 gives prefix + "05".
            Drawable drawable = getDrawableResourceFromFileName(prefix
                    + String.format(Locale.US, "%1$02d", loadAngle / degreeIncrement));

            if (drawable != null) {
                publishProgress(loadAngle, drawable);
            }
        }

        // If the left side stopped short of the stop angle, its next angle is loaded here.
        if (beginLeft != endAngle) {
            String stepNumber = String.format(Locale.US, "%1$02d", beginLeft / degreeIncrement);
            Drawable drawable = getDrawableResourceFromFileName(prefix + stepNumber);

            publishProgress(beginLeft, drawable);
        }

        // The loop exits as soon as the right side reaches the stop angle, so that angle is loaded
        // here.
        String stepNumber = String.format(Locale.US, "%1$02d", beginRight / degreeIncrement);
        Drawable drawable = getDrawableResourceFromFileName(prefix + stepNumber);

        publishProgress(beginRight, drawable);

        return null;
    }

    @Override
    protected void onProgressUpdate(Object... data) {
        // Runs on the main thread; the angle divided by the increment gives the cache slot,
        // matching the step number in the file name.
        int angle = (int) data[0];
        theData.getRotateCache().set(angle / degreeIncrement, (Drawable) data[1]);

        // Only redraw when the newly loaded angle is the one currently shown.
        if (theView.getCurrentAngle() == angle) {
            theView.refreshImageViews();
        }

    }

    private Drawable getDrawableResourceFromFileName(String fileName) {

        // Resources are looked up by name at run time; an id of 0 means no drawable with that name
        // exists.
        int id = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

        if (id == 0) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, opts);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @Override
    protected void onPostExecute(Void data) {
        super.onPostExecute(data);

        Log.d(DEBUG_TAG, "async finished");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        Log.d(DEBUG_TAG, "Async Task Cancelled");
    }

    @Override
    protected void onCancelled(Void data) {
        super.onCancelled(data);

        Log.d(DEBUG_TAG, "Async Task Cancelled");
    }

    /**
     * Adds or subtracts 180, so inputs from 0 to 359 stay in that range, e.g. 190 gives 10.
     */
    private int getOppositeAngle(int angle) {
        int theOpposite = -1;
        if (angle < 180) {
            theOpposite = angle + 180;
        } else {
            theOpposite = angle - 180;
        }
        return theOpposite;
    }
}
