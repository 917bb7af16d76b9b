/*
 * Shows one loading dialog per activity. The builder stores the layout and message in the
 * fragment's arguments, dismisses any loading dialog already in that activity's fragment manager,
 * shows the new one under TAG and records it in lastShown. The static dismiss methods get the
 * manager from a FragmentActivity context and run the same dismissIn pass, which covers both the
 * dialog found by tag and one whose show has not yet run. onCreateView reads the arguments back to
 * build either a plain spinner or the given layout.
 */
package zhl.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lidroid.xutils.R;

import java.lang.ref.WeakReference;

/**
 * Loading dialog shown while a request runs. One is kept per activity, under TAG. The layout
 * passed to the builder may hold the message view (sdk_framework_loading_message_id) and an
 * animated image (sdk_framework_loading_anima_id); layout 0 shows a plain spinner.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = "zhl.common.base.progressDialog";
    private static final String KEY_LAYOUT = "layout";
    private static final String KEY_MESSAGE = "message";

    /** The dialog shown last: a show runs later, so until then TAG does not find it. */
    private static WeakReference<ProgressDialogFragment> lastShown = new WeakReference<>(null);

    /**
     * Set directly by create() and not stored in the arguments, so a fragment the system rebuilds
     * from its arguments has no listener.
     */
    private DialogInterface.OnCancelListener cancelListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing bundle and a missing key both give 0, which selects the plain spinner below.
        int layout = args == null ? 0 : args.getInt(KEY_LAYOUT);
        String message = args == null ? null : args.getString(KEY_MESSAGE);
        if (layout == 0) {
            // The spinner has no message view, so any message set on the builder is not shown in
            // this case.
            return new ProgressBar(getContext());
        }
        View view = inflater.inflate(layout, container, false);
        TextView messageView = view.findViewById(R.id.sdk_framework_loading_message_id);
        // The text is only replaced when the message is non-empty; otherwise the layout's own text
        // stays.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        ImageView animaView = view.findViewById(R.id.sdk_framework_loading_anima_id);
        if (animaView != null) {
            Drawable background = animaView.getBackground();
            // Only an AnimationDrawable background is started; any other background is left as it
            // is.
            if (background instanceof AnimationDrawable) {
                ((AnimationDrawable) background).start();
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background means only the inflated layout draws, not the
            // dialog's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside taps never cancel; the back key still follows the cancelable value set by the
        // builder.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the framework's cancel handling. It fires on cancel only, not on a plain
        // dismiss such as dismissIn.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Dismisses the loading dialog of this activity, if one is shown.
     */
    public static void dismissDialog(Context context) {
        // A context that is not a FragmentActivity, such as the application context, has no
        // support fragment manager, so nothing is dismissed.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        dismissIn(((FragmentActivity) context).getSupportFragmentManager());
    }

    /** Dismisses the dialog under TAG and the one shown last in this manager, whose show may still be pending. */
    private static void dismissIn(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
        ProgressDialogFragment pending = lastShown.get();
        // The manager check keeps a dialog pending in another activity from being dismissed here.
        if (pending != null && pending.getFragmentManager() == manager) {
            pending.dismissAllowingStateLoss();
        }
    }

    /**
     * dismiss, dismissProgress, hide and hideProgress are alternate names, and all of them run
     * dismissDialog.
     */
    public static void dismiss(Context context) {
        dismissDialog(context);
    }

    public static void dismissProgress(Context context) {
        dismissDialog(context);
    }

    public static void hide(Context context) {
        dismissDialog(context);
    }

    public static void hideProgress(Context context) {
        dismissDialog(context);
    }

    public static class ProgressDialogBuilder {
        private final FragmentActivity activity;
        private final int layoutRes;
        private String message;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public ProgressDialogBuilder(Context activity, int layoutRes) {
            // The cast throws ClassCastException when the context is not a FragmentActivity. A
            // null context passes the cast, and show() then returns an unshown fragment.
            this.activity = (FragmentActivity) activity;
            this.layoutRes = layoutRes;
        }

        public ProgressDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ProgressDialogBuilder setText(String message) {
            return setMessage(message);
        }

        public ProgressDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ProgressDialogFragment create() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putInt(KEY_LAYOUT, layoutRes);
            args.putString(KEY_MESSAGE, message);
            fragment.setArguments(args);
            // false also blocks the back key, so cancelListener never fires for that dialog.
            fragment.setCancelable(cancelable);
            fragment.cancelListener = cancelListener;
            return fragment;
        }

        /**
         * Replaces the loading dialog already shown in the activity. Nothing is shown once the
         * activity is finishing or has saved its state.
         */
        public ProgressDialogFragment show() {
            ProgressDialogFragment fragment = create();
            if (activity == null || activity.isFinishing()) {
                // Callers get a fragment back whether or not it was shown.
                return fragment;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            // Showing after the state is saved would throw IllegalStateException, so it returns
            // early.
            if (manager.isStateSaved()) {
                return fragment;
            }
            // Dismissing first keeps at most one loading dialog under TAG in this activity.
            dismissIn(manager);
            fragment.show(manager, TAG);
            // Recorded after show() because findFragmentByTag does not see the fragment until its
            // transaction runs.
            lastShown = new WeakReference<>(fragment);
            return fragment;
        }
    }

    /**
     * Behaves exactly like ProgressDialogBuilder under a shorter name.
     */
    public static class Builder extends ProgressDialogBuilder {
        public Builder(Context activity, int layoutRes) {
            super(activity, layoutRes);
        }
    }
}
