/*
 * Carries everything one HighResLoader run needs in a single object, because the loader receives
 * its input as a varargs array and reads only the first element. The current angle and degree
 * increment decide where loading starts and how angles map to image step numbers and cache slots.
 * The prefix names the image resources, and the context resolves and decodes them. The data and
 * view receive each loaded image on the main thread. All values are set in the constructor, and
 * the setters allow changing them before the object is handed to the loader.
 */
package com.synoro.infoapp;

import android.content.Context;

public class HighResLoaderData {

    /**
     * The loader treats an angle of 0 specially and then starts one step on either side of it.
     */
    private int currentAngle;
    private int degreeIncrement;
    private String rotationPicturesFileNamePrefix;
    private Context context;
    private RotateAndAnimateData rotateAndAnimateData;
    private RotateAndAnimateView rotateAndAnimateView;

    public HighResLoaderData(int currentAngle,
                             int degreeIncrement,
                             String rotationPicturesFileNamePrefix,
                             Context context,
                             RotateAndAnimateData rotateAndAnimateData,
                             RotateAndAnimateView rotateAndAnimateView) {
        this.currentAngle = currentAngle;
        this.degreeIncrement = degreeIncrement;
        this.rotationPicturesFileNamePrefix = rotationPicturesFileNamePrefix;
        this.context = context;
        this.rotateAndAnimateData = rotateAndAnimateData;
        this.rotateAndAnimateView = rotateAndAnimateView;
    }

    public int getCurrentAngle() {
        return currentAngle;
    }

    public void setCurrentAngle(int currentAngle) {
        this.currentAngle = currentAngle;
    }

    public int getDegreeIncrement() {
        return degreeIncrement;
    }

    public void setDegreeIncrement(int degreeIncrement) {
        this.degreeIncrement = degreeIncrement;
    }

    public String getRotationPicturesFileNamePrefix() {
        return rotationPicturesFileNamePrefix;
    }

    public void setRotationPicturesFileNamePrefix(String rotationPicturesFileNamePrefix) {
        this.rotationPicturesFileNamePrefix = rotationPicturesFileNamePrefix;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RotateAndAnimateData getRotateAndAnimateData() {
        return rotateAndAnimateData;
    }

    public void setRotateAndAnimateData(RotateAndAnimateData rotateAndAnimateData) {
        this.rotateAndAnimateData = rotateAndAnimateData;
    }

    public RotateAndAnimateView getRotateAndAnimateView() {
        return rotateAndAnimateView;
    }

    public void setRotateAndAnimateView(RotateAndAnimateView rotateAndAnimateView) {
        this.rotateAndAnimateView = rotateAndAnimateView;
    }
}
