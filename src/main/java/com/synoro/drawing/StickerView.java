/*
 * A touch-driven view that places sticker bitmaps on a 4:3 area and, when the sticker data asks
 * for it, links each one to a chosen callout image and label drawn in a side column. A tap either
 * offers to remove a nearby sticker or adds a new Callout. With callouts on, a dialog picks the
 * callout image, then drawStrokes and arrange work out where every end point goes. onDraw renders
 * a bent connector, the callout image and label at each end point, and the sticker at its start
 * point. The callouts list is the shared state; it is saved and restored through the
 * instance-state Bundle, and data must be set before any tap is handled.
 */
package com.synoro.drawing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Touch input is ignored until the public enabled flag is set to true.
 */
public class StickerView extends View {

    /**
     * Starts in tap order; after a callout is chosen, drawStrokes rebuilds it as the left column
     * then the right column. The dialog handlers assume the callout awaiting a choice is the last
     * entry.
     */
    private ArrayList<Callout> callouts = new ArrayList<>();

    /**
     * Read on every tap and on every draw of a sticker, for the sticker graphic, the dialog
     * resources and whether callouts are shown.
     */
    private StickerData data;

    /**
     * While false, onTouchEvent returns false at once, so taps are not consumed.
     */
    public boolean enabled = false;

    private Canvas stickerCanvas;

    /**
     * Caps each side column in drawStrokes and divides the height into slots in arrange; with the
     * 12-sticker cap in onTouchEvent, two columns of 6 hold every sticker.
     */
    private int maxStickersPerColumn = 6;


    // --- Analytics ---

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Turns on the drawing cache and fetches the analytics instance that logs each new sticker.
     */
    public StickerView(Context context) {
        super(context);

        setDrawingCacheEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Constructor used from layouts; does the same setup as the one-argument constructor.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawingCacheEnabled(true);

        // Obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public StickerData getData() {
        return data;
    }

    /**
     * Replacing the data neither clears existing callouts nor triggers a redraw.
     */
    public void setData(StickerData data) {
        this.data = data;
    }

    /**
     * For each callout, draws the connector, callout image and label when a callout image exists,
     * then the sticker itself. This puts the sticker over the start of its connector.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5.0f);

        // Density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2; every dp-like size
        // below uses this value.
        final int scale = (int) getContext().getResources().getDisplayMetrics().density;

        for (Callout callout : callouts) {

            // Draw callout if it exists

            final Bitmap calloutImage = callout.calloutImage;
            // Only callouts with a chosen image get a connector; by then drawStrokes has given
            // them an endPoint.
            if (calloutImage != null) {

                // Use 1/6 height by default
                // Callout image is a square of height/6 minus 30dp; for example height 900 at
                // density 2 gives 150 - 60 = 90 px.
                int newCalloutImageWidth = (getHeight() / 6) - (30 * scale);
                int newCalloutImageHeight = (getHeight() / 6) - (30 * scale);

                Bitmap resizedCalloutImage =
                        getResizedBitmap(calloutImage, newCalloutImageWidth, newCalloutImageHeight);

                // Size and position sticker at endpoint
                int calloutImageHalfWidth = resizedCalloutImage.getWidth() / 2;
                int calloutImageHalfHeight = resizedCalloutImage.getHeight() / 2;

                // Storing the resized bitmap means later frames take the same-size early return in
                // getResizedBitmap instead of scaling again.
                callout.calloutImage = resizedCalloutImage;

                // Draw path to sticker

                Point middlePoint =
                        new Point(
                                callout.startPoint.x + ((callout.endPoint.x - callout.startPoint.x) / 2),
                                callout.endPoint.y);

                // The connector runs diagonally to a corner halfway across at the end point's
                // height, then level to the end point: start (100,200) and end (50,300) give a
                // corner at (75,300).
                path.moveTo(callout.startPoint.x, callout.startPoint.y);
                path.lineTo(middlePoint.x, middlePoint.y);
                path.lineTo(callout.endPoint.x, callout.endPoint.y);

                canvas.drawPath(path, paint);
                // Reset so the next callout's connector does not redraw this one's segments.
                path.reset();

                // The callout image is centred on the end point.
                canvas.drawBitmap(resizedCalloutImage, callout.endPoint.x - calloutImageHalfWidth, callout.endPoint.y - calloutImageHalfHeight, null);

                Paint calloutPaint = new Paint();
                calloutPaint.setColor(Color.WHITE);
                calloutPaint.setStyle(Paint.Style.FILL);
                calloutPaint.setColor(Color.BLACK);
                calloutPaint.setTextSize(18 * scale);

                // The label starts at the image's left edge, with its baseline 20*scale below the
                // image's bottom edge.
                canvas.drawText(callout.calloutText, callout.endPoint.x - calloutImageHalfWidth, callout.endPoint.y + calloutImageHalfHeight + (20 * scale), calloutPaint);

            }

            // Draw preview sticker at start point
            Paint imagePaint = null;
            // A callout still waiting for its dialog choice has no endPoint, so its sticker is
            // drawn faint, at alpha 50 of 255.
            if (callout.endPoint == null) {
                imagePaint = new Paint();
                imagePaint.setAlpha(50);
            }

            int imageHalfWidth = callout.image.getWidth() / 2;
            int imageHalfHeight = callout.image.getHeight() / 2;

            if (!data.showsCallouts()) {
                imageHalfWidth *= 2;
            }

            canvas.drawBitmap(callout.image, callout.startPoint.x - imageHalfWidth, callout.startPoint.y - imageHalfHeight, imagePaint);
        }
    }

    /**
     * Shrinks one side of the parent's measurement to fit 4:3. Width 800 and height 900 give a
     * proposed height of 600, so the view is 800x600. Width 800 and height 500 give 600 > 500, so
     * the width becomes 666 and the height stays 500.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float originalWidth = getMeasuredWidth();
        float originalHeight = getMeasuredHeight();

        int measuredWidth = (int) originalWidth;
        int measuredHeight = (int) originalHeight;

        // Keep a 4:3 aspect ratio
        float proposedHeight = (originalWidth / 4) * 3;

        if (proposedHeight > originalHeight) {
            float requiredWidth = (originalHeight / 3) * 4;
            measuredWidth = (int) requiredWidth;

        } else {
            measuredHeight = (int) proposedHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Acts only on ACTION_DOWN, only while enabled and only while fewer than 12 stickers exist. A
     * tap near an existing sticker opens a removal dialog; any other tap adds a new callout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        final Point point = new Point((int) x, (int) y);

        // Moves and releases return false, so a drag places no extra stickers.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // A total cap of 12, which matches two full columns of maxStickersPerColumn.
        if (callouts.size() >= 12) {
            return false;
        }

        boolean shouldAddSticker = true;

        // The bitmap is decoded on every accepted tap, even one that ends in the removal dialog;
        // its width also sets the hit radius.
        final Bitmap stamp = BitmapFactory.decodeResource(getResources(), data.getStickerGraphicResourceId());

        for (final Callout callout : callouts) {
            // The hit radius is half the sticker width: with a 120 px sticker, a tap 59 px from an
            // existing start point opens the removal dialog.
            if (distanceBetween(callout.startPoint, point) < stamp.getWidth() / 2) {

                AlertDialog.Builder stickerEditAlertDialog =
                        new AlertDialog.Builder(getContext());

                stickerEditAlertDialog
                        .setTitle("Remove Sticker")
                        .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Removal does not lay the columns out again, so the remaining end
                                // points stay where drawStrokes last put them.
                                callouts.remove(callout);
                                invalidate();
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                        .show();

                // Only the first matching sticker is offered for removal, and no new sticker is
                // placed on this tap.
                shouldAddSticker = false;
                break;
            }
        }

        if (shouldAddSticker) {

            final Callout callout = new Callout();
            callout.startPoint = point;
            callout.image = stamp;

            if (data.showsCallouts()) { // block interaction so they must provide a callout

                // The callout joins the list only after show() returns, so the handlers below act
                // on the last entry, taken to be this callout.
                final Dialog calloutDialog = new Dialog(getContext());
                calloutDialog.setContentView(data.getCalloutDialogLayoutResourceId());

                for (final CalloutData calloutData : data.getCalloutData()) {

                    ImageButton calloutButton =
                            (ImageButton)calloutDialog.findViewById(calloutData.getCalloutGraphicResourceId());
                    // Each button's drawable bitmap becomes the callout image and its stored text
                    // becomes the label.
                    calloutButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ImageButton imageButton = (ImageButton)view;

                            callouts.get(callouts.size() - 1).calloutImage =((BitmapDrawable)imageButton.getDrawable()).getBitmap();
                            callouts.get(callouts.size() - 1).calloutText = calloutData.getCalloutText();
                            calloutDialog.dismiss();
                            // Recomputes the end points of every callout, not just the new one.
                            drawStrokes();
                        }
                    });
                }

                Button cancelButton =
                        (Button)calloutDialog.findViewById(data.getCalloutDialogCancelResourceId());
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() does not fire the cancel listener below, so the pending
                        // callout is removed only once.
                        callouts.remove(callouts.size() - 1);
                        calloutDialog.dismiss();
                        invalidate();
                    }
                });

                // Cancelling the dialog, for example with the back button, also drops the pending
                // callout.
                calloutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callouts.remove(callouts.size()-1);
                        invalidate();
                    }
                });

                calloutDialog.show();
            } else {
                callout.endPoint = point; // otherwise start and end point are the same
            }

            // Logs a sticker event to Firebase Analytics

            Bundle buttonData = new Bundle();
            buttonData.putString("action", "sticker");
            buttonData.putString("screen", "Occlusions Interactive");

            // Logged as soon as the sticker is added, before any callout is chosen or cancelled.
            mFirebaseAnalytics.logEvent("sticker", buttonData);

            // show() does not block, so this add runs before any dialog handler can touch the last
            // entry.
            callouts.add(callout);
        }

        invalidate(); // Calls on draw
        return true;
    }

    // --- Utility methods ---

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // Returns the same bitmap when it is already the target size; onDraw relies on this to
        // reuse its stored resize.
        if (width == newWidth && height == newHeight) {
            return bm;
        }

        // Each axis scales on its own, so the aspect ratio is not kept: 200x100 to 90x90 gives
        // scales 0.45 and 0.9.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // With filtering off, no smoothing is applied while scaling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    public void clear() {
        // removeAll on the list itself removes every element.
        callouts.removeAll(callouts);
        invalidate();
    }

    /**
     * Places each end point at its start y, in the left column (x = width/8) or the right column
     * (x = 7*width/8) according to which half its start x falls in. With width 800, a start x of
     * 500 gets an end x of 700. It then balances the columns, spreads each one vertically and
     * rebuilds the list.
     */
    private void drawStrokes() {
        ArrayList<Callout> leftCallouts = new ArrayList<>();
        ArrayList<Callout> rightCallouts = new ArrayList<>();

        final int width = getWidth();

        for (Callout callout : callouts) {
            // End points are rebuilt from start points each call, so earlier vertical nudges from
            // arrange are discarded.
            callout.endPoint = new Point(callout.startPoint.x, callout.startPoint.y);
            if (callout.startPoint.x > width / 2) {
                callout.endPoint.x = (width * 7) / 8;
                rightCallouts.add(callout);
            } else {
                callout.endPoint.x = width / 8;
                leftCallouts.add(callout);
            }
        }

        Collections.sort(rightCallouts, new Comparator<Callout>() {
            @Override
            public int compare(Callout callout1, Callout callout2) {
                return callout1.startPoint.x - callout2.startPoint.x;
            }
        });
        Collections.sort(leftCallouts, new Comparator<Callout>() {
            @Override
            public int compare(Callout callout1, Callout callout2) {
                return callout1.startPoint.x - callout2.startPoint.x;
            }
        });

        // Left overflow moves the stickers with the largest x, those nearest the centre, to the
        // right column. With at most 12 stickers, at most one of these two loops does any work.
        while (leftCallouts.size() > maxStickersPerColumn) {
            int index = leftCallouts.size() - 1;
            Callout calloutToShift = leftCallouts.get(index);
            leftCallouts.remove(index);
            calloutToShift.endPoint.x = (width * 7) / 8;
            rightCallouts.add(calloutToShift);
        }
        // Overflow is taken from the start of the x-sorted list, so the right column gives up its
        // stickers nearest the centre.
        while (rightCallouts.size() > maxStickersPerColumn) {
            int index = 0;
            Callout calloutToShift = rightCallouts.get(index);
            rightCallouts.remove(index);
            calloutToShift.endPoint.x = width / 8;
            leftCallouts.add(calloutToShift);
        }

        leftCallouts = arrange(leftCallouts);
        rightCallouts = arrange(rightCallouts);

        // replace callouts
        callouts.removeAll(callouts);
        callouts.addAll(leftCallouts);
        callouts.addAll(rightCallouts);
        invalidate();
    }

    /**
     * Sorts by start y, which still equals end y here. It then finds the first adjacent pair
     * closer than radius, moves the upper end point up 1 px and the lower one down 1 px, and scans
     * again until no pair is that close.
     */
    private ArrayList<Callout> arrange(ArrayList<Callout> callouts) {

        // Return if only one or no callouts
        if (callouts.size() <= 1) {
            return callouts;
        }

        Collections.sort(callouts, new Comparator<Callout>() {
            @Override
            public int compare(Callout callout1, Callout callout2) {
                return callout1.startPoint.y - callout2.startPoint.y;
            }
        });

        // loop through pairs
        // if there's an overlap, move each one towards the top or bottom
        // unless it is already at the top or bottom of the height
        // loop again if there was an adjustment

        final int scale = (int) getContext().getResources().getDisplayMetrics().density;
        int offset = scale * 20;

        // A full column must fit above the bottom offset, or the loop below never ends.
        int radius = ((getHeight() - offset) / maxStickersPerColumn) - 1;
        // Height 900 at density 2 gives offset 40, radius 860/6 - 1 = 142 and radiusOffset 71. End
        // points at y 300 and 400 count as close (229 + 142 >= 329) and are nudged until their gap
        // exceeds 142.
        int radiusOffset = radius / 2;

        boolean adjustableOverlapFound = true;

        while (adjustableOverlapFound) {
            adjustableOverlapFound = false;
            for (int i = 0; i < callouts.size() - 1; i++) {
                Callout topCallout = callouts.get(i);
                Callout bottomCallout = callouts.get(i + 1);

                // Tops are clamped at 0, so near the top edge the test uses the clamped value.
                int maxTopEndPointY = Math.max(topCallout.endPoint.y - radiusOffset, 0);
                int maxBottomEndPointY = Math.max(bottomCallout.endPoint.y - radiusOffset, 0);

                if(maxTopEndPointY + radius >= maxBottomEndPointY) {
                    // The upper callout moves up only while its top edge stays below the view's
                    // top.
                    if(topCallout.endPoint.y - radiusOffset > 0) {
                        callouts.get(i).endPoint.y--;
                    }
                    // The lower callout moves down only while its bottom edge stays above the
                    // bottom margin of offset.
                    if(bottomCallout.endPoint.y + radiusOffset < getHeight() - offset) {
                        callouts.get(i + 1).endPoint.y++;
                    }
                    adjustableOverlapFound = true;
                    // The scan restarts after each 1 px step, since moving one callout can bring
                    // it close to its other neighbour.
                    break;
                }
            }
        }

        return callouts;
    }

    private double distanceBetween(Point p1, Point p2) {
        return Math.sqrt(Math.pow((p1.x-p2.x), 2) + Math.pow((p1.y-p2.y), 2));
    }

    // --- Saving View State ---

    @Override
    protected Parcelable onSaveInstanceState() {
        // Puts the default view state and the callout list into one Bundle; putParcelableArrayList
        // requires Callout to be Parcelable.
        Parcelable superState =  super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARCELABLE", superState);
        bundle.putParcelableArrayList("DATA", callouts);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable fails this cast.
        Bundle bundle = (Bundle) savedState;
        callouts = bundle.getParcelableArrayList("DATA");
        // The superclass gets back its own unwrapped state, not the Bundle.
        super.onRestoreInstanceState(bundle.getParcelable("PARCELABLE"));
    }
}
