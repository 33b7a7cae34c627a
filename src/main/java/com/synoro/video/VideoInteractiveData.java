/*
 * Holds a video's name, URL, source path, a set of integer resource IDs and a list of Gesture
 * objects, and carries them between Android components as a Parcelable. Callers fill it through
 * setters. writeToParcel then flattens the fields in a fixed order, and CREATOR rebuilds a copy
 * through the Parcel constructor, which reads them back in that same order. The two methods must
 * stay in step, because adding, removing or reordering a field in one but not the other shifts
 * every later read.
 */
package com.synoro.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoInteractiveData implements Parcelable {

  public static String DATA_KEY = "com.synoro.drawing.VideoInteractiveData";

  /**
   * Android finds this static field by name when unparceling; newArray only allocates an empty
   * typed array for bulk reads.
   */
  public static final Parcelable.Creator<VideoInteractiveData> CREATOR = new Parcelable.Creator<VideoInteractiveData>() {
    public VideoInteractiveData createFromParcel(Parcel in) {
      return new VideoInteractiveData(in);
    }

    public VideoInteractiveData[] newArray(int size) {
      return new VideoInteractiveData[size];
    }
  };
  private String name;
  private String url;
  private int activityResourceId;
  private int menuResourceId;
  private int menuEmailOptionResourceId;
  private int menuRewindOptionResourceId;
  private int menuRevertOptionResourceId;
  private int videoViewResourceId;
  private int arrowOneResourceId;
  private int arrowTwoResourceId;
  private String videoSourcePath;
  /**
   * Starts as an empty list so a default-constructed instance returns a non-null list from
   * getGestures; the Parcel constructor replaces it.
   */
  private ArrayList<Gesture> gestures = new ArrayList<>();

  public VideoInteractiveData() {
  }

  /**
   * Reads two strings, eight ints, one string and then the typed list, exactly mirroring
   * writeToParcel. If writeToParcel wrote url before name, this constructor would put the URL into
   * name.
   */
  public VideoInteractiveData(Parcel in) {
    name = in.readString();
    url = in.readString();
    activityResourceId = in.readInt();
    menuResourceId = in.readInt();
    menuEmailOptionResourceId = in.readInt();
    menuRewindOptionResourceId = in.readInt();
    menuRevertOptionResourceId = in.readInt();
    videoViewResourceId = in.readInt();
    arrowOneResourceId = in.readInt();
    arrowTwoResourceId = in.readInt();
    videoSourcePath = in.readString();
    // Each element is rebuilt through Gesture.CREATOR; a null list written by writeTypedList comes
    // back as null rather than empty.
    gestures = in.createTypedArrayList(Gesture.CREATOR);
  }

  /**
   * Zero means the parceled contents hold no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * The flags argument is not consulted, so every write produces the same layout.
   */
  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(name);
    parcel.writeString(url);
    parcel.writeInt(activityResourceId);
    parcel.writeInt(menuResourceId);
    parcel.writeInt(menuEmailOptionResourceId);
    parcel.writeInt(menuRewindOptionResourceId);
    parcel.writeInt(menuRevertOptionResourceId);
    parcel.writeInt(videoViewResourceId);
    parcel.writeInt(arrowOneResourceId);
    parcel.writeInt(arrowTwoResourceId);
    parcel.writeString(videoSourcePath);
    parcel.writeTypedList(gestures);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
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

  public int getMenuRewindOptionResourceId() {
    return menuRewindOptionResourceId;
  }

  public void setMenuRewindOptionResourceId(int menuRewindOptionResourceId) {
    this.menuRewindOptionResourceId = menuRewindOptionResourceId;
  }

  public int getMenuRevertOptionResourceId() {
    return menuRevertOptionResourceId;
  }

  public void setMenuRevertOptionResourceId(int menuRevertOptionResourceId) {
    this.menuRevertOptionResourceId = menuRevertOptionResourceId;
  }

  public int getVideoViewResourceId() {
    return videoViewResourceId;
  }

  public void setVideoViewResourceId(int videoViewResourceId) {
    this.videoViewResourceId = videoViewResourceId;
  }

  public int getArrowOneResourceId() {
    return arrowOneResourceId;
  }

  public void setArrowOneResourceId(int arrowOneResourceId) {
    this.arrowOneResourceId = arrowOneResourceId;
  }

  public int getArrowTwoResourceId() {
    return arrowTwoResourceId;
  }

  public void setArrowTwoResourceId(int arrowTwoResourceId) {
    this.arrowTwoResourceId = arrowTwoResourceId;
  }

  public String getVideoSourcePath() {
    return videoSourcePath;
  }

  public void setVideoSourcePath(String videoSourcePath) {
    this.videoSourcePath = videoSourcePath;
  }

  /**
   * Returns the live list rather than a copy, so caller edits change this object and what it later
   * parcels.
   */
  public ArrayList<Gesture> getGestures() {
    return gestures;
  }

  /**
   * Keeps the given reference as is, including null.
   */
  public void setGestures(ArrayList<Gesture> gestures) {
    this.gestures = gestures;
  }
}
