/*
 * Stand-in for the addx common library's com.addx.common.steps.PageStep: not the real library, only the
 * members the app calls. One step of a page's preparation (a permission, a service, Bluetooth) that
 * reports how it went.
 */
package com.addx.common.steps;

import android.app.Activity;

public abstract class PageStep {

    public enum PageStepResult {
        /** The step's condition holds (now or already). */
        Succeed,
        /** The user refused or the condition can't be met. */
        Failed
    }

    public interface StepResultCallback {
        void onStepResult(PageStep step, PageStepResult result);
    }

    protected final Activity activity;

    protected PageStep(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Runs the step; the callback hears its result once. */
    public abstract void execute(StepResultCallback callback);
}
