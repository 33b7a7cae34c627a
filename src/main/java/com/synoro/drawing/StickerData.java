package com.synoro.drawing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class to hold the data for a sticker layer of a Drawing
 */
public class StickerData implements Parcelable {
    /**
     * Order must match writeToParcel: a flag byte, the typed list, then three ints.
     */
    protected StickerData(Parcel in) {
        showCallouts = in.readByte() != 0;
            // Returns null if a null list was written. Otherwise it returns a new list.
            calloutData = in.createTypedArrayList(CalloutData.CREATOR);
        calloutDialogLayoutResourceId = in.readInt();
        calloutDialogCancelResourceId = in.readInt();
        stickerGraphicResourceId = in.readInt();
    }

    public static final Creator<StickerData> CREATOR = new Creator<StickerData>() {
        @Override
        public StickerData createFromParcel(Parcel in) {
            return new StickerData(in);
        }

        @Override
        public StickerData[] newArray(int size) {
            return new StickerData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, with 1 meaning true, because Parcel.writeBoolean exists
        // only from API 29.
        dest.writeByte((byte) (showCallouts ? 1 : 0));
        dest.writeTypedList(calloutData);
        dest.writeInt(calloutDialogLayoutResourceId);
        dest.writeInt(calloutDialogCancelResourceId);
        dest.writeInt(stickerGraphicResourceId);
    }

    /**
     * Resource ID of the sticker image
     */
    private int stickerGraphicResourceId;

    /**
     * If this sticker has calloutData, then the following variables will be filled.
     * If not, the list stays empty.
     */
    private ArrayList<CalloutData> calloutData;

    /**
     * Resource ID of the Layout of the callout dialog
     */
    private int calloutDialogLayoutResourceId;

    /**
     * Resource ID of the Cancel button on the callout dialog
     */
    private int calloutDialogCancelResourceId;

    /**
     * Whether or not callouts are shown. Defaults to false.
      */
    private boolean showCallouts;

    /**
     * The list starts empty rather than null. All IDs start at 0.
     */
    public StickerData()
    {
        showCallouts = false;
        calloutData = new ArrayList<>();
    }
    public int getStickerGraphicResourceId() {
        return stickerGraphicResourceId;
    }

    public void setStickerGraphicResourceId(int stickerGraphicResourceId) {
        this.stickerGraphicResourceId = stickerGraphicResourceId;
    }

    /**
     * Returns the live list, so adding to it changes this sticker and what gets parcelled.
     */
    public ArrayList<CalloutData> getCalloutData() {
        return calloutData;
    }

    public void setCalloutData(ArrayList<CalloutData> calloutData) {
        this.calloutData = calloutData;
    }

    public int getCalloutDialogLayoutResourceId() {
        return calloutDialogLayoutResourceId;
    }

    public void setCalloutDialogLayoutResourceId(int calloutDialogLayoutResourceId) {
        this.calloutDialogLayoutResourceId = calloutDialogLayoutResourceId;
    }

    public int getCalloutDialogCancelResourceId() {
        return calloutDialogCancelResourceId;
    }

    public void setCalloutDialogCancelResourceId(int calloutDialogCancelResourceId) {
        this.calloutDialogCancelResourceId = calloutDialogCancelResourceId;
    }

    public boolean showsCallouts() {
        return showCallouts;
    }

    public void setShowCallouts(boolean showCallouts) {
        this.showCallouts = showCallouts;
    }
}
