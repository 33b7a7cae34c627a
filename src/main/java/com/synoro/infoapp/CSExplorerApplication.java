/*
 * Application subclass whose onCreate only calls the base implementation.
 */
package com.synoro.infoapp;

import android.app.Application;

public class CSExplorerApplication extends Application {
    @Override
    public void onCreate(){
        super.onCreate();
    }
}
