/*
 * Routes menu choices made on the list and detail screens to the screen for each topic, and later
 * sends the back button to the screen that made the choice. handleOptionsItemSelected first stores
 * the caller's kind and its bundle in two static fields. It then opens one of three things:
 * NonInteractiveVideoActivity with a raw-resource video URI, title, loop flag and external link;
 * an interactive screen built from a DrawingData or VideoInteractiveData parcel; or
 * AppInfoActivity as a fallback. Every path finishes the calling activity. handleBackButtonPress
 * reads the static fields to restart the recorded screen, so it returns to the right place only
 * after a selection has been handled in the same process.
 */
package com.synoro.infoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.synoro.drawing.CalloutData;
import com.synoro.drawing.DrawingActivity;
import com.synoro.drawing.DrawingData;
import com.synoro.drawing.StickerData;
import com.synoro.video.Gesture;
import com.synoro.video.GestureType;
import com.synoro.video.VideoInteractiveActivity;
import com.synoro.video.VideoInteractiveData;

public class ActivitySwitchingHelper {
	
	/**
	 * Codes for the screens that handleBackButtonPress can restart. -1 stands for neither, and
	 * then the list is restarted.
	 */
	private static final int ITEM_LIST_ACTIVITY_CODE = 1;
	private static final int ITEM_DETAIL_ACTIVITY_CODE = 2;
	
	/**
	 * Set by handleOptionsItemSelected from the caller's runtime type and read by
	 * handleBackButtonPress. Because it is static, one value is shared by every screen and lasts
	 * as long as the process. It starts at -1, so a back press with nothing recorded opens the
	 * list.
	 */
	private static int activityToGoBackToCode = -1;
	
	/**
	 * The bundle passed to the most recent handleOptionsItemSelected call, held by reference and
	 * replayed as extras on back. Each new selection overwrites it, and null means the screen is
	 * restarted with no extras.
	 */
	private static Bundle bundleToSendBackIn;
	
	public static void handleBackButtonPress(Activity activity) {
		// Every screen this class opens finishes its caller, so the back stack no longer holds the
		// list or detail screen. This method starts that screen again instead. It relies on
		// handleOptionsItemSelected having recorded the caller first; getActivityFromCode gives the
		// detail screen for code 2 and the list for any other, as after a process restart.
		Intent go = new Intent(activity, getActivityFromCode(activityToGoBackToCode).getClass());
		// The null check lets a selection made with no bundle still lead back to a screen, only
		// without extras.
		if(bundleToSendBackIn != null) go.putExtras(bundleToSendBackIn);
		activity.startActivity(go);
		// Finishing after the start replaces the current screen with the restarted one instead of
		// stacking the restarted one on top.
		activity.finish();
	}
	
	/**
	 * Reports whether handleOptionsItemSelected has its own branch for this menu id. The 28 ids
	 * below are the same 28 that handleOptionsItemSelected matches, so false means that call would
	 * take its default branch and open AppInfoActivity. A new menu item must be added to both
	 * switches to keep them in step.
	 */
	public static boolean isValidOptionItem(int itemId) {
		boolean validItemId = true;
		
		switch (itemId) {
			case R.id.atherosclerosis:
			case R.id.cvml_0072a_heartatt_compare_loop:
			case R.id.cvml_0090a_mitralreg_comp_loop:
			case R.id.tavr_norm_sten_loop:
			case R.id.aflutter_normal_loop:
			case R.id.cvml_0038a_electrocardiogram:
			case R.id.afibpacemakers:
			case R.id.cvml_0077a_icddevice:
			case R.id.cvml_0353a_crtdevice:
			case R.id.cvml_0126a_suddencardiacarrest_short:
			case R.id.cvml_0275i_longqt:
			case R.id.cvml_0414a_catheterablation:
			case R.id.electricalmapping:
			case R.id.vfib_looping:
			case R.id.tavr_sten_tavr_loop:
			case R.id.mv_clip_regurg_loop:
			case R.id.occulsion_menu_item:
			case R.id.surgablation:
			case R.id.non_video_interactive_afib:
			case R.id.d3455_cvml_0469a_ACC:
			case R.id.atrialfib_compareloop:
			case R.id.hf_norm_and_dialated_loop:
			case R.id.hf_hypertrophic_loop:
			case R.id.hf_hypertrophic_and_dialated_loop:
			case R.id.video_interactive_mitral_valve_menu_item:
			case R.id.video_interactive_stent_menu_item:
			case R.id.video_interactive_tavr_menu_item:
			case R.id.video_interactive_tavr_se_menu_item:
				validItemId = true;
				break;
			default:
				validItemId = false;
				break;
		}
		
		return validItemId;
	}
	
	/**
	 * Opens the screen for the chosen menu item and records where back should return. Example:
	 * R.id.atherosclerosis sets videoName to atherosclerosis_clip, turns looping off, sets the
	 * title to Atherosclerosis and an external link, and leaves the flag true. The call at the end
	 * then starts the video screen and finishes the caller.
	 */
	public static void handleOptionsItemSelected(int itemId, Activity activity, Bundle bundleToSendBack) {
		
		// This must run before the switch. Every branch below finishes this activity, and
		// handleBackButtonPress later needs to know whether the caller was the list (1), the
		// detail screen (2) or neither (-1). Both values are recorded even when the default branch
		// runs.
		activityToGoBackToCode = getActivityCodeFromActivity(activity);
		
		bundleToSendBackIn = bundleToSendBack;
		
		// Names of raw video resources without extensions. startNonInteractiveVideoActivity
		// appends each one to the package's raw resource path, so a misspelt name is not caught at
		// build time and only shows up when the video is loaded.
		final String atherosclerosis = "atherosclerosis_clip";
		final String cvml_0072a_heartatt_compare_loop = "cvml_0072a_heartatt_compare_loop_1024x768";
		final String cvml_0090a_mitralreg_compare_loop = "cvml_0090a_mitralreg_compare_loop_1024x768";
		final String tavr_norm_sten_loop = "tavr_norm_sten_loop_1024x768";
		final String aflutter_normal_loop = "aflutter_normal_loop_1024x768";
		final String cvml_0038a_electrocardiogram = "cvml_0038a_electrocardiogram_1440x1080";
		final String afibpacemakers = "cvml_0414a_afibpacemakers_clip";
		final String cvml_0077a_icddevice = "cvml_0077a_icddevice_1440x1080";
		final String cvml_0353a_crtdevice = "cvml_0353a_crtdevice_1024x768_acc";
		final String cvml_0126a_suddencardiacarrest_short = "cvml_0126a_suddencardiacarrest_1440x1080_short";
		final String cvml_0275i_longqt = "cvml_0275i_longqt_1440x1080";
		final String cvml_0414a_catheterablation = "cvml_0414a_catheterablation_1440x1080_h264";
		final String electricalmapping = "cvml_0414a_electricalmapping_clip";
		final String vfib_looping = "cvml_0128a_vfib_compare_loop_1024x768";
		final String tavr_sten_tavr_loop = "tavr_sten_tavr_loop_1024x768";
		final String mv_clip_regurg_loop = "mv_clip_regurg_loop_1024_768";
		final String surgablation = "cvml_0414a_surgablation_clip";
		final String d3455_cvml_0469a_acc = "d3455_cvml_0469a_acc";
		final String atrialfib_compareloop = "atrialfib_compareloop";
		final String hf_norm_and_dialated_loop = "hf_norm_dilated_loop_1024x768";
		final String hf_hypertrophic_loop = "hf_hypertrophic_loop_1024x768";
		final String hf_hypertrophic_and_dialated = "hf_hypertrophic_and_dialated_loop_1024x768";
			
		String videoName = null;
		Boolean videoLoops = false;
		String title = "Info Section";
		// Branches that give no link leave this null, and null is passed on to the video screen as
		// it is.
		String externalVideoUrl = null;
		
		// Cleared by the interactive branches and by the default. Each of those has already
		// started its own screen and finished the caller, so calling
		// startNonInteractiveVideoActivity as well would launch a second screen.
		boolean shouldContinueWithNonInteractive = true;
		
		switch (itemId) {
			case R.id.atherosclerosis:
				videoName = atherosclerosis;
				videoLoops = false;
				title = "Atherosclerosis";
				// Looping is off for single clips and on for the compare and before-and-after
				// loops, whose names end in loop.
				externalVideoUrl = "www.cardiosmart.org/toolkit-CAD";
				break;
			case R.id.cvml_0072a_heartatt_compare_loop:
				videoName = cvml_0072a_heartatt_compare_loop;
				videoLoops = true;
				title = "Heart Attack";
				break;
			case R.id.cvml_0090a_mitralreg_comp_loop:
				videoName = cvml_0090a_mitralreg_compare_loop;
				videoLoops = true;
				title = "Mitral Regurgitation";
				externalVideoUrl = "www.cardiosmart.org/toolkit-MitralRegurgitation";
				break;
			case R.id.tavr_norm_sten_loop:
				videoName = tavr_norm_sten_loop;
				videoLoops = true;
				title = "Calcified Aortic Stenosis Compare";
				break;
			case R.id.aflutter_normal_loop:
				videoName = aflutter_normal_loop;
				videoLoops = true;
				title = "Atrial Flutter Compare";
				break;
			case R.id.cvml_0038a_electrocardiogram:
				videoName = cvml_0038a_electrocardiogram;
				videoLoops = false;
				title = "EKG";
				break;
			case R.id.afibpacemakers:
				videoName = afibpacemakers;
				videoLoops = false;
				title = "Pacemaker";
				break;
			case R.id.cvml_0077a_icddevice:
				videoName = cvml_0077a_icddevice;
				videoLoops = false;
				title = "ICD Device";
				break;
			case R.id.cvml_0353a_crtdevice:
				videoName = cvml_0353a_crtdevice;
				videoLoops = false;
				title = "Cardiac Resynchronization Therapy (CRT)";
				break;
			case R.id.cvml_0126a_suddencardiacarrest_short:
				videoName = cvml_0126a_suddencardiacarrest_short;
				videoLoops = false;
				title = "Sudden Cardiac Arrest";
				break;
			case R.id.cvml_0275i_longqt:
				videoName = cvml_0275i_longqt;
				videoLoops = false;
				title = "Long QT Syndrome";
				break;
			case R.id.cvml_0414a_catheterablation:
				videoName = cvml_0414a_catheterablation;
				videoLoops = false;
				title = "Catheter Ablation";
				break;
			case R.id.electricalmapping:
				videoName = electricalmapping;
				videoLoops = false;
				title = "Electrical mapping";
				break;
			case R.id.vfib_looping:
				videoName = vfib_looping;
				videoLoops = true;
				title = "Ventricular Fibrillation Compare";
				break;
			case R.id.tavr_sten_tavr_loop:
				videoName = tavr_sten_tavr_loop;
				videoLoops = true;
				title = "TAVR Before and After";
				externalVideoUrl = "www.cardiosmart.org/toolkit-AorticStenosis";
				break;
			case R.id.mv_clip_regurg_loop:
				videoName = mv_clip_regurg_loop;
				videoLoops = true;
				title = "Mitral Valve Clip Before and After";
				externalVideoUrl = "www.cardiosmart.org/toolkit-MitralRegurgitation";
				break;
			case R.id.surgablation:
				videoName = surgablation;
				videoLoops = false;
				title = "Surgical Ablation";
				break;
			case R.id.d3455_cvml_0469a_ACC:
				videoName = d3455_cvml_0469a_acc;
				videoLoops = false;
				title = "Diabetes";
				externalVideoUrl = "www.cardiosmart.org/toolkit-Diabetes";
				break;
			case R.id.atrialfib_compareloop:
				videoName = atrialfib_compareloop;
				videoLoops = true;
				title = "Atrial Fibrillation Compare";
				externalVideoUrl = "www.cardiosmart.org/toolkit-AFib";
				break;
			case R.id.hf_norm_and_dialated_loop:
				videoName = hf_norm_and_dialated_loop;
				videoLoops = true;
				title = "Heart Failure Dilated Compare";
				externalVideoUrl = "www.cardiosmart.org/toolkit-HeartFailure";
				break;
			case R.id.hf_hypertrophic_loop:
				videoName = hf_hypertrophic_loop;
				videoLoops = true;
				title = "Heart Failure Hypertrophic Compare";
				externalVideoUrl = "www.cardiosmart.org/toolkit-HeartFailure";
				break;
			case R.id.hf_hypertrophic_and_dialated_loop:
				videoName = hf_hypertrophic_and_dialated;
				videoLoops = true;
				title = "Heart Failure Hypertrophic and Dilated";
				externalVideoUrl = "www.cardiosmart.org/toolkit-HeartFailure";
				break;
			// The only topic whose file name comes from a string resource instead of a literal, so
			// its value can vary with the resource configuration.
			case R.id.non_video_interactive_afib:
				videoName = activity.getResources().getString(R.string.afib_non_interactive_video_name);
				videoLoops = false;
				title = "Atrial Fibrillation Complications";
				externalVideoUrl = "www.cardiosmart.org/toolkit-AFib";
				break;
			case R.id.occulsion_menu_item:
				// The interactive branches build their data and start their screen inside the
				// helper, which also finishes the caller.
				startOcclusionInteractive(activity);
				title = "Occlusions Interactive";
				shouldContinueWithNonInteractive = false;
				break;
			case R.id.video_interactive_stent_menu_item:
				// The number selects the gesture script in startVideoInteractive: 0 is stenting, 1
				// the mitral valve clip, 2 the TAVR balloon and 3 TAVR self-expanding.
				startVideoInteractive(0, activity);
				title = "Stenting Interactive";
				shouldContinueWithNonInteractive = false;
				break;
			case R.id.video_interactive_mitral_valve_menu_item:
				startVideoInteractive(1, activity);
				title = "Mitral Valve Clip Interactive";
				shouldContinueWithNonInteractive = false;
				break;
			case R.id.video_interactive_tavr_menu_item:
				startVideoInteractive(2, activity);
				title = "TAVR Balloon Interactive";
				shouldContinueWithNonInteractive = false;
				break;
			case R.id.video_interactive_tavr_se_menu_item:
				startVideoInteractive(3, activity);
				title = "TAVR Self-Expanding Interactive";
				shouldContinueWithNonInteractive = false;
				break;
			// Reached only for ids that isValidOptionItem rejects. The caller's bundle is handed
			// to AppInfoActivity as given, and the back target recorded above still points at the
			// caller.
			default:
				Intent go = new Intent(activity, AppInfoActivity.class);
				go.putExtras(bundleToSendBack);
				activity.startActivity(go);
				activity.finish();
				shouldContinueWithNonInteractive = false;
		}
		
		if(shouldContinueWithNonInteractive) startNonInteractiveVideoActivity(videoName, activity, videoLoops, title, externalVideoUrl);
	}
	
	/**
	 * Matches by instanceof, so subclasses of either screen get the same code, and any other
	 * screen gives -1.
	 */
	private static int getActivityCodeFromActivity(Activity activity) {
		int activityCode = -1;
		
		if(activity instanceof ItemListActivity) activityCode = ITEM_LIST_ACTIVITY_CODE;
		else if(activity instanceof ItemDetailActivity) activityCode = ITEM_DETAIL_ACTIVITY_CODE;
		
		return activityCode;
	}
	
	/**
	 * The default label shares a branch with ITEM_LIST_ACTIVITY_CODE, so -1 or any unknown code
	 * gives the list screen. Only code 2 gives the detail screen.
	 */
	private static Activity getActivityFromCode(int activityCode) {
		Activity activity = null;
		
		switch (activityCode) {
			default:
			case ITEM_LIST_ACTIVITY_CODE:
				activity = new ItemListActivity();
				break;
			case ITEM_DETAIL_ACTIVITY_CODE:
				activity = new ItemDetailActivity();
				break;
		}
		
		return activity;
	}
	
	/**
	 * Packs the topic into a Bundle under NonInteractiveVideoActivity's keys and replaces the
	 * caller with that screen. The caller must pass a non-null videoName, or the URI ends in the
	 * text null.
	 */
	private static void startNonInteractiveVideoActivity(String videoName, Activity activity, Boolean videoLoops, String title, String externalVideoUrl) {
		Intent go = new Intent(activity, NonInteractiveVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(NonInteractiveVideoActivity.VIDEO_URI, "android.resource://"  + activity.getPackageName() + "/raw/" + videoName);
		bundle.putBoolean(NonInteractiveVideoActivity.VIDEO_LOOPS, videoLoops);
		bundle.putString(NonInteractiveVideoActivity.TITLE, title);
		// When no link was chosen, the key is stored with a null value rather than left out.
		bundle.putString(NonInteractiveVideoActivity.EXTERNAL_VIDEO_URL, externalVideoUrl);
		go.putExtras(bundle);
		activity.startActivity(go);
		activity.finish();
	}
	
	/**
	 * Builds the settings for the drawing screen and replaces the caller with it. The settings
	 * hold two sticker types, occlusion with a chooser dialog and stent without one, plus the
	 * layout, menu, view, button and size resource ids that DrawingData carries.
	 */
	private static void startOcclusionInteractive(Activity activity) {
		DrawingData drawingData = new DrawingData();
		
		StickerData occlusionData = new StickerData();
		// Callouts are on for this sticker, so it also needs the chooser layout and its cancel id.
		// The four callouts below are added in the order Mild, Partial, Severe, Blocked, and each
		// pairs a resource id with its label.
		occlusionData.setShowCallouts(true);
		occlusionData.setStickerGraphicResourceId(R.drawable.sns_x);
		occlusionData.setCalloutDialogLayoutResourceId(R.layout.sticker_chooser);
		occlusionData.setCalloutDialogCancelResourceId(R.id.cancel);
		
		CalloutData mildCallout = new CalloutData();
		mildCallout.setCalloutGraphicResourceId(R.id.mild);
		mildCallout.setCalloutText("Mild");
		occlusionData.getCalloutData().add(mildCallout);
		
		CalloutData partialCallout = new CalloutData();
		partialCallout.setCalloutGraphicResourceId(R.id.partial);
		partialCallout.setCalloutText("Partial");
		occlusionData.getCalloutData().add(partialCallout);
		
		CalloutData severeCallout = new CalloutData();
		severeCallout.setCalloutGraphicResourceId(R.id.severe);
		severeCallout.setCalloutText("Severe");
		occlusionData.getCalloutData().add(severeCallout);
		
		CalloutData blockedCallout = new CalloutData();
		blockedCallout.setCalloutGraphicResourceId(R.id.blocked);
		blockedCallout.setCalloutText("Blocked");
		occlusionData.getCalloutData().add(blockedCallout);
		
		drawingData.setOcclusionData(occlusionData);
		
		StickerData stentData = new StickerData();
		// With callouts off, no dialog layout, cancel id or callout list is set for the stent
		// sticker.
		stentData.setShowCallouts(false);
		stentData.setStickerGraphicResourceId(R.drawable.stent_sticker);
		
		drawingData.setStentData(stentData);
	
		drawingData.setActivityResourceId(R.layout.activity_drawing);
		drawingData.setMenuResourceId(R.menu.occlusion_menu);
		drawingData.setMenuEmailOptionResourceId(R.id.email);
		drawingData.setBaseImageResourceId(R.drawable.sns_coronary_heart_bg);
		drawingData.setEraseButtonResourceId(R.id.erase_btn);
		drawingData.setOcclusionButtonResourceId(R.id.occlusion_btn);
		drawingData.setStentButtonResourceId(R.id.stent_btn);
		drawingData.setPaintButtonResourceId(R.drawable.paint);
		drawingData.setPaintPressedButtonResourceId(R.drawable.paint_pressed);
		drawingData.setDrawingViewResourceId(R.id.theDrawingView);
		drawingData.setOcclusionViewResourceId(R.id.occlusionStickerView);
		drawingData.setStentViewResourceId(R.id.stentStickerView);
		drawingData.setContainerLayoutResourceId(R.id.containerLayout);
		drawingData.setToolsLayoutResourceId(R.id.drawingTools);
		
		// Resource ids of integer values are stored, not the values themselves, so the parcel
		// carries only ints.
		drawingData.setSmallSizeResourceId(R.integer.small_size);
		drawingData.setMediumSizeResourceId(R.integer.medium_size);
		drawingData.setLargeSizeResourceId(R.integer.large_size);
		
		Intent go = new Intent(activity, DrawingActivity.class);
		Bundle bundle = new Bundle();
		// DrawingData must implement Parcelable to go into the extras under its DATA_KEY, and the
		// caller is finished right after the start.
		bundle.putParcelable(DrawingData.DATA_KEY, drawingData);
		go.putExtras(bundle);
		activity.startActivity(go);
		activity.finish();
	}
	
	/**
	 * Builds a VideoInteractiveData for one of four scripted clips and replaces the caller with
	 * VideoInteractiveActivity. Each case sets the clip, name and link, then appends gestures in
	 * rising time order. A type outside 0 to 3 gets no clip, no name and no gestures.
	 */
	private static void startVideoInteractive(int type, Activity activity) {
		VideoInteractiveData videoInteractiveData = new VideoInteractiveData();
		// Kept only when type matches no case; each of cases 0 to 3 replaces it with its own link.
		videoInteractiveData.setUrl("http://google.com");
		videoInteractiveData.setActivityResourceId(R.layout.activity_video_interactive);
		videoInteractiveData.setVideoViewResourceId(R.id.videoView);
		videoInteractiveData.setMenuResourceId(R.menu.video_interactive_menu);
		videoInteractiveData.setMenuEmailOptionResourceId(R.id.email);
		videoInteractiveData.setMenuRewindOptionResourceId(R.id.rewind);
		videoInteractiveData.setMenuRevertOptionResourceId(R.id.revert);
		videoInteractiveData.setArrowOneResourceId(R.id.arrowOne);
		videoInteractiveData.setArrowTwoResourceId(R.id.arrowTwo);
		
		// These three Point objects are reused by several gestures in cases 2 and 3, so changing
		// one of these numbers moves every gesture built from it. Cases 0 and 1 create their own
		// points instead.
		Point upperStartCenterScreen = new Point(440, 118);
		Point lowerStartCenterScreen = new Point(440, 318);
		Point pinchCenter = new Point(500, 364);
		
		switch (type) {
			// Nine gestures for the stenting clip at times 0, 1700, 3100, 4300, 5900, 6900, 8300,
			// 9500 and 11000. Read as milliseconds, these fit the minute:second markers in case 3.
			// Swipe-downs set no angle, pinches use 90 and swipe-ups use 180, as in the other
			// cases.
			case 0:
				videoInteractiveData.setVideoSourcePath("android.resource://"  + activity.getPackageName() + "/" + R.raw.cvml_0414a_stenting_zoom_1024_768);
				videoInteractiveData.setName("Stenting Interactive");
				videoInteractiveData.setUrl("www.cardiosmart.org/toolkit-CAD");
				
				// The down, pinch-out, pinch-in, up pattern at x 512 runs twice, from 0 and from
				// 5900, and a third swipe-up at 11000 ends the script.
				Gesture swipeDown = new Gesture();
				swipeDown.setType(GestureType.SWIPE_DOWN);
				swipeDown.setTime(0);
				swipeDown.setStartPoint(new Point(512, 60));
				videoInteractiveData.getGestures().add(swipeDown);
				
				Gesture pinchOut = new Gesture();
				pinchOut.setType(GestureType.PINCH_OUT);
				pinchOut.setTime(1700);
				pinchOut.setStartPoint(new Point(512, 374));
				pinchOut.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOut);
				
				Gesture pinchIn = new Gesture();
				pinchIn.setType(GestureType.PINCH_IN);
				pinchIn.setTime(3100);
				pinchIn.setStartPoint(new Point(512, 374));
				pinchIn.setAngle(90);
				videoInteractiveData.getGestures().add(pinchIn);
				
				Gesture swipeUp = new Gesture();
				swipeUp.setType(GestureType.SWIPE_UP);
				swipeUp.setTime(4300);
				swipeUp.setStartPoint(new Point(512, 508));
				swipeUp.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUp);
				
				Gesture swipeDownTwo = new Gesture();
				swipeDownTwo.setType(GestureType.SWIPE_DOWN);
				swipeDownTwo.setTime(5900);
				swipeDownTwo.setStartPoint(new Point(512, 60));
				videoInteractiveData.getGestures().add(swipeDownTwo);
				
				Gesture pinchOutTwo = new Gesture();
				pinchOutTwo.setType(GestureType.PINCH_OUT);
				pinchOutTwo.setTime(6900);
				pinchOutTwo.setStartPoint(new Point(512, 374));
				pinchOutTwo.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutTwo);
				
				Gesture pinchInTwo = new Gesture();
				pinchInTwo.setType(GestureType.PINCH_IN);
				pinchInTwo.setTime(8300);
				pinchInTwo.setStartPoint(new Point(512, 374));
				pinchInTwo.setAngle(90);
				videoInteractiveData.getGestures().add(pinchInTwo);
				
				Gesture swipeUpTwo = new Gesture();
				swipeUpTwo.setType(GestureType.SWIPE_UP);
				swipeUpTwo.setTime(9500);
				swipeUpTwo.setStartPoint(new Point(512, 508));
				swipeUpTwo.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpTwo);
				
				Gesture swipeUpThree = new Gesture();
				swipeUpThree.setType(GestureType.SWIPE_UP);
				swipeUpThree.setTime(11000);
				swipeUpThree.setStartPoint(new Point(512, 508));
				swipeUpThree.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpThree);
				break;
			// Four gestures for the mitral valve clip, each at its own start point rather than the
			// shared ones. The script begins with the only swipe-right in the file, at angle 90,
			// and ends with a pinch-in at 9500.
			case 1:
				videoInteractiveData.setVideoSourcePath("android.resource://"  + activity.getPackageName() + "/" + R.raw.mv_clip_clip);
				videoInteractiveData.setName("Mitral Valve Clip Interactive");
				videoInteractiveData.setUrl("www.cardiosmart.org/toolkit-MitralRegurgitation");
				
				Gesture swipeRight = new Gesture();
				swipeRight.setType(GestureType.SWIPE_RIGHT);
				swipeRight.setTime(0);
				swipeRight.setStartPoint(new Point(388, 342));
				swipeRight.setAngle(90);
				videoInteractiveData.getGestures().add(swipeRight);
				
				Gesture pinchOutThree = new Gesture();
				pinchOutThree.setType(GestureType.PINCH_OUT);
				pinchOutThree.setTime(2300);
				pinchOutThree.setStartPoint(new Point(755, 371));
				pinchOutThree.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutThree);
				
				Gesture swipeDownThree = new Gesture();
				swipeDownThree.setType(GestureType.SWIPE_DOWN);
				swipeDownThree.setTime(5660);
				swipeDownThree.setStartPoint(new Point(750, 262));
				videoInteractiveData.getGestures().add(swipeDownThree);
				
				Gesture pinchInThree = new Gesture();
				pinchInThree.setType(GestureType.PINCH_IN);
				pinchInThree.setTime(9500);
				pinchInThree.setStartPoint(new Point(850, 595));
				pinchInThree.setAngle(90);
				videoInteractiveData.getGestures().add(pinchInThree);
				break;
			// Nine gestures built on the shared points: swipe-downs start at the upper point,
			// swipe-ups at the lower one and pinches at pinchCenter. The order is down, down, out,
			// in, up, then down, out, in, up, with the last at 16900.
			case 2:
				videoInteractiveData.setVideoSourcePath("android.resource://"  + activity.getPackageName() + "/" + R.raw.tavr_balloon_clip);
				videoInteractiveData.setName("TAVR Balloon Interactive");
				videoInteractiveData.setUrl("www.cardiosmart.org/toolkit-AorticStenosis");
				
				Gesture swipeDownFour = new Gesture();
				swipeDownFour.setType(GestureType.SWIPE_DOWN);
				swipeDownFour.setTime(0);
				swipeDownFour.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFour);
				
				Gesture swipeDownFour2 = new Gesture();
				swipeDownFour2.setType(GestureType.SWIPE_DOWN);
				swipeDownFour2.setTime(1400);
				swipeDownFour2.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFour2);
				
				Gesture pinchOutFour = new Gesture();
				pinchOutFour.setType(GestureType.PINCH_OUT);
				pinchOutFour.setTime(2900);
				pinchOutFour.setStartPoint(pinchCenter);
				pinchOutFour.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutFour);
				
				Gesture pinchInFour = new Gesture();
				pinchInFour.setType(GestureType.PINCH_IN);
				pinchInFour.setTime(4860);
				pinchInFour.setStartPoint(pinchCenter);
				pinchInFour.setAngle(90);
				videoInteractiveData.getGestures().add(pinchInFour);
				
				Gesture swipeUpFour = new Gesture();
				swipeUpFour.setType(GestureType.SWIPE_UP);
				swipeUpFour.setTime(7000);
				swipeUpFour.setStartPoint(lowerStartCenterScreen);
				swipeUpFour.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpFour);
				
				Gesture swipeDownFour3 = new Gesture();
				swipeDownFour3.setType(GestureType.SWIPE_DOWN);
				swipeDownFour3.setTime(8500);
				swipeDownFour3.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFour3);
				
				Gesture pinchOutFour2 = new Gesture();
				pinchOutFour2.setType(GestureType.PINCH_OUT);
				pinchOutFour2.setTime(10230);
				pinchOutFour2.setStartPoint(pinchCenter);
				pinchOutFour2.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutFour2);
				
				Gesture pinchInFour2 = new Gesture();
				pinchInFour2.setType(GestureType.PINCH_IN);
				pinchInFour2.setTime(12960);
				pinchInFour2.setStartPoint(pinchCenter);
				pinchInFour2.setAngle(90);
				videoInteractiveData.getGestures().add(pinchInFour2);
				
				Gesture swipeUpFour2 = new Gesture();
				swipeUpFour2.setType(GestureType.SWIPE_UP);
				swipeUpFour2.setTime(16900);
				swipeUpFour2.setStartPoint(lowerStartCenterScreen);
				swipeUpFour2.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpFour2);
				break;
			// Same shared points as case 2, with eight gestures. The first five match case 2's
			// pattern and times except the second, at 1450 here against 1400. After the swipe-down
			// at 8300, one pinch-out at 9300 leads straight to the final swipe-up at 11500 with no
			// pinch-in.
			case 3:
				videoInteractiveData.setVideoSourcePath("android.resource://"  + activity.getPackageName() + "/" + R.raw.tavr_self_expanding_clip);
				videoInteractiveData.setName("TAVR Self-Expanding Interactive");
				videoInteractiveData.setUrl("www.cardiosmart.org/toolkit-AorticStenosis");
				
				/****** 0:00 *********/
				
				Gesture swipeDownFive = new Gesture();
				swipeDownFive.setType(GestureType.SWIPE_DOWN);
				swipeDownFive.setTime(0);
				swipeDownFive.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFive);
				
				/****** 0:00 *********/
				
				/****** 0:01 *********/
				
				Gesture swipeDownFive2 = new Gesture();
				swipeDownFive2.setType(GestureType.SWIPE_DOWN);
				swipeDownFive2.setTime(1450);
				swipeDownFive2.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFive2);
				
				/****** 0:01 *********/
				
				/****** 0:02-0:03 *********/
				
				Gesture pinchOutFive = new Gesture();
				pinchOutFive.setType(GestureType.PINCH_OUT);
				pinchOutFive.setTime(2900);
				pinchOutFive.setStartPoint(pinchCenter);
				pinchOutFive.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutFive);
				
				/****** 0:02-0:03 *********/
				
				/****** 0:04-0:05 *********/
				
				Gesture pinchInFive = new Gesture();
				pinchInFive.setType(GestureType.PINCH_IN);
				pinchInFive.setTime(4860);
				pinchInFive.setStartPoint(pinchCenter);
				pinchInFive.setAngle(90);
				videoInteractiveData.getGestures().add(pinchInFive);
				
				/****** 0:04-0:05 *********/
				
				Gesture swipeUpFive = new Gesture();
				swipeUpFive.setType(GestureType.SWIPE_UP);
				swipeUpFive.setTime(7000);
				swipeUpFive.setStartPoint(lowerStartCenterScreen);
				swipeUpFive.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpFive);
				
				/****** 0:08 *********/
				
				Gesture swipeDownFive3 = new Gesture();
				swipeDownFive3.setType(GestureType.SWIPE_DOWN);
				swipeDownFive3.setTime(8300);
				swipeDownFive3.setStartPoint(upperStartCenterScreen);
				videoInteractiveData.getGestures().add(swipeDownFive3);
				
				/****** 0:08 *********/
				
				/****** 0:09 *********/
				
				Gesture pinchOutFive2 = new Gesture();
				pinchOutFive2.setType(GestureType.PINCH_OUT);
				pinchOutFive2.setTime(9300);
				pinchOutFive2.setStartPoint(pinchCenter);
				pinchOutFive2.setAngle(90);
				videoInteractiveData.getGestures().add(pinchOutFive2);
				
				/****** 0:09 *********/
				
				/****** 0:11 *********/
				
				Gesture swipeUpFive2 = new Gesture();
				swipeUpFive2.setType(GestureType.SWIPE_UP);
				swipeUpFive2.setTime(11500);
				swipeUpFive2.setStartPoint(lowerStartCenterScreen);
				swipeUpFive2.setAngle(180);
				videoInteractiveData.getGestures().add(swipeUpFive2);
				
				/****** 0:11 *********/
				
				break;
		}
		
		// Same hand-off as the drawing screen. The data goes in as a Parcelable under
		// VideoInteractiveData.DATA_KEY and the caller is finished, so it is no longer on the back
		// stack and back must go through handleBackButtonPress.
		Intent go = new Intent(activity, VideoInteractiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable(VideoInteractiveData.DATA_KEY, videoInteractiveData);
		go.putExtras(bundle);
		activity.startActivity(go);
		activity.finish();
	}
	
}
