/*
 * A layered FrameLayout that plays a looping intro video at angle 0 and covers it with
 * pre-rendered pictures at other angles, picked from the data's rotate cache by angle /
 * degreeIncrement. initialize must run first: it builds every child and creates the Handler and
 * touch handler the other methods use, and it sizes children from the area values and two-pane
 * flag, so those setters belong before it. rotateToAngle either jumps straight to an angle or
 * posts a RotateAnimater that steps one increment per frame, with touch input off until the target
 * is reached. changeDataAndRefreshViews rebuilds the same stack for new data, and cleanUp releases
 * everything.
 */
package com.synoro.infoapp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

public class RotateAndAnimateView extends FrameLayout {
	
	/**
	 * Delay in milliseconds between RotateAnimater frames, so each increment of the turn is shown
	 * for about this long.
	 */
	private static final int NUM_OF_MILLISECONDS_PER_ROTATION_ANIMATION_FRAME = 10;
	/**
	 * Passed as rotateToAngle's animate flag when labels are turned on, so the turn back to 0 is
	 * animated.
	 */
	private static final boolean SCALE_UP = true;
	
	private View mBlackView;
	private VideoView mInitialAnimationVideoView;
	private ImageButton mLabelsButton;
	private ImageView mBackgroundImageView;
	private ImageView mRotationPictureImageView;
	private ImageView mLabelsImageView;
	
	private RotateAndAnimateData data = null;
	private Fragment container;
	private Handler handler;
	private RotateAndAnimateTouchHandler touchHandler = null;
	private HighResLoader highResLoader;
	
	private int initialAngle;
	/**
	 * Angle in degrees now shown; 0 means the video is visible and the black view and picture are
	 * hidden.
	 */
	private int currentAngle;
	
	/**
	 * Set by turnLabelsOn and turnLabelsOff, but this class decides whether labels show by
	 * checking if mLabelsImageView has a parent.
	 */
	public boolean labelsOn;
	
	private boolean mTwoPane;
	/**
	 * Available area in pixels; the sizing helpers read these, so children keep old sizes until
	 * resetViewSizes runs after a change.
	 */
	private int areaHeight;
	private int areaWidth;
	
	public RotateAndAnimateView(Context context) {
		super(context);
	}
	
	public RotateAndAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Clears every reference this view holds, and drops the rotation animation's pending frames.
	 * The view must not be used afterwards, since most methods dereference the cleared fields.
	 */
	public void cleanUp() {
		touchHandler.setViewToNull();
		mInitialAnimationVideoView.setOnPreparedListener(null);
		removeAllViews();
		container = null;
		data = null;
		// Dropping queued RotateAnimater frames matters here, since a pending frame would
		// otherwise dereference the views cleared below.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		highResLoader = null;
		
		mBlackView = null;
		mInitialAnimationVideoView = null;
		mRotationPictureImageView = null;
		mLabelsImageView = null;
	}
	
	/**
	 * Restarts the video; when labels are attached it waits until the first frame renders, then
	 * pauses on frame 0 so the labels sit over a still image, and removes the listener so later
	 * info events are not caught.
	 */
	public void restart() {
		mInitialAnimationVideoView.start();
		if (mLabelsImageView.getParent() != null) {
			mInitialAnimationVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { 
						mInitialAnimationVideoView.pause();
						mInitialAnimationVideoView.seekTo(0);
						mInitialAnimationVideoView.setOnInfoListener(null);
						return true;
					}
					return false;
				}
			});
		}
	}
	
	public void setTwoPane(boolean twoPane) {
		this.mTwoPane = twoPane;
	}
	
	public void setAreaHeight(int areaHeight) {
		this.areaHeight = areaHeight;
	}
	
	public void setAreaWidth(int areaWidth) {
		this.areaWidth = areaWidth;
	}
	
	public void initialize(RotateAndAnimateData data, int initialAngle, Fragment container) {
		Log.e("ACC", "initializing RotateAndAnimateView");
		this.data = data;
		// Pictures must be loaded before setUpRotationPictureView, which reads the rotate cache at
		// initialAngle / degreeIncrement.
		this.data.loadPictureSet(initialAngle);
		this.initialAngle = initialAngle;
		this.container = container;
		
		// Logs the back key and then defers to the default VideoView handling.
		mInitialAnimationVideoView = new VideoView(getContext()) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.d("back", "onKeyDown");
				}
				return super.onKeyDown(keyCode, event);
			}
		};

		mBlackView = new View(getContext());
		mRotationPictureImageView = new ImageView(getContext());
		mBackgroundImageView = new ImageView(getContext());
		mLabelsImageView = new ImageView(getContext());
		setUpInitialAnimationVideoView();
		setUpBlackView();
		setUpRotationPictureView();
		// The labels view is only configured here; turnLabelsOn is what inserts it into the
		// layout.
		if(this.data.getLabelsFileName() != null) {
			setUpLabelsPictureView();
		}
		
		touchHandler = new RotateAndAnimateTouchHandler(this);
		handler = new Handler();
		
		// Children are added bottom to top: background, video, black cover, rotation picture;
		// setupActionButtons adds the buttons last so they sit on top.
		if (this.data.getBackgroundFileName() != null) {
			setUpBackgroundImage();
			addView(mBackgroundImageView);
		}
    	addView(mInitialAnimationVideoView);
    	mInitialAnimationVideoView.start();
    	addView(mBlackView);
    	addView(mRotationPictureImageView);
    	// At angle 0 the cover and picture are hidden so the playing video shows through.
    	if(initialAngle == 0) {
	    	mRotationPictureImageView.setVisibility(View.INVISIBLE);
			mBlackView.setVisibility(View.INVISIBLE);
    	}
    	currentAngle = initialAngle;
    	
    	startTouchResponse();
    	if(this.data.getRotateCache() != null) {
    		startHighResLoader();
    	}
    	
    	setupActionButtons();
	}
	
	
	/**
	 * Adds a labels toggle at bottom right only when the data has a labels file, and always an
	 * info button at bottom left whose margins are in pixels.
	 */
	private void setupActionButtons() {
		if(data.getLabelsFileName() != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					Gravity.RIGHT | Gravity.BOTTOM
			);
			mLabelsButton = new ImageButton(getContext());
			mLabelsButton.setLayoutParams(layoutParams);
			mLabelsButton.setImageResource(R.drawable.labels_button_off);
			mLabelsButton.setBackgroundColor(Color.TRANSPARENT);
			mLabelsButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whether the labels view has a parent is the toggle state, so a click shows
					// labels when detached and hides them otherwise.
					if(mLabelsImageView.getParent() == null) {
						contentChangedListener.onDisplayLabels();
						turnLabelsOn();
					} else {
						turnLabelsOff();
					}
				}
			});
			addView(mLabelsButton);
		}
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				Gravity.LEFT | Gravity.BOTTOM
		);
		
		layoutParams.bottomMargin= 30;
		layoutParams.leftMargin=20;


		ImageButton infoButton = new ImageButton(getContext());
		infoButton.setLayoutParams(layoutParams);
		infoButton.setImageResource(R.drawable.info_button);
		infoButton.setBackgroundColor(Color.TRANSPARENT);
		infoButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity activity = RotateAndAnimateView.this.getActivity();
				Bundle bundle = null;
				if(activity instanceof ItemListActivity) {
					ItemListActivity itemListActivity = (ItemListActivity) activity;
					if(mTwoPane) {
						bundle = new Bundle();
						bundle.putInt(ItemListActivity.SELECTED_ITEM_KEY, MenuContent.currentlySelectedItemID);
						bundle.putInt(ItemListActivity.INITIAL_ANGLE_KEY, itemListActivity.fragment.getRotateAndAnimateView().getCurrentAngle());
					}
					if(itemListActivity.fragment != null) {
                        itemListActivity.fragment.cleanUp();
					}
				} else if(activity instanceof ItemDetailActivity) {
					ItemDetailActivity itemDetailActivity = (ItemDetailActivity) activity;
					bundle = itemDetailActivity.getIntent().getExtras();
					bundle.putString(ItemDetailFragment.INITIAL_ANGLE, String.valueOf(itemDetailActivity.itemDetailFragment.getRotateAndAnimateView().getCurrentAngle()));
					itemDetailActivity.itemDetailFragment.cleanUp();
				}
				ActivitySwitchingHelper.handleOptionsItemSelected(0, activity, bundle);

			}
		});
		addView(infoButton);
	}
	
	public ContentChangedListener getContentChangedListener() {
		return contentChangedListener;
	}
	public void setContentChangedListener(ContentChangedListener contentChangedListener) {
		this.contentChangedListener = contentChangedListener;
	}

	/**
	 * Walks the ContextWrapper chain through base contexts until it finds an Activity; returns
	 * null if the chain ends without one.
	 */
	private Activity getActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
		    if (context instanceof Activity) {
		        return (Activity)context;
		    }
		    context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}

	/**
	 * Callers must first check that the labels view is detached, as the click handler does,
	 * because adding a view that already has a parent throws.
	 */
	public void turnLabelsOn () {
		labelsOn = true;
		mLabelsButton.setImageResource(R.drawable.labels_button_on);
		// getChildCount() - 2 is the labels button's index, since the two buttons are the last
		// children, so the labels land above the rotation picture but below both buttons; with a
		// background, six children give index 4.
		addView(mLabelsImageView, getChildCount() - 2);
		if(currentAngle != 0) {
			rotateToAngle(0, SCALE_UP);
		}
		// Holds the video on its first frame while labels are shown.
		mInitialAnimationVideoView.pause();
		mInitialAnimationVideoView.seekTo(0);
	}
	public void turnLabelsOff () {
		labelsOn = false;
		// Does nothing beyond clearing the flag when labels are already detached, so it can be
		// called unconditionally, as the non-animated path of rotateToAngle does.
		if (mLabelsImageView.getParent() != null) {
			mLabelsButton.setImageResource(R.drawable.labels_button_off);
			removeView(mLabelsImageView);
			mInitialAnimationVideoView.start();
		}
	}
	
	/**
	 * Swaps in new data while keeping the current angle if the new cache can show it; the listener
	 * receives the previous selected item ID and the calling one before the static selection is
	 * updated below.
	 */
	public void changeDataAndRefreshViews(RotateAndAnimateData newData, int callingMenuItemID) {
		data = newData;
		if(contentChangedListener != null) {
			contentChangedListener.onContentChanged(MenuContent.currentlySelectedItemID, callingMenuItemID);
		}
		data.loadPictureSet(currentAngle);
		// Removing all children also removes the old buttons and labels view; the stack is rebuilt
		// in the same order as initialize, reusing the existing view objects.
		removeAllViews();
		
		if (data.getBackgroundFileName() != null) {
			setUpBackgroundImage();
			addView(mBackgroundImageView);
		}
		
		mInitialAnimationVideoView.setVideoURI(data.getInitialAnimationVideoUri());
		if(data.getLabelsFileName() != null) {
			setUpLabelsPictureView();
		}
    	// With no cache or a single picture there is nothing to rotate through, so the angle falls
    	// back to 0 and the video shows; otherwise the index is currentAngle / degreeIncrement,
    	// e.g. 90 / 10 = 9.
    	if(data.getRotateCache() != null && data.getRotateCache().size() > 1) {
	    	mRotationPictureImageView.setBackground(data.getRotateCache().get(currentAngle / data.getDegreeIncrement()));
    	} else {
    		currentAngle = 0;
    	}
    	
		addView(mInitialAnimationVideoView);
    	mInitialAnimationVideoView.start();
    	addView(mBlackView);
    	addView(mRotationPictureImageView);
    	if(currentAngle == 0) {
	    	mRotationPictureImageView.setVisibility(View.INVISIBLE);
			mBlackView.setVisibility(View.INVISIBLE);
    	}
    	
    	if(mTwoPane) {
    		// container is cast to ItemDetailFragment here and below, so this method expects that
    		// fragment type.
    		ItemListActivity.SimpleItemRecyclerViewAdapter adapter = (ItemListActivity.SimpleItemRecyclerViewAdapter)((ItemListActivity)((ItemDetailFragment)container).getActivity()).getRecyclerView().getAdapter();
			adapter.updateSelectedMenuItem(callingMenuItemID);
    	} else {
    		MenuContent.currentlySelectedItemID = callingMenuItemID;
    	}
    	((ItemDetailFragment)container).updateToolbarTitle();
    	
    	setupActionButtons();
	}
	
	public void startHighResLoader() {
		highResLoader = new HighResLoader();
		// The loader receives the current angle, increment, picture-name prefix and this view, so
		// it can work from the angle now shown.
		highResLoader.execute(new HighResLoaderData(currentAngle, data.getDegreeIncrement(), data.getRotationPictureNamesPrefix(), getContext(), data, this));
	}
	
	public void cancelHighResLoader() {
		if(highResLoader != null) {
			highResLoader.cancel(true);
		}
	}
	
	/**
	 * Re-reads the current angle's picture from the cache; at angle 0 the video is showing, so
	 * nothing is set.
	 */
	public void refreshImageViews() {
		if(currentAngle != 0) {
			mRotationPictureImageView.setBackground(data.getRotateCache().get(currentAngle / data.getDegreeIncrement()));
		}
	}
	
	public int getCurrentAngle() {
		return currentAngle;
	}
	
	public RotateAndAnimateData getData() {
		return data;
	}
	
	public void rotateToAngle(int goToAngle, boolean animate) {
		int degreeIncrement = data.getDegreeIncrement();
		// Targets outside 0..359 are ignored, as is any target less than one increment above the
		// current angle, including the current angle itself; e.g. with increment 10, current 30:
		// target 35 is ignored, 25 passes.
		if((goToAngle >= 0) && (goToAngle <= 359) && ((goToAngle - currentAngle < 0) || (goToAngle - currentAngle >= degreeIncrement))) {
			// Rounds down to a multiple of the increment, e.g. 47 becomes 40 with increment 10;
			// RotateAnimater relies on this to land exactly on the target.
			goToAngle = goToAngle - (goToAngle % degreeIncrement);
			if(animate) {
				// Touch stays off until RotateAnimater reaches the target and calls
				// startTouchResponse.
				stopTouchResponse();
				RotateAnimater rotateAnimater = new RotateAnimater(goToAngle);
				handler.post(rotateAnimater);
			} else {
				int rotateCacheIndex = goToAngle / degreeIncrement;
				turnLabelsOff();
				if(rotateCacheIndex == 0) {
					if(mLabelsImageView.getParent() == null) {
						mRotationPictureImageView.setVisibility(View.INVISIBLE);
						mBlackView.setVisibility(View.INVISIBLE);
					}
				} else {
					// The black cover is made visible only when leaving angle 0; at other angles
					// it is already visible.
					if(currentAngle == 0) {
						mBlackView.setVisibility(View.VISIBLE);
					}
					mRotationPictureImageView.setBackground(data.getRotateCache().get(rotateCacheIndex));
					mRotationPictureImageView.setVisibility(View.VISIBLE);
				}
				currentAngle = goToAngle;
			}
		}
	}
	
	/**
	 * Returns 1 when turning backward is strictly shorter and 0 otherwise, including ties and an
	 * unchanged angle; e.g. current 30, target 300 gives forward 270, backward 90, so 1.
	 */
	private int getDirectionToTravel(int goToAngle) {
		int distanceToOnFinishForward = 0;
		int distanceToOnFinishBackward = 0;
		
		if(currentAngle < goToAngle) {
			distanceToOnFinishForward = goToAngle - currentAngle;
			distanceToOnFinishBackward = 360 - goToAngle + currentAngle;
		} else if(goToAngle < currentAngle) {
			distanceToOnFinishForward = 360 - currentAngle + goToAngle;
			distanceToOnFinishBackward = currentAngle - goToAngle;
		}
		
		if(distanceToOnFinishForward > distanceToOnFinishBackward && distanceToOnFinishBackward < distanceToOnFinishForward) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Posted on the Handler, shows one increment per run and re-posts itself until it reaches
	 * goToAngle; landing exactly depends on both currentAngle and goToAngle being multiples of
	 * degreeIncrement.
	 */
	private class RotateAnimater implements Runnable {
		int degreeIncrement = data.getDegreeIncrement();
		int goToAngle;
		int stopAfterCreatingViewForAngle;
		int incrementToAngle;
		
		public RotateAnimater(int goToAngle) {
			this.goToAngle = goToAngle;
			// Direction 0 steps forward by +degreeIncrement, 1 steps backward by -degreeIncrement.
			incrementToAngle = getDirectionToTravel(goToAngle) == 0 ? degreeIncrement : -degreeIncrement;
			stopAfterCreatingViewForAngle = currentAngle;
			incrementStopAfterCreatingViewForAngle();
		}
		
		/**
		 * Advances to the next angle to show with wraparound: stepping back from 0 gives 360 -
		 * increment, stepping forward from the last cached angle, (size - 1) * increment, gives 0;
		 * e.g. increment 10, 36 pictures: 350 forward becomes 0.
		 */
		private void incrementStopAfterCreatingViewForAngle() {
			if(incrementToAngle < 0) {
				if(stopAfterCreatingViewForAngle == 0) {
					stopAfterCreatingViewForAngle = incrementToAngle + 360;
				} else {
					stopAfterCreatingViewForAngle += incrementToAngle;
				}
			} else {
				if(stopAfterCreatingViewForAngle == (data.getRotateCache().size() - 1) * degreeIncrement) {
					stopAfterCreatingViewForAngle = 0;
				} else {
					stopAfterCreatingViewForAngle += incrementToAngle;
				}
			}
		}
		
		@Override
		public void run() {
			// Angle 0 means show the video instead of a picture: paused on its first frame if
			// labels are attached, playing otherwise.
			if(stopAfterCreatingViewForAngle == 0) {
				if(mLabelsImageView.getParent() != null) {
					mInitialAnimationVideoView.pause();
					mInitialAnimationVideoView.seekTo(0);
				} else {
					mInitialAnimationVideoView.start();
				}
				mRotationPictureImageView.setVisibility(View.INVISIBLE);
				mBlackView.setVisibility(View.INVISIBLE);
				currentAngle = stopAfterCreatingViewForAngle;
				if(goToAngle == 0) {
					startTouchResponse();
				} else {
					incrementStopAfterCreatingViewForAngle();
					handler.postDelayed(this, NUM_OF_MILLISECONDS_PER_ROTATION_ANIMATION_FRAME);
				}
			} else {
				mBlackView.setVisibility(View.VISIBLE);
		    	// Trace for increment 10, from 0 to 30: direction forward, so runs show 10, 20,
		    	// then 30, where touch is turned back on.
		    	mRotationPictureImageView.setBackground(getData().getRotateCache().get(stopAfterCreatingViewForAngle / degreeIncrement));
		    	mRotationPictureImageView.setVisibility(View.VISIBLE);
		    	currentAngle = stopAfterCreatingViewForAngle;
		    	if(stopAfterCreatingViewForAngle == goToAngle) {
		    		startTouchResponse();
		    	} else {
		    		incrementStopAfterCreatingViewForAngle();
			    	handler.postDelayed(this, NUM_OF_MILLISECONDS_PER_ROTATION_ANIMATION_FRAME);
		    	}
			}
		}
	}
	
	public void startTouchResponse() {
		this.setOnTouchListener(touchHandler);
	}
	public void stopTouchResponse() {
		this.setOnTouchListener(null);
	}
	
	private void setUpInitialAnimationVideoView() {
		LayoutParams videoViewLayoutParams = new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER);
		mInitialAnimationVideoView.setLayoutParams(videoViewLayoutParams);
		mInitialAnimationVideoView.setVideoURI(data.getInitialAnimationVideoUri());
		mInitialAnimationVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		    @Override
		    public void onPrepared(MediaPlayer mediaPlayer) {
		        mediaPlayer.setLooping(true);
		    }
		});
	}
	public void startInitialAnimation() {
		mInitialAnimationVideoView.start();
	}
	
	private void setUpBlackView() {
		LayoutParams blackViewLayoutParams = new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER);
		mBlackView.setLayoutParams(blackViewLayoutParams);
		mBlackView.setBackgroundColor(Color.BLACK);
	}
	
	private void setUpRotationPictureView() {
		LayoutParams rotationPictureImageViewLayoutParams = new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER);
		mRotationPictureImageView.setLayoutParams(rotationPictureImageViewLayoutParams);
		if(data.getRotateCache() != null) {
			mRotationPictureImageView.setBackground(data.getRotateCache().get(initialAngle / data.getDegreeIncrement()));
		}
	}
	
	private void setUpLabelsPictureView() {
		LayoutParams labelsImageViewLayoutParams = new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER);
		Drawable labels = data.getDrawableResourceFromFileName(data.getLabelsFileName());
		mLabelsImageView.setLayoutParams(labelsImageViewLayoutParams);
		mLabelsImageView.setBackground(labels);
	}
	
	private void setUpBackgroundImage() {
		LayoutParams backgroundImageViewLayoutParams = getBackgroundImageLayoutParams();
		Drawable background = data.getDrawableResourceFromFileName(data.getBackgroundFileName());
		mBackgroundImageView.setLayoutParams(backgroundImageViewLayoutParams);
		mBackgroundImageView.setBackground(background);
	}
	
	private LayoutParams getBackgroundImageLayoutParams() {
		//Calculates the correctWidth and correctHeight for the background image based on the image size constraints 
		int correctWidth = (getCorrectWidth() * 958/626) ;
		int correctHeight =  (correctWidth * 1628/960);
		
		return new FrameLayout.LayoutParams(correctWidth, correctHeight, Gravity.CENTER);
	}
	
	/**
	 * Uses the full area width if the content, scaled to that width, fits in the area height;
	 * otherwise width comes from scaling to the full height. E.g. content 600x800 in a 1080x1920
	 * area: 1080 / 0.75 = 1440 <= 1920, so 1080x1440.
	 */
	private int getCorrectWidth() {
		willResourcesFitInAvailableArea();
		if(willResourcesFitScaledToWidth()) {
			return areaWidth;
		} else {
			return getResourcesWidthScaledToAreaHeight();
		}
	}
	
	private int getCorrectHeight() {
		willResourcesFitInAvailableArea();
		if(willResourcesFitScaledToWidth()) {
			return getResourceHeightScaledToAreaWidth();
		} else {
			return areaHeight;
		}
	}
	
	private boolean willResourcesFitInAvailableArea() {
		return (areaHeight >= this.data.getHeight() && areaWidth >= this.data.getWidth());
	}
	
	private boolean willResourcesFitScaledToWidth() {
		return (int)(areaWidth / ((double)this.data.getWidth()/(double)this.data.getHeight())) <= areaHeight;
	}
	
	private int getResourcesWidthScaledToAreaHeight() {
		return (int)(areaHeight * ((double)this.data.getWidth()/(double)this.data.getHeight()));
	}
	
	private int getResourceHeightScaledToAreaWidth() {
		return (int)(areaWidth / ((double)this.data.getWidth()/(double)this.data.getHeight()));
	}
	
	/**
	 * Recomputes every child's size from the current area values; call after setAreaWidth or
	 * setAreaHeight change them.
	 */
	public void resetViewSizes() {
		mInitialAnimationVideoView.setLayoutParams(new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER));
		mBlackView.setLayoutParams(new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER));
		mRotationPictureImageView.setLayoutParams(new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER));
		mLabelsImageView.setLayoutParams(new FrameLayout.LayoutParams(getCorrectWidth(), getCorrectHeight(), Gravity.CENTER));
		if(mBackgroundImageView != null) {
			mBackgroundImageView.setLayoutParams(getBackgroundImageLayoutParams());
		}
	}
	

	
	/**
	 * This view calls onContentChanged, onDisplayLabels and onContextInfoDisplayRequest.
	 */
	public static interface ContentChangedListener {
		void onContentChanged(int oldSelectedItem, int newSelectedItem);
		void onDisplayLabels();
		void onRotate();
		void onNextScreen();
		void onRotateBackToAnterior();
		void onContextInfoDisplayRequest();
	}
	
	
	/* __________EVENT HANDLERS__________*/
	
	public ContentChangedListener contentChangedListener = null;
	
	/**
	 * Notifies when the user requests to toggle screen to display some contextual information
	 */
	public void contentInfoDisplayRequest() {
		if (contentChangedListener != null) {
			contentChangedListener.onContextInfoDisplayRequest();
		}
	}
	
}
