/*
 * Keeps three on/off A/B-test flags for the first page in one private SharedPreferences file on
 * the application context. Each flag has its own key, a setter that writes it at once, and a
 * getter that reads it back, defaulting to false.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.valsaro.minebex.AppHelper;

class FirstPageAbTest {
    
    public static void setHaohuoAb(boolean isHaohuoAb) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("KEY_ISHAOHUO_AB", isHaohuoAb);
        // commit writes to storage synchronously on the calling thread, unlike apply, and its
        // boolean success result is not checked here.
        editor.commit();
    }
    
    public static boolean isHaohuoAb() {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        // Returns false until setHaohuoAb has stored a value, for example on a fresh install.
        return sp.getBoolean("KEY_ISHAOHUO_AB", false);
    }
    
    public static void setFirstPageAb(boolean isFirstPageAb) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("KEY_ISFIRSTPAGE_AB", isFirstPageAb);
        editor.commit();
    }
    
    public static boolean isFirstPageAb() {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        // Same default as the other flags: false before any setFirstPageAb call.
        return sp.getBoolean("KEY_ISFIRSTPAGE_AB", false);
    }
    
    public static void setFoodAb(boolean isFoodAb) {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("KEY_ISFOOD_AB", isFoodAb);
        editor.commit();
    }
    
    public static boolean isFoodAb() {
        SharedPreferences sp = AppHelper.getApplication().getSharedPreferences("FILE_FIRSTPAG_ABTEST",
                Context.MODE_PRIVATE);
        // Reads a key separate from the other two flags, so all three vary independently.
        return sp.getBoolean("KEY_ISFOOD_AB", false);
    }

}
