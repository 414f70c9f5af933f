/*
 * Initializes MMKV storage when the process's Application is created, and keeps this instance in a
 * static field so code without a Context can reach it through getAppContext.
 */
package com.welreria.clean.base;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

public class App extends Application {

    private static final String TAG = "App";

    public static int sWidth;
    public static int sHeight;
    public static App sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        sContext = this;
    }


    /**
     * provide the context for all of this application
     *
     * @return context
     */
    public static Context getAppContext() {
        return sContext;
    }

}
