/*
 * Error alert shown as a dialog fragment with a title, a message, an alert icon and one OK button.
 * Callers fill a Builder and call show, which removes any dialog already under the shared tag,
 * builds a fragment through newInstance and adds it in a back-stack transaction. The static
 * dismiss removes the tagged dialog from the activity. Title and message live in the arguments
 * bundle and survive recreation, while the listeners do not, which onCreate handles. The other
 * lifecycle overrides forward events to the Sensors Analytics auto-track helper.
 */
package zhl.common.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Fragment tag shared by show and dismiss, so a new dialog replaces the one found under it.
     */
    private static final String TAG = "com.fragment.dialogs.errorDialog";

    public interface CancelListener {
        public void onCancel();
    }

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_HAS_LISTENER = "has_listener";

    /**
     * Title, message and whether a listener was given go into the arguments bundle. The two
     * listeners themselves are set only in newInstance.
     */
    private DialogInterface.OnClickListener buttonListener;
    private CancelListener cancelListener;

    /**
     * Removes the fragment under the tag if there is one; the transaction is committed even when
     * it is empty.
     */
    public static void dismiss(final FragmentActivity activity) {

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment dialogFragment = fragmentManager.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
        }

        ft.commit();
    }

    private static ErrorDialogFragment newInstance(final String title,
                                                   final String message, DialogInterface.OnClickListener buttonListener,
                                                   CancelListener cancelListener) {

        ErrorDialogFragment fragment = new ErrorDialogFragment();
        fragment.buttonListener = buttonListener;
        fragment.cancelListener = cancelListener;
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        // Records whether a listener existed, so a rebuilt instance, whose listener fields are
        // null, can tell that it lost them.
        args.putBoolean(KEY_HAS_LISTENER, buttonListener != null || cancelListener != null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated (e.g. on rotation), the dialog has
        // lost the listeners its caller gave it, so it closes instead of offering an OK or cancel
        // the caller never hears of.
        if (savedInstanceState != null && getArguments().getBoolean(KEY_HAS_LISTENER)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by back, rather than closed by its
        // button; pressing OK does not reach this.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setTitle(args.getString(KEY_TITLE));
        alertDialogBuilder.setMessage(args.getString(KEY_MESSAGE));
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert); // 感叹号
        // Cancelable means back closes the dialog through onCancel.
        setCancelable(true);
        // A null buttonListener still gives an OK button that just closes the dialog.
        alertDialogBuilder.setNeutralButton(
                getActivity().getString(android.R.string.ok), buttonListener);

        return alertDialogBuilder.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public static class Builder {

        private FragmentActivity activity;
        private String title;
        private String message;
        private DialogInterface.OnClickListener clickListener;
        private CancelListener cancelListener;

        /**
         * Title starts as a fixed default string; message starts as null, so the dialog shows no
         * message unless one is set.
         */
        public Builder(FragmentActivity activity) {
            this.activity = activity;
            title = "提示";
        }

        /**
         * Resolves the string resource at once through the activity, so setMessage and
         * setMessageId override each other and the last call wins.
         */
        public Builder setMessageId(int messageId) {
            message = activity.getString(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setButtonListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setTitleId(int titleID) {
            title = activity.getString(titleID);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Must run while the activity can still commit fragment transactions, as
         * DialogFragment.show commits the transaction.
         */
        public void show() {

            FragmentManager ft = activity.getSupportFragmentManager();
            FragmentTransaction transaction = ft.beginTransaction();
            Fragment prev = ft.findFragmentByTag(TAG);
            if (prev != null) {
                transaction.remove(prev);
            }
            // With the transaction on the back stack, popping it undoes the removal and the add
            // together.
            transaction.addToBackStack(null);

            // Create and show the dialog.
            DialogFragment newFragment = ErrorDialogFragment.newInstance(title,
                    message, clickListener, cancelListener);

            // show adds the new fragment under TAG to this transaction and commits it.
            newFragment.show(transaction, TAG);
        }

    }

}
