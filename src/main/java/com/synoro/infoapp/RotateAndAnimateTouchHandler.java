/*
 * Turns touch gestures on a RotateAndAnimateView into picture changes. Each event goes first to a
 * gesture detector, whose inner listener handles double tap, single tap and fling. Only events the
 * detector does not report as handled reach the down/move/up switch, where horizontal drags step
 * the view's angle by the data's increment. The drag-tracking fields are shared by the switch and
 * the listener, and the listener resets them at the end of a fling. Vertical flings move to the
 * next or previous content entry in MenuContent and load its picture set into the view.
 */
package com.synoro.infoapp;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.GestureDetectorCompat;

public class RotateAndAnimateTouchHandler implements View.OnTouchListener {

    private RotateAndAnimateView theView;

    private static final String DEBUG_TAG = "debug_tag";

    private static final int SLOP_SCALE_FACTOR = 2;

    /**
     * The event being handled. The helper methods read it instead of taking it as a parameter.
     */
    private MotionEvent theEvent=null;
    private float lastTouchDownX=-1;
    private float lastX=-1;
    private float lastY=-1;
    /**
     * X where the current swipe segment began. The picture steps once the finger is far enough
     * from it.
     */
    private float referenceX=-1;
    /**
     * 1 when the finger moves left or stays level, 2 when it moves right, and -1 when no direction
     * is set.
     */
    private int lastDirection=-1;
    /**
     * Set once a horizontal drag has begun in this gesture. It decides whether the end of the
     * gesture reports a rotation.
     */
    private boolean firstMoveHasOccurred=false;

    private GestureDetectorCompat mDetector;

    public RotateAndAnimateTouchHandler(RotateAndAnimateView theView) {
        super();
        this.theView = theView;
        mDetector = new GestureDetectorCompat(this.theView.getContext(), new RotateAndAnimateTouchHandler.GestureListener());
    }

    public void setViewToNull(){
        this.theView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.d(DEBUG_TAG,"\nNew MotionEvent");

        this.theEvent=event;
        int action=theEvent.getActionMasked();

        // With this listener, the events reported as handled include the second press of a double
        // tap and the release of a fling, so those skip the switch below.
        if (!mDetector.onTouchEvent(theEvent)) {
            switch(action) {
                case MotionEvent.ACTION_DOWN: {
                    Log.d(DEBUG_TAG,"DOWN");
                    lastTouchDownX=theEvent.getX();
                    referenceX=theEvent.getX();
                    lastX=theEvent.getX();
                    lastY=theEvent.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A move counts only when it is more horizontal than vertical relative to the
                    // last recorded point.
                    if(isMoveLegit()) {

                        Log.d(DEBUG_TAG,"Legitimate move");

                        if(!firstMoveHasOccurred) {
                            Log.d(DEBUG_TAG,"First drag move");
                            firstMoveHasOccurred = true;
                            lastDirection = getCurrentDirection();
                            lastX = theEvent.getX();
                            lastY = theEvent.getY();
                        }

                        else { //the first move has already occurred
                            // On a reversal, the distance toward the next step counts from the
                            // turning point.
                            if (lastDirection != getCurrentDirection()){
                                // referenceX is kept for tracking the length of the swype of the finger on the screen
                                referenceX = lastX;
                                lastDirection = getCurrentDirection();
                            }
                            lastX = theEvent.getX();
                            lastY = theEvent.getY();
                        }

                        // Example: a scaled touch slop of 16 px gives an 8 px threshold, so each 8
                        // px of travel from referenceX moves the angle one increment.
                        if(shouldPictureBeChanged()) {
                            if (lastDirection == 1) {
                                // The angle wraps around: with a 15 degree step, a leftward drag
                                // takes 345 to 0 and a rightward drag takes 0 to 345.
                                if (theView.getCurrentAngle() == 360 - theView.getData().getDegreeIncrement())
                                    theView.rotateToAngle(0,false);
                                else theView.rotateToAngle(theView.getCurrentAngle() + theView.getData().getDegreeIncrement(),false);
                            }
                            else if (lastDirection == 2) {
                                if (theView.getCurrentAngle() == 0)
                                    theView.rotateToAngle(360 - theView.getData().getDegreeIncrement(),false);
                                else theView.rotateToAngle(theView.getCurrentAngle() - theView.getData().getDegreeIncrement(),false);
                            }
                            Log.d(DEBUG_TAG,"Picture changed");
                            // Restarting the segment here gives one step per threshold distance,
                            // not one per event.
                            referenceX = theEvent.getX();
                        }
                    }
                    else {
                        // A mostly vertical move clears the direction and restarts the segment
                        // from this point, so it never counts toward a step.
                        Log.d(DEBUG_TAG,"Illegitimate move");
                        lastX=theEvent.getX();
                        lastY=theEvent.getY();
                        referenceX=theEvent.getX();
                        lastDirection=-1;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    Log.d(DEBUG_TAG, "UP");

                    // Only a gesture with at least one horizontal move reports a rotation.
                    if(firstMoveHasOccurred){
                        theView.contentChangedListener.onRotate();
                    }

                    firstMoveHasOccurred=false;
                    lastX=theEvent.getX();
                    lastY=theEvent.getY();
                    referenceX=-1;
                    lastDirection=-1;

                    break;
                }
                default:
                    // Other actions, such as pointer and cancel events, are reported as not
                    // handled and leave the drag state as it is.
                    return false;
            }
        }
        return true;
    }

    private boolean isMoveLegit(){
        // Ties count as not horizontal.
        if((Math.abs(theEvent.getX()-lastX)>Math.abs(theEvent.getY()-lastY)))
            return true;
        else
            return false;
    }

    private boolean isFlingLegit(MotionEvent e1, MotionEvent e2){
        // Compares the whole path from press to release, so a fling counts only when it is more
        // vertical than horizontal.
        if((Math.abs(e1.getY()-e2.getY())>Math.abs(e1.getX()-e2.getX())))
            return true;
        else
            return false;
    }

    private int getCurrentDirection(){
        // Equal x gives direction 1.
        if(theEvent.getX() > lastX){
            return 2;
        }
        else return 1;
    }

    private boolean shouldPictureBeChanged(){
        // The slop is the platform's scaled distance a touch may travel before it counts as a
        // scroll. Halving it with integer division makes the steps finer.
        int touchSlop = ViewConfiguration.get(theView.getContext()).getScaledTouchSlop();
        if(Math.abs(lastX-referenceX) >= touchSlop/SLOP_SCALE_FACTOR)
            return true;
        else return false;
    }

    private int getFlingDirection (MotionEvent e1, MotionEvent e2) {
        // Screen y grows downward, so 1 means the finger ended higher than it started.
        if(e1.getY() > e2.getY()) return 1;
        else return 2;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener  {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d(DEBUG_TAG, "double tap detected");
            // Resets the drag references before jumping back to angle 0.
            lastTouchDownX = theEvent.getX();
            referenceX = theEvent.getX();
            lastX = theEvent.getX();
            lastY = theEvent.getY();
            theView.rotateToAngle(0,true);
            theView.contentChangedListener.onRotateBackToAnterior();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            theView.contentInfoDisplayRequest();
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(isFlingLegit(e1, e2)) {
                Log.d(DEBUG_TAG, "legit fling detected");
                Log.d(DEBUG_TAG, "X velocity: " + velocityX);
                Log.d(DEBUG_TAG, "Y velocity: " + velocityY);
                int direction = getFlingDirection(e1, e2);
                boolean pictureSetShouldBeChanged;
                // Item IDs are 1-based positions in MenuContent.ITEMS, which is why the lookups
                // use newIndex - 1. An upward fling needs an entry after the current one, and a
                // downward fling needs one before it. For example, with 10 items and ID 10, an
                // upward fling changes nothing.
                pictureSetShouldBeChanged = (direction == 1) ? MenuContent.currentlySelectedItemID != MenuContent.ITEMS.size() : MenuContent.currentlySelectedItemID != 1;
                if (pictureSetShouldBeChanged) {
                    theView.contentChangedListener.onNextScreen();
                    // Touch response stops and the high-res loader is cancelled before the data is
                    // swapped, and both start again afterwards.
                    theView.stopTouchResponse();
                    theView.cancelHighResLoader();
                    Log.d(DEBUG_TAG, "picture set should be changed");
                    RotateAndAnimateData newData = new RotateAndAnimateData(theView.getContext());
                    if (direction == 1) {
                        int newIndex = MenuContent.currentlySelectedItemID + 1;
                        // A header is skipped by moving one further, so from ID 4 with a header at
                        // ID 5 the new set is ID 6. If that entry is not content either, no set is
                        // loaded.
                        if (MenuContent.ITEMS.get(newIndex - 1) instanceof MenuContent.MenuItemHeader) newIndex++;
                        if (MenuContent.ITEMS.get(newIndex - 1) instanceof MenuContent.MenuItemContent) {
                            MenuContent.MenuItemContent item = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(newIndex - 1);
                            newData.addPictureSet(item.getInitialAnimationVideoFileName(), item.getRotationPicturesFileNamePrefix(), item.getLabelsFileName(), item.getBackgroundFileName());
                            theView.changeDataAndRefreshViews(newData, newIndex);
                        }
                    } else {
                        int newIndex = MenuContent.currentlySelectedItemID - 1;
                        // Going back, a header is skipped unless it is the first entry. In that
                        // case the content check below fails and no set is loaded.
                        if (MenuContent.ITEMS.get(newIndex - 1) instanceof MenuContent.MenuItemHeader && newIndex > 1)
                            newIndex--;
                        if (MenuContent.ITEMS.get(newIndex - 1) instanceof MenuContent.MenuItemContent) {
                            MenuContent.MenuItemContent item = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(newIndex - 1);
                            newData.addPictureSet(item.getInitialAnimationVideoFileName(), item.getRotationPicturesFileNamePrefix(), item.getLabelsFileName(), item.getBackgroundFileName());
                            theView.changeDataAndRefreshViews(newData, newIndex);
                        }
                    }
                    // The high-res loader starts only when the current data has a cache.
                    if(theView.getData().getRotateCache() != null)
                        theView.startHighResLoader();
                    theView.startTouchResponse();
                }
            }
            else {
                Log.d(DEBUG_TAG, "side fling detected");
                // a drag lifted while still moving ends here, not in ACTION_UP
                if(firstMoveHasOccurred){
                    theView.contentChangedListener.onRotate();
                }
            }

            // Every fling, vertical or sideways, ends the gesture here, because the detector
            // handled the release and ACTION_UP never reaches the switch.
            firstMoveHasOccurred=false;
            lastX=e2.getX();
            lastY=e2.getY();
            referenceX=-1;
            lastDirection=-1;

            return true;
        }
    }

}
