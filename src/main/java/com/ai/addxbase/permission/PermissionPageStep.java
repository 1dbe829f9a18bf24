/*
 * Checks the permissions, and when any is missing, explains them in an alert, asks through a
 * RequestFragment added to the activity, and reports to the callback from that fragment's result.
 * The builder setters must be called before execute, and the message setters turn their strings
 * into text right away.
 */
package com.ai.addxbase.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.addx.common.steps.PageStep;

import java.util.Map;

/**
 * A page step that asks for runtime permissions: it first explains why (title and rationale), then
 * asks; when the user has refused for good, it offers the app's settings. Succeed when all are granted.
 */
public class PermissionPageStep extends PageStep {
    /**
     * Empty by default; then allGranted is true and execute succeeds at once.
     */
    private String[] permissions = new String[0];
    private String title;
    private String rationale;
    private String settingsMessage;
    private int guideDesc;
    private int guideIcon;
    private boolean askDirectly;

    public PermissionPageStep(Activity activity) {
        super(activity);
    }

    public PermissionPageStep setRequestedPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Formats the string at once with args, as getString(int, Object...) does.
     */
    public PermissionPageStep setRationaleMessage(int message, Object... args) {
        rationale = activity.getString(message, args);
        return this;
    }

    public PermissionPageStep setSettingsMessage(int message, Object... args) {
        settingsMessage = activity.getString(message, args);
        return this;
    }

    public PermissionPageStep setTitleMessage(int message, Object... args) {
        title = activity.getString(message, args);
        return this;
    }

    /** What the permission is for, under its icon, in the explanation. */
    public PermissionPageStep setGuideDesc(int desc) {
        guideDesc = desc;
        return this;
    }

    public PermissionPageStep setGuideIcon(int icon) {
        guideIcon = icon;
        return this;
    }

    /** Asks at once, without the explanation first. */
    public PermissionPageStep setmNxp() {
        askDirectly = true;
        return this;
    }

    private boolean allGranted() {
        for (String p : permissions) {
            // A single missing permission is enough to ask again for the whole list.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void execute(StepResultCallback callback) {
        if (allGranted()) {
            callback.onStepResult(this, PageStepResult.Succeed);
            return;
        }
        // With no rationale there is nothing to explain, so it asks at once.
        if (askDirectly || rationale == null) {
            request(callback);
            return;
        }
        // The alert is not cancelable, so Back cannot close it without a result: OK asks, and
        // Cancel reports Failed.
        AlertDialog.Builder explain = new AlertDialog.Builder(activity).setTitle(title).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (d, w) -> request(callback))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onStepResult(this, PageStepResult.Failed))
                .setCancelable(false);
        if (guideIcon != 0) {
            explain.setIcon(guideIcon);
        }
        if (guideDesc != 0) {
            // Replaces the message set above with the rationale plus the guide description,
            // separated by a blank line.
            explain.setMessage(rationale + "\n\n" + activity.getString(guideDesc));
        }
        explain.show();
    }

    /** Asks through a window-less fragment that receives the answer. */
    private void request(StepResultCallback callback) {
        // The result fragment needs a FragmentActivity, so any other activity fails without
        // asking.
        if (!(activity instanceof FragmentActivity)) {
            callback.onStepResult(this, PageStepResult.Failed);
            return;
        }
        // The fragment gets its step and callback through fields; commitNow adds it at once, so
        // its onStart launches the request.
        RequestFragment fragment = new RequestFragment();
        fragment.step = this;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PermissionPageStep").commitNowAllowingStateLoss();
    }

    private void answered(Map<String, Boolean> result, StepResultCallback callback) {
        // True when no permission came back refused.
        if (!result.containsValue(false)) {
            callback.onStepResult(this, PageStepResult.Succeed);
            return;
        }
        boolean refusedForGood = false;
        for (Map.Entry<String, Boolean> e : result.entrySet()) {
            // A refusal for which the system no longer shows a rationale means the user chose not
            // to be asked again, so only the settings page can grant it.
            if (!e.getValue() && !activity.shouldShowRequestPermissionRationale(e.getKey())) {
                refusedForGood = true;
            }
        }
        // The settings offer does not wait: the step reports Failed right away, whatever the user
        // picks there.
        if (refusedForGood && settingsMessage != null) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(settingsMessage)
                    .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
        callback.onStepResult(this, PageStepResult.Failed);
    }

    /**
     * A window-less fragment holding the permission launcher for a single request.
     */
    public static class RequestFragment extends Fragment {
        PermissionPageStep step;
        StepResultCallback callback;
        private boolean launched;
        /**
         * Registered as a field, during construction, because registerForActivityResult must be
         * called before the fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // The fragment removes itself before handing the answer on.
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    // These fields are not saved, so in a fragment the system recreated step is
                    // null and the answer goes nowhere.
                    if (step != null) {
                        step.answered(result, callback);
                    }
                });

        @Override
        public void onStart() {
            super.onStart();
            // launched stops later onStart calls, such as after the permission window closes, from
            // asking a second time.
            if (step != null && !launched) {
                launched = true;
                launcher.launch(step.permissions);
            }
        }
    }
}
