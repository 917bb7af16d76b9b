/*
 * Shows a full-screen result screen with a score that the back key cannot close; tapping the
 * content closes it. A cross-screen flag and the score arrive in the arguments Bundle and are read
 * in onCreate. onCreateDialog then builds the Dialog once, finds the score and image views, and
 * calls initViews, which pushes the score into its TextView through setScore. An optional
 * ShowDismissListener is told when the dialog is shown. On dismiss the listener is called first,
 * then the empty onDismissed hook, and then the base class.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Movie;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseDialogFragment;

public class RecordSuccessDialog extends BaseDialogFragment {
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reapplies the stored score now that scoreView has been found in onCreateDialog.
        setScore(score);
    }

    private int getRawDuration(int resId) {
        Movie mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        int duration = mMovie.duration();
        return duration;
    }

    private static final int qualifyScore = 70;
    /**
     * These keys tie the values written in newInstance to the reads in onCreate.
     */
    private static final String crossScreenKey = "KEY_IS_CROSS_SCREEN";
    private static final String scoreKey = "KEY_SCORE";

    private boolean crossScreen;
    private int score;
    private ShowDismissListener listener;

    private View contentView;

    ImageView successImage;

    TextView scoreView;

    private Dialog dialog;

    public static RecordSuccessDialog newInstance(boolean isCrossScreen, int score) {
        RecordSuccessDialog dialog = new RecordSuccessDialog();
        Bundle args = new Bundle();
        args.putBoolean(crossScreenKey, isCrossScreen);
        args.putInt(scoreKey, score);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores the score and shows it only if the views exist. onCreate later resets score from the
     * arguments, so a call before onCreate is lost. For example, newInstance(true, 85) then
     * setScore(90) before showing still displays 85.
     */
    public void setScore(final int score) {
        this.score = score;
        if (scoreView != null) {
            scoreView.setText(score + "");
        }
    }

    public void setShowDismissListener(ShowDismissListener successShowAndDismissListener) {
        listener = successShowAndDismissListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced, so the dialog must be created through newInstance.
        crossScreen = getArguments().getBoolean(crossScreenKey);
        score = getArguments().getInt(scoreKey);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build once: later calls return the cached Dialog unchanged.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.record_dialog);

            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recorder_success, null);

            scoreView = (TextView) contentView.findViewById(R.id.tv_score_high);
            successImage = (ImageView) contentView.findViewById(R.id.sdv_success_high);
            dialog.setContentView(contentView);
            // Not cancelable, so the back key and outside taps do not close it; the content click
            // listener below or a call to dismiss does.
            dialog.setCancelable(false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The listener field is read when the dialog is shown, so
                    // setShowDismissListener works as long as it is called before showing.
                    if (listener != null) {
                        listener.onShown(dialog);
                    }
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // MATCH_PARENT in both directions makes the window cover the whole screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            // initViews must come after the findViewById calls above, because setScore writes into
            // scoreView.
            initViews();
            initData();
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Order on dismiss: the listener is called first, then the onDismissed hook, then the base
        // class handling.
        if (listener != null) {
            listener.onDismissed(dialog);
        }
        onDismissed();
        super.onDismiss(dialog);
    }

    /**
     * Empty hook run on every dismiss after the listener; subclasses can override it.
     */
    public void onDismissed() {
    }

    public interface ShowDismissListener {
        void onShown(DialogInterface dialog);

        void onDismissed(DialogInterface dialog);
    }
}
