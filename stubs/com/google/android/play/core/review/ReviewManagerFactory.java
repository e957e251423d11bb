// Stand-in for Play in-app review, whose packages no registry here serves: no review dialog is shown.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    /** A manager whose request gives review info at once and whose flow completes at once. */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // No Play Store call is made; the result is ready before any listener is added.
                return new Task<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new Task<>(null);
            }
        };
    }
}
