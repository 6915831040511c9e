/*
 * Handles the result of a request for review info. On success it logs the info and starts the
 * in-app review flow on the held activity, using the review manager from the view model. On
 * failure it only logs. The view model and activity are fixed at construction, and both must be
 * non-null when the callback runs, or the null checks throw.
 */
package app.listeners;

import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

import com.norrito.free.ui.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final HomeViewModel viewModel;
    public final HomeActivity activity;

    public ReviewCompleteListener(HomeViewModel viewModel, HomeActivity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        HomeViewModel viewModel = this.viewModel;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "result");
        // The result is read only after this success check, so getResult is never called on a
        // failed task.
        if (task.isSuccessful()) {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "result.result");
            ReviewInfo reviewInfo = (ReviewInfo) result;
            Logger.LogForest.logInfo(Intrinsics.stringPlus("RequestReview: Success -> ", reviewInfo));
            // Launches the in-app review flow; its outcome is not used
            Task<Void> launchTask = viewModel.getReviewManager().launchReviewFlow(activity, reviewInfo);
            Intrinsics.checkNotNullExpressionValue(launchTask, "reviewManager.launchRevi…low(activity, reviewInfo)");
            launchTask.addOnCompleteListener(done -> {});
        } else Logger.LogForest.logInfo("RequestReview: Failed");
    }
}
