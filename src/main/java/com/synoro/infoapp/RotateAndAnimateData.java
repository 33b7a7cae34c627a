/*
 * Holds one picture set's resource names and loads its images. addPictureSet records the names,
 * builds a URI for the raw video and reads one frame of it to get the width and height.
 * loadPictureSet then fills a list of drawables from numbered drawable resources. The size of that
 * list sets the angle step, so getDegreeIncrement answers 360 until a set has been loaded. Every
 * bitmap is decoded with the one shared RGB_565 options object.
 */
package com.synoro.infoapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RotateAndAnimateData {

    private Context context;

    /**
     * Shared by every decode. RGB_565 stores two bytes per pixel and has no alpha channel.
     */
    private BitmapFactory.Options opts;

    private String rotationPictureNamesPrefix;
    private String labelsFileName;
    private String backgroundFileName;
    /**
     * Stays null until loadPictureSet runs with a prefix set. Slot i holds the picture for angle i
     * times the degree increment.
     */
    private List<Drawable> rotateCache = null;
    private String initialAnimationVideoFileName;
    private Uri initialAnimationVideoUri;
    private int width;
    private int height;


    public String getRotationPictureNamesPrefix() {
        return rotationPictureNamesPrefix;
    }

    public String getLabelsFileName() {
        return labelsFileName;
    }

    public String getBackgroundFileName() {
        return backgroundFileName;
    }

    public Uri getInitialAnimationVideoUri(){
        return initialAnimationVideoUri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private BitmapFactory.Options getBitmapFactoryOptions(){
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return opts;
    }

    public RotateAndAnimateData(Context context) {
        opts = new BitmapFactory.Options();
        this.context = context;
    }

    public void addPictureSet (String initialAnimationVideoFileName, String rotationPictureNamesPrefix, String labelsFileName, String backgroundFileName) {
        this.initialAnimationVideoFileName = initialAnimationVideoFileName;
        // Raw resources are addressed by package name, folder and resource name, and resource
        // names carry no file extension.
        initialAnimationVideoUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + this.initialAnimationVideoFileName);
        this.rotationPictureNamesPrefix = rotationPictureNamesPrefix;
        this.labelsFileName = labelsFileName;
        this.backgroundFileName = backgroundFileName;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(context, initialAnimationVideoUri);
        // With no time argument the retriever picks a representative frame, and the size of that
        // frame becomes the set's width and height.
        Bitmap frameAtFirstSecond = mediaMetadataRetriever.getFrameAtTime();
        height = frameAtFirstSecond.getHeight();
        width = frameAtFirstSecond.getWidth();
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Builds the cache of low res drawables; the picture at the given angle is replaced by its full version
    public void loadPictureSet(int rotationAngle) {
        if (rotationPictureNamesPrefix == null) return;
        rotateCache = new ArrayList<>();
        // Names are the prefix plus a two-digit index: prefix abc gives lowres_abc00, lowres_abc01
        // and so on. The loop stops at the first index with no drawable, so the count of
        // consecutive files sets the cache size.
        String picNumber = String.format(Locale.US, "%1$02d", 0);
        Drawable auxiliaryDrawable = getDrawableResourceFromFileName("lowres_"+rotationPictureNamesPrefix + picNumber);
        int readerNumber = 0;
        while(auxiliaryDrawable != null) {
            rotateCache.add(auxiliaryDrawable);
            readerNumber++;
            picNumber = String.format(Locale.US, "%1$02d", readerNumber);
            auxiliaryDrawable = getDrawableResourceFromFileName("lowres_"+rotationPictureNamesPrefix + picNumber);
        }
        // For example, 24 pictures give a 15 degree step, so angle 45 replaces slot 3 with the
        // drawable named by the prefix followed by 3, without zero padding. If no such resource
        // exists, the slot holds null.
        if(rotationAngle != 0) {
            rotateCache.set(rotationAngle/getDegreeIncrement(),getDrawableResourceFromFileName(rotationPictureNamesPrefix + rotationAngle/getDegreeIncrement()));
        }
    }


    public Drawable getDrawableResourceFromFileName(String fileName) {
        // getIdentifier returns 0 when no drawable has that name, and the resulting null is how
        // the load loop finds its end.
        int resID = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
        if (resID == 0) return null;
        Bitmap bitmap =  BitmapFactory.decodeResource(context.getResources(), resID, getBitmapFactoryOptions());
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public int getDegreeIncrement () {
        // Integer division: 24 pictures give 15, while 7 pictures give 51 because the remainder is
        // dropped.
        return (rotateCache != null && rotateCache.size() > 0) ? 360/rotateCache.size() : 360;
    }

    public List<Drawable> getRotateCache() {
        return rotateCache;
    }

}
