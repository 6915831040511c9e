// Stand-in for Play Core in-app review used under Robolectric: a review request token.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {}
}
