/*
 * A finger-painting view that draws strokes into an off-screen bitmap the size of the view and
 * keeps itself at a 4:3 aspect ratio. Touch events build a Path; on release the path is drawn into
 * canvasBitmap through drawCanvas and an analytics event is logged, while onDraw shows the bitmap
 * with the stroke in progress on top. Drawing happens only once enabled is true and setColor has
 * replaced the initial noneColor. On state save the bitmap is written to a temporary PNG whose
 * path is kept in the Bundle; on restore that PNG is decoded into canvasBitmap, which the next
 * onSizeChanged scales to the view and wraps in a new drawCanvas.
 */
package com.synoro.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.acc.csexplorer.R;

public class DrawingView extends View {

    //drawing path
    private Path drawPath;
    //drawing and canvas paint
    private Paint drawPaint, canvasPaint;
    //initial color
    private int paintColor = 0xFF660000;
    //canvas
    private Canvas drawCanvas;
    //canvas bitmap
    private Bitmap canvasBitmap;

    /**
     * When true, drawPaint uses CLEAR mode, so strokes remove pixels from canvasBitmap instead of
     * painting them.
     */
    private boolean erase = false;

    // the PNG that the last save wrote or the last restore read; the next save deletes it
    private File savedFile;

    /**
     * Initial paint color; while drawPaint has this color, onTouchEvent consumes touches without
     * drawing anything.
     */
    static int noneColor = Color.parseColor("#00000001");

    //brush sizes
    private float brushSize, lastBrushSize;

    /**
     * While false, onTouchEvent returns false, so touches go to other views.
     */
    public boolean enabled = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    public DrawingView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Must run before any touch or draw, because it creates drawPath and drawPaint.
        setupDrawing();
        setDrawingCacheEnabled(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The string must be one Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public void setColor(String newColor){
        //set color
        invalidate();
        paintColor = Color.parseColor(newColor);
        drawPaint.setColor(paintColor);
    }

    /**
     * Clearing the xfermode restores normal painting with the color that was set before.
     */
    public void setErase(boolean isErase){
        //set erase true or false
        erase=isErase;
        if (erase) {
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            drawPaint.setXfermode(null);
        }

    }

    /**
     * The view only stores this value for callers; nothing else here reads it.
     */
    public void setLastBrushSize(float lastSize){
        lastBrushSize=lastSize;
    }
    public float getLastBrushSize(){
        return lastBrushSize;
    }
    /**
     * Takes an integer resource ID, not a width; that resource's value becomes the stroke width in
     * pixels.
     */
    public void setBrushSize(int resourceId){
        brushSize = getResources().getInteger(resourceId);
        drawPaint.setStrokeWidth(brushSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first size creates a blank bitmap; later sizes, including one after a restore,
        // stretch the existing content with getResizedBitmap, which recycles the old bitmap, so
        // drawCanvas must be rebuilt on the new one.
        super.onSizeChanged(w, h, oldw, oldh);
        //view given size
        if (canvasBitmap == null) canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        else canvasBitmap = getResizedBitmap(canvasBitmap, w, h);

        drawCanvas = new Canvas(canvasBitmap);
    }

    // keeps the view at a 4:3 aspect ratio within the measured bounds
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float viewWidth = getMeasuredWidth();
        float viewHeight = getMeasuredHeight();

        int newWidth = (int)viewWidth;
        int newHeight = (int)viewHeight;

        // Example: measured 800x800 gives calculatedHeight 600, which fits, so 800x600; measured
        // 800x480 gives 600 > 480, so width becomes 480 / 3 * 4 = 640 and the result is 640x480.
        float calculatedHeight = viewWidth / 4 * 3;
        if (calculatedHeight > viewHeight) {
            newWidth = (int)(viewHeight / 3 * 4);
        } else {
            newHeight = (int)calculatedHeight;
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw view
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        // Drawn after the bitmap so the uncommitted stroke appears on top until ACTION_UP writes
        // it into the bitmap.
        canvas.drawPath(drawPath, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return false;

        // Returning true keeps the gesture on this view while nothing is drawn until setColor
        // changes the paint.
        if (drawPaint.getColor() == noneColor) return true;

        //detect user touch
        float touchX = event.getX();
        float touchY = event.getY();
        // Only down, move and up are handled; any other action returns false and leaves drawPath
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawCanvas.drawPath(drawPath, drawPaint);

                /// log the color to FireBase
                int graftColor = Color.parseColor(getResources().getString(R.color.graftColor));
                int eraseColor = Color.parseColor("#000000");
                String actionString = "draw_catheter";
                // The paint color picks the logged action: the graft color resource gives
                // draw_graft, opaque black gives erase, and any other color stays draw_catheter.
                if (this.paintColor == graftColor) {
                    actionString = "draw_graft";
                } else if (this.paintColor == eraseColor) {
                    actionString = "erase";
                }
                Bundle bundle = new Bundle();
                bundle.putString("action", actionString);
                bundle.putString("screen", "Occlusions Interactive");
                mFirebaseAnalytics.logEvent("drawing", bundle);

                // Resetting after the commit stops onDraw from drawing the stroke again and lets
                // the next ACTION_DOWN start a new one.
                drawPath.reset();
                break;
            default:
                return false;
        }
        //redraw
        invalidate();
        return true;
    }
    public void clear() {
        // Wipes every pixel of the bitmap to transparent; a stroke still in drawPath is not
        // affected.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     * Scales through a Matrix, e.g. 400x300 to 800x600 gives a scale of 2.0 on each axis, then
     * recycles the input, so callers must not use image afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth, int bitmapHeight) {
        int width = image.getWidth();
        int height = image.getHeight();

        float scaleWidth = ((float) bitmapWidth) / width;
        float scaleHeight = ((float) bitmapHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);

        image.recycle();

        return resizedBitmap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        // Writes the drawing to a new temporary PNG and keeps only its path in the state. This
        // keeps the saved Bundle small. Each save creates another file and deletes the one before.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file=null;
        if (savedFile != null) savedFile.delete();
        try {
            // If this fails, file stays null and the FileOutputStream below throws, which the
            // generic catch absorbs.
            file = File.createTempFile("canvas",".png",storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        savedFile = file;

        FileOutputStream foStream = null;
        try {
            foStream = new FileOutputStream(file);
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try {
                if (foStream != null) foStream.close();
            }catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("PARCELABLE", superState); //put parent state.
        // Without a file, e.g. when storage is full, the state holds no drawing.
        bundle.putString("BITMAP", file == null ? null : Uri.fromFile(file).getPath());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state being the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        // path of the saved canvas bitmap, if the save could write one
        String bitmapPath = bundle.getString("BITMAP");

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // the decoded bitmap always match the Bitmap.Config value
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // mutable, so that onSizeChanged gets a copy it can draw on and recycles only this one
        bmOptions.inMutable = true;
        try
        {
            // With no path, canvasBitmap keeps whatever it held before.
            if (bitmapPath != null) {
                savedFile = new File(bitmapPath);
                FileInputStream inStream = new FileInputStream(savedFile);
                // decodeStream returns null for data it cannot decode, and a null canvasBitmap
                // makes the next onSizeChanged create a blank one.
                canvasBitmap = BitmapFactory.decodeStream(inStream, null, bmOptions);
                inStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Parcelable superState = bundle.getParcelable("PARCELABLE");

        //pass superstate to superclass for further processing.
        super.onRestoreInstanceState(superState);
    }

    /**
     * Round joins and caps give smooth stroke ends; the starting stroke width is 10 pixels.
     */
    private void setupDrawing(){
        //prepare for drawing and setup paint stroke properties
        drawPath = new Path();
        drawPaint = new Paint();
        canvasPaint = new Paint(Paint.DITHER_FLAG);

        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint.setColor(noneColor);

        brushSize = 10;
        lastBrushSize = brushSize;
        drawPaint.setStrokeWidth(lastBrushSize);
    }
}
