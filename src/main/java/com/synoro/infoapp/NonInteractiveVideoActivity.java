/*
 * Plays one video named by intent extras in a VideoView with standard media controls, optionally
 * looping, and logs playback and share events to Firebase Analytics under the screen title.
 * onCreate reads the extras in a fixed order and starts the video, and onResume restarts playback
 * and reports the screen. When an external link was passed, the options menu offers an email entry
 * that shares the link with a fixed notice. Back presses are handed to ActivitySwitchingHelper.
 */
package com.synoro.infoapp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings("WeakerAccess")
public class NonInteractiveVideoActivity extends AppCompatActivity {
    //intent extras identifiers
    public static final String TITLE = "title";
    /**
     * Intent extra keys read in onCreate: VIDEO_URI is a string that is parsed to a Uri, and
     * VIDEO_LOOPS is a boolean.
     */
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_LOOPS = "video_loops";
    public static final String EXTERNAL_VIDEO_URL = "external_video_url";
    /**
     * Defaults to false when the VIDEO_LOOPS extra is absent. It must be set before setupVideo
     * runs, because setupVideo chooses its listener from this flag.
     */
    private Boolean loops = false;
    /**
     * Stays null without the EXTERNAL_VIDEO_URL extra, which hides the email item.
     */
    private String externalVideoUrl;
    private FirebaseAnalytics mFirebaseAnalytics;

    private VideoView vvNonInteractive;

    public Boolean getLoops() {
        return loops;
    }
    public void setLoops(Boolean loops) {
        this.loops = loops;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_interactive_video);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        vvNonInteractive = (VideoView) findViewById(R.id.vv_non_interactive);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The title and the loop flag are applied before the video is set up, because
            // setupVideo logs the title and branches on the flag. The URL can come last because
            // only the menu reads it.
            if (extras.containsKey(TITLE)) {
                this.setTitle(extras.getString(TITLE));
            }
            if (extras.containsKey(VIDEO_LOOPS)) {
                setLoops(extras.getBoolean(VIDEO_LOOPS));
            }
            if (extras.containsKey(VIDEO_URI)) {
                setupVideo(Uri.parse(extras.getString(VIDEO_URI)));
            }
            if (extras.containsKey(EXTERNAL_VIDEO_URL)) {
                externalVideoUrl = extras.getString(EXTERNAL_VIDEO_URL);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under its title each time the activity returns to the foreground.
        mFirebaseAnalytics.setCurrentScreen(this, this.getTitle().toString(), null /* class override */);
        if (vvNonInteractive != null) {
            // Restarts playback when the activity comes back. Without a VIDEO_URI extra the view
            // has no source to play.
            vvNonInteractive.start();
        }
    }


    /**
     * Attaches the controls, sets the source and starts playback. It then registers either a
     * looping listener or an end-of-playback listener, and logs one "playback" event with the
     * action started_video_loop or started_video.
     */
    private void setupVideo(Uri videoUri) {
        //The media controller attaches its controls to the anchor view and handles completion/error callbacks of the MediaPlayer
        MediaController mediaController = new MediaController(this);
        vvNonInteractive.setMediaController(mediaController);
        vvNonInteractive.setVideoURI(videoUri);
        vvNonInteractive.start();

        String actionText;
        if (getLoops()) {
            vvNonInteractive.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set on the player handed to onPrepared. A looping player does not
                    // report completion, so only non-looping videos log played_video_to_end.
                    mp.setLooping(true);
                }
            });
            actionText = "started_video_loop";
        } else {
            vvNonInteractive.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "played_video_to_end");
                    bundle.putString("screen", getTitle().toString());
                    mFirebaseAnalytics.logEvent("playback", bundle);
                }
            });
            actionText = "started_video";
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", actionText);
        bundle.putString("screen", getTitle().toString());
        mFirebaseAnalytics.logEvent("playback", bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.emailable_video_menu, menu);

        // The email item is shown only when there is a link to share.
        if(externalVideoUrl == null){
            menu.findItem(R.id.email).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.email) {
            sendEmail();
        }

        // Returns true for every item, so no item reaches the default handling.
        return true;
    }

    /**
     * Logs a "share" event, then offers the link and notice through a chooser titled "Send email
     * using" to apps that handle ACTION_SEND. The text is sent both as plain text and as HTML.
     */
    private void sendEmail() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "email");
        bundle.putString("screen", getTitle().toString());
        mFirebaseAnalytics.logEvent("share", bundle);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/html");

        // Add attributes to the intent
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Heart Guide App");
        // The link comes first in the body, followed by the notice. The plain version separates
        // them with CRLF blank lines and the HTML version with paragraphs.
        sendIntent.putExtra(Intent.EXTRA_TEXT, externalVideoUrl + "\r\n\r\nThis email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © illustrations.example. All Rights Reserved");
        sendIntent.putExtra(Intent.EXTRA_HTML_TEXT, "<p>" + externalVideoUrl + "</p><p style=\"font-size:12px; font-style: italic; color: #666666;\">This email has been sent to you for educational, informational and illustrative purposes only. Public display, distribution, or resale of this content is prohibited. This email and attachments are for your personal use only, and should not be considered to constitute specific medical advice, course of treatement or diagnosis, which requires direct consultation with your treating physician or other healthcare professional. Illustrations and animations are © illustrations.example. All Rights Reserved.</p>");

        startActivity(Intent.createChooser(sendIntent, "Send email using"));
    }

    @Override
    public void onBackPressed() {

        // Back navigation goes to ActivitySwitchingHelper without calling super, so the activity
        // finishes only if the helper finishes it.
        ActivitySwitchingHelper.handleBackButtonPress(this);
    }

}
