/*
 * A launch screen that immediately opens ItemListActivity and finishes, so pressing Back does not
 * return to it.
 */
package com.synoro.infoapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity  {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ItemListActivity.class);
		startActivity(intent);
		finish();
	}
}
