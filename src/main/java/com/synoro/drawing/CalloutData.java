/*
 * Carries a resource id and a text string across a Parcel: writeToParcel writes the int and then
 * the string, and the Parcel constructor, reached through CREATOR, reads them back in that order
 * through the setters.
 */
package com.synoro.drawing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a callout graphic resource id and its text.
 */
public class CalloutData implements Parcelable{


    /**
     * Stays 0 when the object is built with the no-argument constructor and the setter is never
     * called.
     */
    private int calloutGraphicResourceId;
    private String calloutText;

    public int getCalloutGraphicResourceId() {
        return calloutGraphicResourceId;
    }

    public void setCalloutGraphicResourceId(int calloutGraphicResourceId) {
        this.calloutGraphicResourceId = calloutGraphicResourceId;
    }

    public String getCalloutText() {
        return calloutText;
    }

    public void setCalloutText(String calloutText) {
        this.calloutText = calloutText;
    }

    public CalloutData() {}

    /**
     * Must read in writeToParcel's order, int first and then string; a mismatch would decode the
     * text bytes as the id.
     */
    protected CalloutData(Parcel in) {
        setCalloutGraphicResourceId(in.readInt());
        setCalloutText(in.readString());
    }

    public static final Creator<CalloutData> CREATOR = new Creator<CalloutData>() {
        @Override
        public CalloutData createFromParcel(Parcel in) {
            return new CalloutData(in);
        }

        @Override
        public CalloutData[] newArray(int size) {
            return new CalloutData[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getCalloutGraphicResourceId());
        dest.writeString(getCalloutText());

    }
}
