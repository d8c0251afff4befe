/*
 * Uses the framework's fade and slide animations, not the library's own ones.
 */
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the Animatoo transition library (not served): activity transitions with the framework's animations. */
public class Animatoo {
    public static void animateFade(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void animateSlideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void animateSlideRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
