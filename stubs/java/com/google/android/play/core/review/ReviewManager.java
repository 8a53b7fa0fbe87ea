// Stand-in for Play In-App Review (not available here): a review flow that completes at once and shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() { return Tasks.forResult(new ReviewInfo()); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) { return Tasks.forResult(null); }
}
