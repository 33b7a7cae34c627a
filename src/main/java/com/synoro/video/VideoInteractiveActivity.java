/*
 * Plays a video that halts at a series of stops and continues only when the user performs the
 * gesture each stop expects. Each stop is a gesture entry in the parcelled data, holding a time,
 * type, angle and start point, and currentStop indexes the current one. A Timer polls the playback
 * position every 100 ms, pauses the video at the stop's time and calls promptGesture, which loops
 * arrow animations that hint at the expected motion. Touches feed a fling detector and a scale
 * detector, whose callbacks turn swipes and pinches into GestureType values and pass them to
 * processGestureType to resume playback and advance the stop. Menu items rewind, step back one
 * stop or share a link by email, and analytics events record playback, completion and sharing.
 */
package com.synoro.video;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synoro.infoapp.ActivitySwitchingHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.acc.csexplorer.R;

/**
 * Serves as the listener for both gesture detectors. The callbacks below therefore fire for the
 * touches that onTouchEvent forwards.
 */
public class VideoInteractiveActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final String DEBUG_TAG = "Gestures";
    /**
     * Parcel from the launching intent that supplies the layout, view ids, menu ids, video path,
     * URL and ordered gesture list. Nearly every method reads from it.
     */
    VideoInteractiveData data = null;
    private static final int POLLING_INTERVAL_MS = 100;

    private VideoView video = null;
    private Timer timer;
    /**
     * Playback position in ms. onPrepared seeks to 200 ms before it; it is set by
     * onRestoreInstanceState and the revert menu item.
     */
    private int position = 0;
    /**
     * Index into data.getGestures() of the stop now awaited. processGestureType increments it only
     * while it is below the last index, and the revert item decrements it only while it is above
     * 0.
     */
    private int currentStop = 0;
    /**
     * Reference width in pixels that promptGesture scales gesture start points and arrow travel
     * from. onCreate sets it to 1024.
     */
    private int videoWidth = 0;

    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private ImageView arrowOne;
    private ImageView arrowTwo;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True between onResume and onPause. The polling runnable checks it and stops its timer when
     * the activity is not in the foreground.
     */
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            data = bundle.getParcelable(VideoInteractiveData.DATA_KEY);
        }
        // data is used here without a null check, so the launching intent must carry the parcel
        // under DATA_KEY.
        setTitle(data.getName());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The layout and every view id come from data, so this one activity shows whichever layout
        // the parcel names.
        setContentView(data.getActivityResourceId());

        arrowOne = (ImageView) findViewById(data.getArrowOneResourceId());
        arrowTwo = (ImageView) findViewById(data.getArrowTwoResourceId());
        arrowOne.setVisibility(View.INVISIBLE);
        arrowTwo.setVisibility(View.INVISIBLE);

        video = (VideoView) findViewById(data.getVideoViewResourceId());

        String uriPath = data.getVideoSourcePath();

        // If parsing or setting the URI throws, the error is logged and onCreate continues.
        try {
            Uri uri = Uri.parse(uriPath);

            video.setVideoURI(uri);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        MediaMetadataRetriever metaDataSource = new MediaMetadataRetriever();
        metaDataSource.setDataSource(this, Uri.parse(uriPath));
        videoWidth = 1024;
        try {
            metaDataSource.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        video.requestFocus();

        // Runs once the player has loaded the source. It seeks 200 ms before the saved position so
        // playback resumes with a little lead-in; for example, position 5000 resumes at 4800,
        // while 150 resumes at 0. It then arms polling for the current stop's time.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video.pause();

                // Jump back 200 ms
                if (position >= 200) {
                    video.seekTo(position - 200);
                } else {
                    video.seekTo(0);
                }
                video.start();

                // Log playback event
                Bundle bundle = new Bundle();
                bundle.putString("action", "started_video");
                bundle.putString("screen", data.getName());
                mFirebaseAnalytics.logEvent("playback", bundle);

                //One video polling loop
                int interval = data.getGestures().get(currentStop).getTime();
                initVideoProgressPolling(interval);
            }
        });

        // When video completes, log completion event
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "played_video_to_end");
                bundle.putString("screen", data.getName());
                mFirebaseAnalytics.logEvent("playback", bundle);
            }
        });

        // Instantiate the gesture detector with the
        // activity context and an implementation of
        // GestureDetector.OnGestureListener
        gestureDetector = new GestureDetectorCompat(this, this);
        // Both detectors receive each touch through onTouchEvent, and this activity is the
        // listener for each.
        scaleDetector = new ScaleGestureDetector(this, this);
    }

    /**
     * Sizes the video view to the largest 4:3 box that fits the display. On a 1920x1080 screen,
     * 1920/4*3 = 1440 exceeds 1080, so the width becomes 1080/3*4 = 1440. On a 1080x1920 screen,
     * the height becomes 1080/4*3 = 810. Integer division truncates before the multiply, so sizes
     * can end a few pixels below exact 4:3.
     */
    private void layoutVideo() {
        FrameLayout container = (FrameLayout) findViewById(R.id.containerLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        if ((width / 4 * 3) > height) {
            width = (height / 3 * 4);
        } else {
            height = (width / 4 * 3);
        }

        // This cast requires the video view's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) video.getLayoutParams();
        lp.width = width;
        lp.height = height;
        video.setLayoutParams(lp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(data.getMenuResourceId(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compares against three menu ids taken from data. Any other item is also reported as
        // handled, because the method returns true.
        if (item.getItemId() == data.getMenuEmailOptionResourceId()) {
            sendEmail();
        } else if (item.getItemId() == data.getMenuRewindOptionResourceId()) {
            // Rewind restarts at the first stop. If stop 0 has a positive time, playback runs and
            // polling waits for that time. A time of 0 or less asks for the gesture at once,
            // without starting playback.
            currentStop = 0;
            video.pause();
            video.seekTo(0);
            int interval = data.getGestures().get(0).getTime();
            if (interval > 0) {
                video.start();
                interval = data.getGestures().get(currentStop).getTime();
                initVideoProgressPolling(interval);
            } else {
                promptGesture();
            }
        } else if (item.getItemId() == data.getMenuRevertOptionResourceId()) {
            // Revert steps back one stop and replays from 200 ms before that stop's time; for
            // example, a time of 3000 seeks to 2800. Polling then pauses again at 3000, so the
            // user must repeat that gesture. At stop 0, nothing happens.
            if (currentStop > 0) {
                currentStop--;
                position = data.getGestures().get(currentStop).getTime();
                // Jump back 200 ms
                if (position >= 200) {
                    video.seekTo(position - 200);
                } else {
                    video.seekTo(0);
                }
                video.start();
                int interval = data.getGestures().get(currentStop).getTime();
                initVideoProgressPolling(interval);
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // Cancelling the timer stops position checks while the activity is in the background.
        // isActive catches any runnable that was already posted.
        cancelProgressPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Log current screen
        mFirebaseAnalytics.setCurrentScreen(this, data.getName(), null /* class override */);

        isActive = true;
        video.requestFocus();
        // Playback starts again on every resume, and polling is re-armed for the pending stop.
        // layoutVideo runs here so the 4:3 size follows the current orientation.
        video.start();

        //One video polling loop
        int interval = data.getGestures().get(currentStop).getTime();
        initVideoProgressPolling(interval);
        layoutVideo();
    }

    // Stores the current state data in case Activity gets killed
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        // Saves the position and stop index under the keys that onRestoreInstanceState reads back,
        // then pauses the video.
        savedInstanceState.putInt("Position", video.getCurrentPosition());
        savedInstanceState.putInt("CurrentStop", currentStop);
        video.pause();
    }

    // After rotation completes, restore the last playing position
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored position is also the value onPrepared seeks back from by 200 ms.
        position = savedInstanceState.getInt("Position");
        currentStop = savedInstanceState.getInt("CurrentStop");
        video.seekTo(position);
        layoutVideo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Every event goes to both detectors, so one touch sequence can produce both fling and
        // scale callbacks. The result returned is the superclass's, not the detectors'.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The axis with the larger speed picks the gesture. For example, velocityX -900 with
        // velocityY 300 gives SWIPE_LEFT, and velocityY -1200 with velocityX 200 gives SWIPE_UP,
        // since screen y grows downward. Equal magnitudes fall to the vertical branch.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                processGestureType(GestureType.SWIPE_RIGHT);
            } else {
                processGestureType(GestureType.SWIPE_LEFT);
            }
        } else {
            if (velocityY > 0) {
                processGestureType(GestureType.SWIPE_DOWN);
            } else {
                processGestureType(GestureType.SWIPE_UP);
            }
        }
        Log.d(DEBUG_TAG, "onFling: " + e1.toString()+e2.toString());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        Log.d(DEBUG_TAG, "onLongPress: " + event.toString());
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        Log.d(DEBUG_TAG, "onShowPress: " + event.toString());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Taps are only logged here; this method passes no gesture to processGestureType.
        Log.d(DEBUG_TAG, "onSingleTapUp: " + event.toString());
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Fires repeatedly during a pinch. A span that grew since the previous event reports
        // PINCH_OUT, and an equal or smaller span reports PINCH_IN.
        if(detector.getPreviousSpan() < detector.getCurrentSpan()){
            processGestureType(GestureType.PINCH_OUT);
        }else{
            processGestureType(GestureType.PINCH_IN);
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d(DEBUG_TAG, "onScaleBegin: " + detector.toString());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.d(DEBUG_TAG, "onScaleEnd: " + detector.getPreviousSpan() + " / " +detector.getCurrentSpan());
    }

    /**
     * Replaces any running timer with one that fires now and then every 100 ms. Each check is
     * posted to the video view so it runs on the UI thread. Once the position reaches stopAtMsec
     * while the video is playing, the check pauses the video, starts the prompt and cancels the
     * timer. If the position is past the stop but the video is not playing, the timer keeps
     * running.
     */
    private void initVideoProgressPolling(final int stopAtMsec) {
        //One video polling loop
        cancelProgressPolling();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                video.post(new Runnable() {
                    public void run() {
                        // Handles checks that were already queued when onPause cancelled the
                        // timer.
                        if (!isActive) {
                            cancelProgressPolling();
                            return;
                        }
                        int currentPos = video.getCurrentPosition();
                        if (currentPos >= stopAtMsec) {
                            // pause player
                            if (video.isPlaying())
                            {
                                video.pause();

                                promptGesture();

                                cancelProgressPolling();
                            }
                        }
                    }
                });
            }
        }, 0, POLLING_INTERVAL_MS);
    }

    private void cancelProgressPolling() {
        // Does nothing to a missing timer. Clearing the field makes a second call a no-op.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Anchors arrowOne, and arrowTwo for pinches, at the current stop's start point, scaled to the
     * view and rotated to the stop's angle. It then loops fade-in, 750 ms move, fade-out. Every
     * listener in the chain returns early once the video plays, which ends the loop.
     */
    private void promptGesture() {
        // Maps reference coordinates to view pixels. A view measured 768 px wide gives 768 / 1024
        // = 0.75.
        float ratio = (((float) video.getMeasuredWidth()) / ((float) videoWidth));

        float angle = data.getGestures().get(currentStop).getAngle();

        // Invert the angle to match Java coordinates;
        float arrowRotation = angle * -1;

        arrowOne.setRotation(arrowRotation);
        // arrowTwo points the opposite way. For example, angle 30 rotates arrowOne to -30 degrees
        // and arrowTwo to 150 degrees.
        arrowRotation += 180;
        arrowTwo.setRotation(arrowRotation);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)arrowOne.getLayoutParams();

        int travelDistance = 150;

        // Center the arrow on the start point
        Point start = data.getGestures().get(currentStop).getStartPoint();
        // Centres the arrow on the scaled point. For example, start (400, 300) at ratio 0.75 with
        // a 60x60 arrow gives leftMargin 300 - 30 = 270 and topMargin 225 - 30 = 195.
        lp.leftMargin = (int)(start.x * ratio) - (int)(arrowOne.getMeasuredWidth() / 2.0);
        lp.topMargin =  (int)(start.y * ratio) - (int)(arrowOne.getMeasuredHeight() / 2.0);

        arrowOne.setLayoutParams(lp);
        // Both arrows take the same params object, so they share one anchor and differ only by
        // translation.
        arrowTwo.setLayoutParams(lp);

        arrowOne.invalidate();
        arrowTwo.invalidate();

        // Travel distance scales with the view: 150 * 0.75 gives 112.5 px. Sin drives X and cos
        // drives Y, so angle 0 moves straight down and 90 moves right.
        double scaledTravelDistance = (travelDistance * ratio);
        double sin = Math.sin(Math.toRadians(angle));
        double cos = Math.cos(Math.toRadians(angle));

        // For non-pinch types the start offsets stay 0, so arrowOne moves out from the anchor by
        // transX, transY and arrowTwo is not shown.
        float transXStart = 0, transYStart = 0;
        float transX = (float)(sin * scaledTravelDistance);
        float transY = (float)(cos * scaledTravelDistance);

        boolean pinch = false;
        // Offsets are multiples of scaledTravelDistance along the direction. For PINCH_IN,
        // arrowOne goes from -1.6 to -0.6 and arrowTwo mirrors it from +1.6 to +0.6, so both close
        // on the start point. For PINCH_OUT they go from +0.5 to +1.5 and from -0.5 to -1.5,
        // moving apart.
        switch (data.getGestures().get(currentStop).getType()) {
            case PINCH_IN:
                transXStart = (float)(sin * -1.0 * ((scaledTravelDistance * 1.6)));
                transYStart = (float)(cos * -1.0 * ((scaledTravelDistance * 1.6)));
                pinch = true;
                break;
            case PINCH_OUT:
                transXStart = (float)(sin * (scaledTravelDistance / 2));
                transYStart = (float)(cos * (scaledTravelDistance / 2));
                pinch = true;
                break;
        }

        // The second arrow mirrors the first one
        float transXStartTwo = transXStart * -1;
        float transYStartTwo = transYStart * -1;
        float transXTwo = transX * -1;
        float transYTwo = transY * -1;

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(300);
        AlphaAnimation fadeInTwo = new AlphaAnimation(0.0f , 1.0f );
        fadeInTwo.setDuration(300);

        arrowOne.setTranslationX(transXStart);
        arrowOne.setTranslationY(transYStart);
        // arrowTwo is positioned and faded in only for pinches.
        if (pinch) {
            arrowTwo.setTranslationX(transXStartTwo);
            arrowTwo.setTranslationY(transYStartTwo);
            arrowTwo.startAnimation(fadeInTwo);
        }

        // The anonymous listeners can capture only effectively final variables. pinch, transXStart
        // and transYStart are reassigned above, so final copies are taken, while the other offsets
        // are captured directly.
        final boolean finalPinch = pinch;
        final float finalTransXStart = transXStart;
        final float finalTransYStart = transYStart;
        fadeIn.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation arg0) {
                // start moving the arrows when fadeIn ends (continue)
                if (video.isPlaying()) {
                    return;
                }
                // The move is relative to the arrow's current translation. Because a
                // TranslateAnimation does not keep its end position, the end state is set
                // explicitly when it finishes.
                TranslateAnimation animation = new TranslateAnimation(0, transX, 0, transY);
                animation.setDuration(750);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // start fadeOut when the move ends (continue)
                        if (video.isPlaying())
                        {
                            return;
                        }
                        // Holds arrowOne at the end of its move so the fade-out shows it there
                        // instead of back at the start.
                        arrowOne.setTranslationX(transX + finalTransXStart);
                        arrowOne.setTranslationY(transY + finalTransYStart);
                        AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
                        fadeOut.setDuration(300);
                        fadeOut.setAnimationListener(new Animation.AnimationListener(){
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                if (video.isPlaying())
                                {
                                    return;
                                }
                                // Resets to the start offset and restarts fadeIn. The same fadeIn
                                // and its listener are reused, which continues the cycle until the
                                // video plays.
                                arrowOne.setTranslationX(finalTransXStart);
                                arrowOne.setTranslationY(finalTransYStart);
                                arrowOne.startAnimation(fadeIn);
                                if (finalPinch)
                                {
                                    arrowTwo.setTranslationX(transXStartTwo);
                                    arrowTwo.setTranslationY(transYStartTwo);
                                    arrowTwo.startAnimation(fadeInTwo);
                                }
                            }
                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }
                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }
                        });

                        arrowOne.startAnimation(fadeOut);
                        if (finalPinch)
                        {
                            // Holds arrowTwo at the end of its mirrored move while it fades out in
                            // step with arrowOne.
                            arrowTwo.setTranslationX(transXTwo + transXStartTwo);
                            arrowTwo.setTranslationY(transYTwo + transYStartTwo);
                            AlphaAnimation fadeOutPinch = new AlphaAnimation(1.0f , 0.0f );
                            fadeOutPinch.setDuration(300);
                            arrowTwo.startAnimation(fadeOutPinch);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });

                arrowOne.startAnimation(animation);

                if (finalPinch)
                {
                    animation = new TranslateAnimation(0, transXTwo, 0, transYTwo);
                    animation.setDuration(750);
                    arrowTwo.startAnimation(animation);
                }
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

        arrowOne.startAnimation(fadeIn);
    }

    // TODO: Watch direction and distance traveled?
    private void processGestureType(GestureType gestureType) {
        // Playback resumes only when the video is paused and the gesture equals the current stop's
        // type; any other gesture is ignored. Clearing the animations stops the arrow loop at
        // once. At the last stop, currentStop stays put and no polling is armed, so the video
        // plays to its end.
        if (!video.isPlaying() && data.getGestures().get(currentStop).getType() == gestureType) {
            arrowOne.clearAnimation();
            arrowTwo.clearAnimation();
            video.start();

            if (currentStop < (data.getGestures().size() - 1)) {
                currentStop++;
                int interval = data.getGestures().get(currentStop).getTime();
                //One video polling loop
                initVideoProgressPolling(interval);
            }
        }
    }

    /**
     * Logs a share event, then opens a chooser for apps that handle ACTION_SEND. The body is
     * data's URL followed by a fixed notice, given both as plain text and as HTML.
     */
    private void sendEmail() {
        // Log share event
        Bundle bundle = new Bundle();
        bundle.putString("action", "email");
        bundle.putString("screen", data.getName());
        mFirebaseAnalytics.logEvent("share", bundle);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, "CardioSmart Explorer");

        intent.putExtra(Intent.EXTRA_TEXT, data.getUrl() + "\r\n\r\nThis email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © medmovie.com. All Rights Reserved");
        intent.putExtra(Intent.EXTRA_HTML_TEXT, "<p>" + data.getUrl() + "</p><p style=\"font-size:12px; font-style: italic; color: #666666;\">This email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © medmovie.com. All Rights Reserved.</p>");
        startActivity(Intent.createChooser(intent, "Send email using"));
    }

    /**
     * Overrides the back button and performs App Switching
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the helper alone decides what Back does.
        ActivitySwitchingHelper.handleBackButtonPress(this);
    }
}
