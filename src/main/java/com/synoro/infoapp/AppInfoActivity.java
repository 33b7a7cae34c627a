package com.synoro.infoapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen opened by ActivitySwitchingHelper for the info button: the app's name, a short
 * about text and the switch for the navigation overlay that ItemDetailFragment reads.
 */
public class AppInfoActivity extends AppCompatActivity {

    public static final String NAVIGATION_OVERLAY_KEY = "pref_key_navigation_overlay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Switch overlaySwitch = (Switch) findViewById(R.id.navigation_overlay_switch);
        overlaySwitch.setChecked(sharedPreferences.getBoolean(NAVIGATION_OVERLAY_KEY, true));
        overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean(NAVIGATION_OVERLAY_KEY, isChecked).apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Like the other screens the helper opens, back restarts the screen that opened this one.
        ActivitySwitchingHelper.handleBackButtonPress(this);
    }
}
