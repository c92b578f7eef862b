package com.google.android.play.core.review;

/** Stand-in for Play's in-app review library (not served here); nothing of it is called. */
public interface ReviewManager {
}
