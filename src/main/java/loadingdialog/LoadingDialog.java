/*
 * Shows one modal loading dialog with a spinner and a message, driven from any thread through
 * static methods. showLoading moves to the UI thread and reuses or replaces the static
 * currentInstance, depending on which Activity owns it. dismissLoading moves to the main looper
 * the same way, so shows and dismisses run in the order they were posted. The constructor hides
 * the navigation bar and adds a listener that puts the full screen flags back whenever the system
 * UI changes.
 */
package loadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.joyluckgames.pyld.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * One dialog is shared, for the Activity that showed it last. Another Activity's show makes a new
 * one; a dialog is reused after each dismiss.
 */
public class LoadingDialog extends Dialog {
    /**
     * Both views are looked up once in the constructor, after setContentView.
     */
    private AVLoadingIndicatorView avi;
    private TextView messagetv;
    /**
     * Static and only read or replaced on the UI thread, except for the read in isShowingLoading.
     */
    private static LoadingDialog currentInstance;

    /**
     * The lock only covers posting the Runnable; the check and the show run later on the UI
     * thread. The context must be an Activity, or the cast throws ClassCastException.
     */
    public static synchronized void showLoading(final Context context, final String message) {

        final Activity activity = (Activity) context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentInstance == null || currentInstance.getOwnerActivity() != activity) {
                    // Another Activity gets a dialog of its own, on its own window.
                    currentInstance = new LoadingDialog(activity);
                    currentInstance.setOwnerActivity(activity);
                }
                // The message is set just after the window is shown, in the same UI-thread step.
                currentInstance.show(message);
            }
        });
    }

    public static synchronized void showLoading(Context context, int resId) {
        // The resource is resolved on the caller's thread, then the string goes through the same
        // UI-thread path.
        showLoading(context, context.getResources().getString(resId));
    }

    /**
     * Off the UI thread this is posted to it, after any show posted before.
     */
    public static void dismissLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(LoadingDialog::dismissLoading);
            return;
        }
        // Null only if nothing was ever shown. The dismiss override still hides the spinner and
        // clears the text even when the dialog is already gone.
        if (currentInstance != null) {
            currentInstance.dismiss();
        }
    }

    public static boolean isShowingLoading() {
        // Reads the static field directly, without moving to the UI thread, and gives false before
        // the first show.
        return currentInstance != null ? currentInstance.isShowing() : false;
    }

    /**
     * Private, so instances are made only by showLoading, each with its owner Activity set.
     */
    private LoadingDialog(Context context) {
        super(context);
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-apply the full screen flags whenever the system UI visibility changes.
                int diff =
                        Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                : View.SYSTEM_UI_FLAG_LOW_PROFILE|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // The whole flag set is applied every time, not only the changed bits. From API 19
                // it includes IMMERSIVE_STICKY, and before that LOW_PROFILE, because the sticky
                // flag only exists from API 19.
                decorView.setSystemUiVisibility(diff);

            }
        });
        setContentView(R.layout.loading_dialog);
        // These lookups need the layout set on the line before, or they return null.
        avi = findViewById(R.id.loading_dialog_avi);
        messagetv = findViewById(R.id.loading_dialog_message);

        // Neither the back key nor a touch outside can close it, so only dismiss or dismissLoading
        // ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        show();
        messagetv.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // The spinner animation starts only after the window is up.
        avi.smoothToShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        avi.smoothToHide();
        // The text is cleared so the reused instance starts blank; a plain show() later shows an
        // empty message.
        messagetv.setText("");
    }
}
