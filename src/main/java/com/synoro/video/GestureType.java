/*
 * Lists the gestures a video stop can wait for. Each gesture maps to a fixed integer code from 0
 * to 7 and back, so the codes do not depend on the declaration order of the constants.
 */
package com.synoro.video;

public enum GestureType {
    NONE,
    TAP,
    SWIPE_UP,
    SWIPE_DOWN,
    PINCH_IN,
    PINCH_OUT,
    SWIPE_RIGHT,
    SWIPE_LEFT;

    /**
     * Returns this gesture's code. For example, TAP gives 1 and SWIPE_LEFT gives 7.
     */
    public int toInt() {
        switch (this) {
            case NONE:
                return 0;
            case TAP:
                return 1;
            case SWIPE_UP:
                return 2;
            case SWIPE_DOWN:
                return 3;
            case PINCH_IN:
                return 4;
            case PINCH_OUT:
                return 5;
            case SWIPE_RIGHT:
                return 6;
            case SWIPE_LEFT:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Reverses toInt. Any value outside 0 to 7, such as -1 or 8, returns NONE instead of throwing.
     */
    public static GestureType fromInt(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return TAP;
            case 2:
                return SWIPE_UP;
            case 3:
                return SWIPE_DOWN;
            case 4:
                return PINCH_IN;
            case 5:
                return PINCH_OUT;
            case 6:
                return SWIPE_RIGHT;
            case 7:
                return SWIPE_LEFT;
            default:
                return NONE;
        }
    }

}
