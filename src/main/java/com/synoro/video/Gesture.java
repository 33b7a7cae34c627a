package com.synoro.video;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stop of an interactive video: at time (ms into the clip) the video halts until the user
 * performs type, prompted by arrows placed at startPoint and turned by angle (degrees).
 */
public class Gesture implements Parcelable {

    private GestureType type = GestureType.NONE;
    private int time;
    private Point startPoint = new Point();
    private float angle;

    public Gesture() {}

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Gesture(Parcel in) {
        type = GestureType.fromInt(in.readInt());
        time = in.readInt();
        startPoint = in.readParcelable(Point.class.getClassLoader());
        angle = in.readFloat();
    }

    public static final Creator<Gesture> CREATOR = new Creator<Gesture>() {
        @Override
        public Gesture createFromParcel(Parcel in) {
            return new Gesture(in);
        }

        @Override
        public Gesture[] newArray(int size) {
            return new Gesture[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.toInt());
        dest.writeInt(time);
        dest.writeParcelable(startPoint, flags);
        dest.writeFloat(angle);
    }

    public GestureType getType() {
        return type;
    }

    public void setType(GestureType type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
