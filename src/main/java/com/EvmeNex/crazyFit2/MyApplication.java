/*
 * Subclasses the Android Application class only to carry one public string constant.
 */
package com.EvmeNex.crazyFit2;

import android.app.Application;

public class MyApplication extends Application {
    public static final String ch = "test_yqllx";
}
