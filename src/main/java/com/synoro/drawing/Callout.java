/*
 * Holds one callout's start and end points, two bitmaps and its text, and moves them across a
 * Parcel: writeToParcel writes the five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.synoro.drawing;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class Callout implements Parcelable {

    public Point startPoint = new Point();
    public Point endPoint;
    public Bitmap image;
    public Bitmap calloutImage;
    public String calloutText;

    protected Callout() {
    }


    /**
     * Reads must follow writeToParcel's order exactly, because swapping or adding a field on only
     * one side misaligns every later read. The default startPoint is replaced here, so it comes
     * back null if null was written.
     */
    protected Callout(Parcel in) {
        startPoint = in.readParcelable(Point.class.getClassLoader());
        endPoint = in.readParcelable(Point.class.getClassLoader());
        image = in.readParcelable(Bitmap.class.getClassLoader());
        calloutImage = in.readParcelable(Bitmap.class.getClassLoader());
        calloutText = in.readString();
    }

    public static final Creator<Callout> CREATOR = new Creator<Callout>() {
        @Override
        public Callout createFromParcel(Parcel in) {
            return new Callout(in);
        }

        @Override
        public Callout[] newArray(int size) {
            return new Callout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(startPoint, flags);
        dest.writeParcelable(endPoint, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(calloutImage, flags);
        dest.writeString(calloutText);
    }
}
