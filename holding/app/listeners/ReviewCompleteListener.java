package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.norrito.free.ui.HomeActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

/**
 * Handles the outcome of a review request by starting the review flow on success and only logging
 * on failure.
 */
public final class ReviewCompleteListener implements db.a_2 {
    public final HomeViewModel controller;
    public final HomeActivity activity;

    public ReviewCompleteListener(HomeViewModel controller, HomeActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void b(db.m_2 task) {
        HomeViewModel controller = this.controller;
        Activity activity = this.activity;
        g4.c_2.h(controller, "this$0");
        g4.c_2.h(activity, "$activity");
        g4.c_2.h(task, "result");
        if (task.d()) {
            Object result = task.c();
            g4.c_2.g(result, "result.result");
            ReviewInfo reviewInfo = (ReviewInfo) result;
            lh.a_2.a.a(g4.c_2.q("RequestReview: Success -> ", reviewInfo));
            x4.b_2 reviewManager = controller.reviewManager;
            Objects.requireNonNull(reviewManager);
            db.m_2 launchTask;
            // In this case no activity starts and the launch task is already completed with a null
            // result.
            if (reviewInfo.c()) {
                launchTask = new db.m_2<>();
                launchTask.f(null);
            } else {
                // Launches the in-app review flow through Play Core's wrapper activity
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Copies the current system UI visibility so the wrapper activity can match the
                // caller's window.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                db.j_2 completionSource = new db.j_2();
                // The flow's result comes back through this receiver on the review manager's
                // handler and completes completionSource's task.
                intent.putExtra("result_receiver", new ab.c_2((Handler) reviewManager.l, completionSource));
                activity.startActivity(intent);
                launchTask = completionSource.a;
            }
            g4.c_2.g(launchTask, "reviewManager.launchRevi…low(activity, reviewInfo)");
            launchTask.a(androidx.fragment.app.b_2.k);
        } else lh.a_2.a.a("RequestReview: Failed");
    }
}
