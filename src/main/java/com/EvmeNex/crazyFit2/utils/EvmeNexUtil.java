/*
 * Static helpers for the Activity. IS_DEBUG switches logd and loge on or off, hideNavigationBar
 * turns on immersive mode with the navigation bar hidden, canPlayAdv makes a percentage roll, and
 * showToast shows a short toast.
 */
package com.EvmeNex.crazyFit2.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

public class EvmeNexUtil {
    private static final String TAG="---bbasw";
    public static boolean IS_DEBUG=true;

    /**
     * Only logd and loge check this flag; canPlayAdv logs no matter how it is set.
     */
    public static void setIsDebug(boolean isDebug){IS_DEBUG=isDebug;}
    public static void logd(String s){if(IS_DEBUG) Log.d(TAG,s);}
    public static void loge(String s){if(IS_DEBUG) Log.e(TAG,s);}

    public static void hideNavigationBar(Activity act) {
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bar hidden until the user swipes it back in.
        act.getWindow().getDecorView().setSystemUiVisibility(
                 View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
    //判断是否可以播放广告
    public static boolean canPlayAdv(int percent) {
        //生成随机数
        Random random = new Random(System.currentTimeMillis());
        // nextInt(100) gives 0 to 99, so percent 0 never passes, percent 100 always, percent 30
        // passes 30 in 100.
        int num = random.nextInt(100);
        Log.e(TAG,"canPlayAdv: 当前播放概率="+percent);
        Log.e(TAG,"canPlayAdv: 当前随机数="+num);
        return num<percent;
    }

    public static void showToast(Activity act,String s){
        Toast.makeText(act,s,Toast.LENGTH_SHORT).show();
    }
}
