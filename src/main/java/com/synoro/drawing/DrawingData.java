package com.synoro.drawing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class to hold the essential data for a Drawing that will be passed in an Intent
 */
public class DrawingData implements Parcelable {

    /**
     * Key under which this object is stored in the Intent extras. Sender and receiver must use the
     * same string.
     */
    public static String DATA_KEY = "com.synoro.drawing.DrawingData";

    /**
     * Leaves every ID at 0 and both StickerData fields null until the setters are called. Android
     * never assigns 0 as a resource ID.
     */
    public DrawingData() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so adding, removing or reordering a field here without the same change there shifts every
     * later value into the wrong field.
     */
    protected DrawingData(Parcel in) {
        activityResourceId = in.readInt();
        menuResourceId = in.readInt();
        menuEmailOptionResourceId = in.readInt();
        baseImageResourceId = in.readInt();
        eraseButtonResourceId = in.readInt();
        occlusionButtonResourceId = in.readInt();
        stentButtonResourceId = in.readInt();
        paintButtonResourceId = in.readInt();
        paintPressedButtonResourceId = in.readInt();
        drawingViewResourceId = in.readInt();
        occlusionViewResourceId = in.readInt();
        stentViewResourceId = in.readInt();
        containerLayoutResourceId = in.readInt();
        toolsLayoutResourceId = in.readInt();
        smallSizeResourceId = in.readInt();
        mediumSizeResourceId = in.readInt();
        largeSizeResourceId = in.readInt();
        // StickerData's class loader is needed so the nested Parcelable type can be found when
        // unparcelling. A sticker written as null is read back as null.
        occlusionData = in.readParcelable(StickerData.class.getClassLoader());
        stentData = in.readParcelable(StickerData.class.getClassLoader());
    }

    /**
     * Android finds this through a public static field named exactly CREATOR. Renaming it or
     * making it non-static breaks unparcelling.
     */
    public static final Creator<DrawingData> CREATOR = new Creator<DrawingData>() {
        @Override
        public DrawingData createFromParcel(Parcel in) {
            return new DrawingData(in);
        }

        @Override
        public DrawingData[] newArray(int size) {
            return new DrawingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityResourceId);
        dest.writeInt(menuResourceId);
        dest.writeInt(menuEmailOptionResourceId);
        dest.writeInt(baseImageResourceId);
        dest.writeInt(eraseButtonResourceId);
        dest.writeInt(occlusionButtonResourceId);
        dest.writeInt(stentButtonResourceId);
        dest.writeInt(paintButtonResourceId);
        dest.writeInt(paintPressedButtonResourceId);
        dest.writeInt(drawingViewResourceId);
        dest.writeInt(occlusionViewResourceId);
        dest.writeInt(stentViewResourceId);
        dest.writeInt(containerLayoutResourceId);
        dest.writeInt(toolsLayoutResourceId);
        dest.writeInt(smallSizeResourceId);
        dest.writeInt(mediumSizeResourceId);
        dest.writeInt(largeSizeResourceId);
        // Passes the caller's flags on to the nested StickerData. A null field is written as null
        // and is read back as null.
        dest.writeParcelable(occlusionData, flags);
        dest.writeParcelable(stentData, flags);
    }

    /**
     * Resource ID of this Activity
     */
    private int activityResourceId;

    /**
     * Resource ID of the menu.
     */
    private int menuResourceId;

    /**
     * Resource ID of the Email option menu item.
     */
    private int menuEmailOptionResourceId;

    /**
     * Resource ID of the base image to be drawn into
     */
    private int baseImageResourceId;

    /**
     * ID of the button to erase the drawing layers
     */
    private int eraseButtonResourceId;

    /**
     * ID of the button to show/place the occlusion layer
     */
    private int occlusionButtonResourceId;

    /**
     * ID of the button to show/place the stent layer
     */
    private int stentButtonResourceId;

    /**
     * Resource ID of the colored paint button
     */
    private int paintButtonResourceId;

    /**
     * Resource ID of the colored paint PRESSED button
     */
    private int paintPressedButtonResourceId;

    private int drawingViewResourceId;

    /**
     * ID of the drawing view for the Occlusion layer
     */
    private int occlusionViewResourceId;

    /**
     * ID of the drawing view for the Stent layer
     */
    private int stentViewResourceId;

    /**
     * ID of the main container layout that holds all the views
     */
    private int containerLayoutResourceId;

    /**
     * ID of the tools layout that holds the tool buttons
     */
    private int toolsLayoutResourceId;

    /**
     * ID of the size sizeSmallButton of the drawing tools layout
     */
    private int smallSizeResourceId;

    /**
     * ID of the size mediumButton of the drawing tools layout
     */
    private int mediumSizeResourceId;

    /**
     * ID of the size largeButton of the drawing tools layout
     */
    private int largeSizeResourceId;

    /**
     * Data relating to the Occlusion sticker: callout data, callout dialog layout ID
     */
    private StickerData occlusionData;

    /**
     * Data relating to the stent sticker: callout data, callout dialog, layout ID
     */
    private StickerData stentData;

    public int getBaseImageResourceId() {
        return baseImageResourceId;
    }

    public void setBaseImageResourceId(int baseImageResourceId) {
        this.baseImageResourceId = baseImageResourceId;
    }

    public int getEraseButtonResourceId() {
        return eraseButtonResourceId;
    }

    public void setEraseButtonResourceId(int eraseButtonResourceId) {
        this.eraseButtonResourceId = eraseButtonResourceId;
    }

    public int getOcclusionButtonResourceId() {
        return occlusionButtonResourceId;
    }

    public void setOcclusionButtonResourceId(int occlusionButtonResourceId) {
        this.occlusionButtonResourceId = occlusionButtonResourceId;
    }

    public int getStentButtonResourceId() {
        return stentButtonResourceId;
    }

    public void setStentButtonResourceId(int stentButtonResourceId) {
        this.stentButtonResourceId = stentButtonResourceId;
    }

    public int getActivityResourceId() {
        return activityResourceId;
    }

    public void setActivityResourceId(int activityResourceId) {
        this.activityResourceId = activityResourceId;
    }

    public int getMenuResourceId() {
        return menuResourceId;
    }

    public void setMenuResourceId(int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    public int getMenuEmailOptionResourceId() {
        return menuEmailOptionResourceId;
    }

    public void setMenuEmailOptionResourceId(int menuEmailOptionResourceId) {
        this.menuEmailOptionResourceId = menuEmailOptionResourceId;
    }

    public int getPaintButtonResourceId() {
        return paintButtonResourceId;
    }

    public void setPaintButtonResourceId(int paintButtonResourceId) {
        this.paintButtonResourceId = paintButtonResourceId;
    }

    public int getPaintPressedButtonResourceId() {
        return paintPressedButtonResourceId;
    }

    public void setPaintPressedButtonResourceId(int paintPressedButtonResourceId) {
        this.paintPressedButtonResourceId = paintPressedButtonResourceId;
    }

    public int getDrawingViewResourceId() {
        return drawingViewResourceId;
    }

    public void setDrawingViewResourceId(int drawingViewResourceId) {
        this.drawingViewResourceId = drawingViewResourceId;
    }

    public int getOcclusionViewResourceId() {
        return occlusionViewResourceId;
    }

    public void setOcclusionViewResourceId(int occlusionViewResourceId) {
        this.occlusionViewResourceId = occlusionViewResourceId;
    }

    public int getStentViewResourceId() {
        return stentViewResourceId;
    }

    public void setStentViewResourceId(int stentViewResourceId) {
        this.stentViewResourceId = stentViewResourceId;
    }

    public int getContainerLayoutResourceId() {
        return containerLayoutResourceId;
    }

    public void setContainerLayoutResourceId(int containerLayoutResourceId) {
        this.containerLayoutResourceId = containerLayoutResourceId;
    }

    public int getToolsLayoutResourceId() {
        return toolsLayoutResourceId;
    }

    public void setToolsLayoutResourceId(int toolsLayoutResourceId) {
        this.toolsLayoutResourceId = toolsLayoutResourceId;
    }

    public int getSmallSizeResourceId() {
        return smallSizeResourceId;
    }

    public void setSmallSizeResourceId(int smallSizeResourceId) {
        this.smallSizeResourceId = smallSizeResourceId;
    }

    public int getMediumSizeResourceId() {
        return mediumSizeResourceId;
    }

    public void setMediumSizeResourceId(int mediumSizeResourceId) {
        this.mediumSizeResourceId = mediumSizeResourceId;
    }

    public int getLargeSizeResourceId() {
        return largeSizeResourceId;
    }

    public void setLargeSizeResourceId(int largeSizeResourceId) {
        this.largeSizeResourceId = largeSizeResourceId;
    }

    /**
     * Returns the stored object itself, so changes made through it change this DrawingData.
     */
    public StickerData getOcclusionData() {
        return occlusionData;
    }

    /**
     * Stores the reference as given. Null is accepted and parcels as null.
     */
    public void setOcclusionData(StickerData occlusionData) {
        this.occlusionData = occlusionData;
    }

    /**
     * Returns the stored object itself, so changes made through it change this DrawingData.
     */
    public StickerData getStentData() {
        return stentData;
    }

    public void setStentData(StickerData stentData) {
        this.stentData = stentData;
    }
}
