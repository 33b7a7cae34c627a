/*
 * Shows one menu item in a RotateAndAnimateView and animates a navigation overlay of neighbouring
 * item names whenever the shown item changes. onCreate reads the two-pane flag, area size, labels
 * flag and start angle from the arguments, and lets saved state override the angle and labels
 * flag. onCreateView uses those values to set up the view and registers a listener that logs
 * analytics events and drives the overlay. All lookups go through the shared 1-based
 * MenuContent.currentlySelectedItemID, read as list index ID - 1. The forceDisplayOverlay flag is
 * set by the overlay toggle and decides whether a content change fades the overlay in and out or
 * leaves it shown.
 */
package com.synoro.infoapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Fragment showing the rotate-and-animate view of the currently selected menu item,
 * with a navigation overlay listing the neighbouring items.
 */
public class ItemDetailFragment extends Fragment {

    /**
     * Keys for the fragment arguments. INITIAL_ANGLE and LABELS_ON also key the saved instance
     * state. LABELS_ON holds a boolean, while the other argument values are strings that onCreate
     * parses.
     */
    public static final String TWO_PANE_ID = "two_pane";
    public static final String AREA_HEIGHT = "area_height";
    public static final String AREA_WIDTH = "area_width";
    public static final String INITIAL_ANGLE = "initial angle";
    public static final String LABELS_ON = "labels on";
    public static final String DEBUG_TAG = "states";
    private RotateAndAnimateView rotateAndAnimateView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int initialAngle, areaHeight, areaWidth;
    private boolean mTwoPane, labelsOn;
    private Toolbar toolbar;
    /**
     * True only while onContextInfoDisplayRequest has made the overlay visible. onContentChanged
     * then only slides the labels and skips both the fade-in and the hide-and-fade-out, so the
     * overlay stays up.
     */
    private Boolean forceDisplayOverlay = false;

    public RotateAndAnimateView getRotateAndAnimateView() {
        return rotateAndAnimateView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // only now is the fragment attached to its activity
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle args = getArguments();

        // Two-pane flag, area sizes and angle arrive as strings. A non-numeric size makes
        // Integer.parseInt throw NumberFormatException.
        if (args != null) {
            if (args.containsKey(TWO_PANE_ID)) {
                mTwoPane = Boolean.parseBoolean(args.getString(TWO_PANE_ID));
            }
            if (args.containsKey(AREA_HEIGHT)) {
                areaHeight = Integer.parseInt(args.getString(AREA_HEIGHT));
            }
            if (args.containsKey(AREA_WIDTH)) {
                areaWidth = Integer.parseInt(args.getString(AREA_WIDTH));
            }
            if (args.containsKey(LABELS_ON)) {
                labelsOn = args.getBoolean(LABELS_ON);
            }
            if (args.containsKey(INITIAL_ANGLE)) {
                initialAngle = Integer.parseInt(args.getString(INITIAL_ANGLE));
            }
        }

        // The saved labels flag and angle, written in onSaveInstanceState, win over the arguments.
        if (savedInstanceState != null) {
            labelsOn = savedInstanceState.getBoolean(LABELS_ON);
            // Expects the angle as the decimal string that onSaveInstanceState writes. A bundle
            // without that key passes null to parseInt, which throws NumberFormatException.
            initialAngle = Integer.parseInt(savedInstanceState.getString(INITIAL_ANGLE));
        }
    }

    /**
     * Fills the five overlay rows around the item with 1-based ID currentID: the middle row holds
     * that item, the two rows above hold earlier list entries and the two below hold later ones.
     * Blank rows mark ends of the list. Callers must ensure the overlay's text_layout exists
     * whenever overlay_layout does.
     */
    private void populateOverlayContent(int currentID) {
        FrameLayout frameLayout = getActivity().findViewById(R.id.overlay_layout);

        if (frameLayout != null) {
            LinearLayout linearLayout = frameLayout.findViewById(R.id.text_layout);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            // Resets the label column to -50dp, the start value of the slide in onContentChanged,
            // so each slide begins from the same place.
            layoutParams.topMargin = (int) (-50 * getResources().getDisplayMetrics().density);
            linearLayout.setLayoutParams(layoutParams);

            TextView[] textViews = new TextView[5];
            textViews[0] = frameLayout.findViewById(R.id.textView1);
            textViews[1] = frameLayout.findViewById(R.id.textView2);
            textViews[2] = frameLayout.findViewById(R.id.textView3);
            textViews[3] = frameLayout.findViewById(R.id.textView4);
            textViews[4] = frameLayout.findViewById(R.id.textView5);

            // Both cursors start at the list index of currentID. Despite its name, higherIDs walks
            // toward smaller indices and fills rows 1 then 0, while lowerIDs walks toward larger
            // indices and fills rows 3 then 4.
            int higherIDs = currentID - 1;
            int lowerIDs = currentID - 1;
            textViews[2].setText(MenuContent.ITEMS.get(higherIDs).getName());

            for (int i = 0; i < 2; i++) {
                higherIDs--;
                lowerIDs++;
                // Index 0 passes this test only through the one-step skip below. Example:
                // currentID 5 gives centre index 4; in the first pass higherIDs is 3, and if that
                // entry is not a MenuItemContent it moves to 2. The second pass then starts from 2
                // and goes to 1, so a skipped entry shifts the rest of that side too.
                if (higherIDs > 0) {
                    MenuContent.MenuItem menuItem = MenuContent.ITEMS.get(higherIDs);
                    // Steps over one non-content entry, such as a section heading, so only content
                    // names fill the rows. A second non-content entry in a row would still be
                    // shown.
                    if (!(menuItem instanceof MenuContent.MenuItemContent)) {
                        higherIDs = higherIDs - 1;
                        menuItem = MenuContent.ITEMS.get(higherIDs);
                    }
                    textViews[1 - i].setText(menuItem.getName());
                } else {
                    textViews[1 - i].setText("");
                }

                if (lowerIDs < MenuContent.ITEMS.size()) {
                    MenuContent.MenuItem menuItem = MenuContent.ITEMS.get(lowerIDs);
                    if (!(menuItem instanceof MenuContent.MenuItemContent)) {
                        lowerIDs = lowerIDs + 1;
                        menuItem = MenuContent.ITEMS.get(lowerIDs);
                    }
                    textViews[3 + i].setText(menuItem.getName());
                } else {
                    textViews[3 + i].setText("");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(DEBUG_TAG, "onCreate");
        final Activity activity = this.getActivity();
        toolbar = activity.findViewById(R.id.detail_toolbar);
        // The toolbar belongs to the activity's layout, so it is absent in layouts without
        // detail_toolbar. The cast assumes the host is an AppCompatActivity.
        if (toolbar != null) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            updateToolbarTitle();
        }

        rotateAndAnimateView = (RotateAndAnimateView) inflater.inflate(R.layout.item_detail, container, false);

        // Each navigation callback logs a "navigation" event with an action name and the current
        // item's name. The cast needs the selected ID to point at a MenuItemContent entry, or it
        // throws ClassCastException.
        rotateAndAnimateView.setContentChangedListener(new RotateAndAnimateView.ContentChangedListener() {
            @Override
            public void onRotate() {
                final MenuContent.MenuItemContent menuItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
                Bundle bundle = new Bundle();
                bundle.putString("action", "rotate");
                bundle.putString("screen", menuItem.getName());
                mFirebaseAnalytics.logEvent("navigation", bundle);
            }

            @Override
            public void onRotateBackToAnterior() {
                final MenuContent.MenuItemContent menuItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
                Bundle bundle = new Bundle();
                bundle.putString("action", "back_to_beating");
                bundle.putString("screen", menuItem.getName());
                mFirebaseAnalytics.logEvent("navigation", bundle);
            }

            @Override
            public void onDisplayLabels() {
                final MenuContent.MenuItemContent menuItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
                Bundle bundle = new Bundle();
                bundle.putString("action", "display_labels");
                bundle.putString("screen", menuItem.getName());
                mFirebaseAnalytics.logEvent("navigation", bundle);
            }

            @Override
            public void onNextScreen() {
                final MenuContent.MenuItemContent menuItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
                Bundle bundle = new Bundle();
                bundle.putString("action", "next_screen");
                bundle.putString("screen", menuItem.getName());
                mFirebaseAnalytics.logEvent("navigation", bundle);
            }

            @Override
            public void onContentChanged(int previousID, int currentID) {
                final MenuContent.MenuItemContent menuItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(currentID - 1);
                Log.i("Analytics", "Capturing event " + menuItem.getName());
                mFirebaseAnalytics.setCurrentScreen((Activity) ItemDetailFragment.this.getContext(), menuItem.getName(), null);

                int direction;
                FrameLayout frameLayout = activity.findViewById(R.id.overlay_layout);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                Boolean displayNavigationOverlay = sharedPreferences.getBoolean(AppInfoActivity.NAVIGATION_OVERLAY_KEY, true);

                if (frameLayout != null && displayNavigationOverlay) {
                    // Moving to a higher ID gives direction -1, so the labels slide up from -50dp
                    // to -100dp and the later item moves into the middle. Moving back gives 1,
                    // sliding down to 0dp.
                    if (previousID < currentID) {
                        direction = -1;
                    } else {
                        direction = 1;
                    }

                    populateOverlayContent(previousID);

                    // Without forcing, the steps run as a 300 ms fade-in, then a 300 ms label
                    // slide, then a 900 ms fade-out. Each step is started from the previous one's
                    // onAnimationEnd.
                    final AlphaAnimation animateCircleApparition = new AlphaAnimation(0f, 1f);
                    animateCircleApparition.setDuration(300);

                    final AlphaAnimation animateCircleDisappearance = new AlphaAnimation(1f, 0f);
                    animateCircleDisappearance.setDuration(900);

                    final LinearLayout linearLayout = frameLayout.findViewById(R.id.text_layout);
                    final Animation animateLabels = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                            // At interpolatedTime 0 this matches the -50dp reset in
                            // populateOverlayContent. It ends at 0dp when direction is 1 and
                            // -100dp when direction is -1. At density 2 that is -100 px going to 0
                            // or -200 px.
                            layoutParams.topMargin = (int) ((-50 + direction * 50 * interpolatedTime) * getResources().getDisplayMetrics().density);
                            linearLayout.setLayoutParams(layoutParams);
                        }
                    };
                    animateLabels.setDuration(300);

                    animateLabels.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the overlay is forced on, it stays visible with the labels at
                            // their end offset until the next populateOverlayContent resets them.
                            if (!ItemDetailFragment.this.forceDisplayOverlay) {
                                // Visibility is set to INVISIBLE before the fade-out starts. After
                                // the fade ends, the view is left hidden, matching the state
                                // onContextInfoDisplayRequest tests.
                                frameLayout.setVisibility(View.INVISIBLE);
                                frameLayout.startAnimation(animateCircleDisappearance);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animateCircleApparition.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The alpha animation does not change the view's visibility, so the
                            // overlay is marked VISIBLE here before the slide starts.
                            frameLayout.setVisibility(View.VISIBLE);
                            linearLayout.startAnimation(animateLabels);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // A forced overlay is already visible, so only the slide runs.
                    if (ItemDetailFragment.this.forceDisplayOverlay) {
                        linearLayout.startAnimation(animateLabels);
                    } else {
                        frameLayout.startAnimation(animateCircleApparition);
                    }
                }
            }

            @Override
            public void onContextInfoDisplayRequest() {
                FrameLayout frameLayout = activity.findViewById(R.id.overlay_layout);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                Boolean displayNavigationOverlay = sharedPreferences.getBoolean(AppInfoActivity.NAVIGATION_OVERLAY_KEY, true);

                ItemDetailFragment.this.populateOverlayContent(MenuContent.currentlySelectedItemID);

                if (frameLayout != null && displayNavigationOverlay) {
                    int visibility = frameLayout.getVisibility();
                    if (visibility == View.VISIBLE) {
                        frameLayout.setVisibility(View.INVISIBLE);
                        ItemDetailFragment.this.forceDisplayOverlay = false;
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        ItemDetailFragment.this.forceDisplayOverlay = true;
                    }
                }
            }
        });
        if (mTwoPane) {
            rotateAndAnimateView.setTwoPane(true);
        } else {
            rotateAndAnimateView.setTwoPane(false);
        }

        rotateAndAnimateView.setAreaHeight(areaHeight);
        rotateAndAnimateView.setAreaWidth(areaWidth);

        // Show the content in the fragment.
        RotateAndAnimateData data = new RotateAndAnimateData(this.getContext());
        Log.e("ACC", "ID: " + MenuContent.currentlySelectedItemID);
        MenuContent.MenuItemContent selectedItem = (MenuContent.MenuItemContent) MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
        data.addPictureSet(selectedItem.getInitialAnimationVideoFileName(),
                selectedItem.getRotationPicturesFileNamePrefix(),
                selectedItem.getLabelsFileName(),
                selectedItem.getBackgroundFileName());
        // Data without a rotation-picture prefix has no angles to choose from, so any passed-in or
        // saved angle is reset to 0.
        if (data.getRotationPictureNamesPrefix() == null) {
            initialAngle = 0;
        }
        // Requires setTwoPane and the area sizes to be set first, because they are applied before
        // initialize runs.
        rotateAndAnimateView.initialize(data, initialAngle, this);
        mFirebaseAnalytics.setCurrentScreen((Activity) this.getContext(), selectedItem.getName(), null);
        // labelsOn comes from the arguments or, after recreation, from the saved state.
        if (labelsOn)
            rotateAndAnimateView.turnLabelsOn();
        return rotateAndAnimateView;
    }

    /**
     * Sets the title from the shared selected ID, so callers can refresh it after the selection
     * changes. It does nothing when the activity layout had no toolbar. It reads a plain MenuItem,
     * so no content cast is needed here.
     */
    public void updateToolbarTitle() {
        if (toolbar != null) {
            MenuContent.MenuItem item = MenuContent.ITEMS.get(MenuContent.currentlySelectedItemID - 1);
            toolbar.setTitle(item.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The angle is stored as a string because onCreate reads it back with Integer.parseInt.
        // Both values come from the live view, so rotations and label toggles survive recreation.
        String angle = rotateAndAnimateView.getCurrentAngle() + "";
        outState.putString(INITIAL_ANGLE, angle);
        outState.putBoolean(LABELS_ON, rotateAndAnimateView.labelsOn);
    }

    /**
     * Cancels the high-resolution loader before releasing the view, then drops the reference. A
     * second call, such as the one from onDestroy after an earlier explicit call, does nothing.
     */
    public void cleanUp() {
        if (rotateAndAnimateView != null) {
            rotateAndAnimateView.cancelHighResLoader();
            rotateAndAnimateView.cleanUp();
            rotateAndAnimateView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the view's playback each time the fragment becomes active. This relies on
        // rotateAndAnimateView still being set, which cleanUp clears.
        rotateAndAnimateView.restart();
        Log.d(DEBUG_TAG, "item detail fragment onResume");
    }

    @Override
    public void onDestroy() {
        // Releases the view before the superclass teardown, so the loader is stopped while the
        // fragment is still in a known state.
        cleanUp();
        super.onDestroy();
        Log.d(DEBUG_TAG, "item detail fragment onDestroy");
    }
}
