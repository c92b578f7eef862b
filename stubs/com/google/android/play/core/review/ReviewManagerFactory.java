package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for Play's in-app review library (not served here). */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
        };
    }
}
