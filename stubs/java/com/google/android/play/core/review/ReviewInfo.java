// Stand-in for Play In-App Review (not available here): the token of a review flow; it carries nothing.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
