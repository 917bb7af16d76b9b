/*
 * Shows a finished quiz in a dialog: the question text, then one row per option with a letter
 * label, colored and marked to show the correct answer and, when different, the option the user
 * picked. The quiz entity goes into the fragment arguments in newInstance and is read back in
 * onCreate. onCreateDialog then builds the Dialog once, injects the annotated views from the
 * window's decor view, fills them and wires the close button. The remaining overrides pass
 * lifecycle and click events to the Sensors analytics helper after the normal framework handling.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;

import java.util.List;

public class ABCTimeQuizResultDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance, which writes the entity, and onCreate, which reads it
     * back.
     */
    public static final String RESULT_KEY = "KEY_RESULT";
    /**
     * Cached so the dialog is built, injected and populated only on the first onCreateDialog call;
     * later calls return the same instance.
     */
    private Dialog dialog;

    private ABCTimeQuizEntity quiz;

    /**
     * These three fields are set by ViewUtils.inject in onCreateDialog and are null before that,
     * so populateViews and setupClickListeners must run after injection.
     */
    @ViewInject(R.id.tv_stem)
    TextView stemView;
    @ViewInject(R.id.rv_option)
    RecyclerView optionList;
    @ViewInject(R.id.iv_close)
    ImageView closeButton;

    /**
     * Passing the entity through arguments lets the framework restore it when it re-creates the
     * fragment; the entity must be Serializable for putSerializable.
     */
    public static ABCTimeQuizResultDialog newInstance(ABCTimeQuizEntity resultEntity) {
        ABCTimeQuizResultDialog inst = new ABCTimeQuizResultDialog();
        Bundle args = new Bundle();
        args.putSerializable(RESULT_KEY, resultEntity);
        inst.setArguments(args);
        return inst;
    }

    private void initOptionList() {
        // Each element of quiz.arrows becomes one row, so quiz must already be set by onCreate.
        OptionAdapter optionAdapter = new OptionAdapter(quiz.arrows);
        optionList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionList.setAdapter(optionAdapter);
    }

    public void setupClickListeners() {
        closeButton.setOnClickListener(this);
    }

    public void populateViews() {
        stemView.setText(quiz.title);
        initOptionList();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
        // Runs after the switch, so every click is reported, including clicks on ids the switch
        // does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments quiz stays null, and populateViews needs it, so instances should
            // come from newInstance.
            quiz = (ABCTimeQuizEntity) args.getSerializable(RESULT_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_quiz_result);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();

            // Injection has to come before populateViews and setupClickListeners because both read
            // the injected view fields; when there is no window, none of the three runs.
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewUtils.inject(this, window.getDecorView());
                populateViews();
                setupClickListeners();
            }
        }
        return dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private class OptionAdapter extends BaseQuickAdapter<ABCTimeQuizEntity.ArrowEntity, BaseViewHolder> {
        /**
         * Labels are picked by row position, so only the first six rows get a letter.
         */
        String[] labels = new String[]{"A", "B", "C", "D", "E", "F"};

        public OptionAdapter(@Nullable List<ABCTimeQuizEntity.ArrowEntity> data) {
            super(R.layout.item_quiz_result_option, data);
        }

        /**
         * 0 gives the wrong-answer icon and 1 the correct-answer icon; any other value returns
         * null, which clears the icon. Bounds are set explicitly because setCompoundDrawables
         * draws each drawable at its own bounds, here 48 by 48 pixels.
         */
        private Drawable createStatusDrawable(int status) {
            Drawable drawable = null;
            switch (status) {
                case 0:
                    drawable = ContextCompat.getDrawable(ABCTimeQuizResultDialog.this.getContext(), R.mipmap.ic_quiz_result_option_wrong);
                    drawable.setBounds(0, 0, 48, 48);
                    break;
                case 1:
                    drawable = ContextCompat.getDrawable(ABCTimeQuizResultDialog.this.getContext(), R.mipmap.ic_quiz_result_option_correct);
                    drawable.setBounds(0, 0, 48, 48);
                    break;
            }
            return drawable;
        }

        @Override
        protected void convert(BaseViewHolder helper, ABCTimeQuizEntity.ArrowEntity item) {
            // For example, position 2 gets "C", and position 6 or later gets an empty label.
            helper.setText(R.id.tv_label, labels.length > helper.getLayoutPosition() ? labels[helper.getLayoutPosition()] : "")
                    .setText(R.id.tv_option, item.title);
            TextView optionTv = helper.getView(R.id.tv_option);

            // The correct answer is checked first, so a right pick shows only as correct, and the
            // user's choice is marked wrong only when it is not the answer. The last branch resets
            // the color and removes the icon, because recycled rows would otherwise keep the
            // styling of an earlier row.
            if (item.is_answer == 1) {
                optionTv.setTextColor(ContextCompat.getColor(ABCTimeQuizResultDialog.this.getContext(), R.color.quiz_option_correct_color));
                optionTv.setCompoundDrawables(null, null, createStatusDrawable(1), null);
            } else if (item.id == quiz.result_arrow_id) {
                optionTv.setTextColor(ContextCompat.getColor(ABCTimeQuizResultDialog.this.getContext(), R.color.quiz_option_wrong_color));
                optionTv.setCompoundDrawables(null, null, createStatusDrawable(0), null);
            } else {
                optionTv.setTextColor(ContextCompat.getColor(ABCTimeQuizResultDialog.this.getContext(), R.color.book_text_color));
                optionTv.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
