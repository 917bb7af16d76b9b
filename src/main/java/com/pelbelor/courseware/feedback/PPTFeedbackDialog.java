/*
 * Shows a courseware feedback dialog. The user picks one of four categories, types a description,
 * sees any attached screenshot, and submits. newInstance stores the screenshot, the layout choice
 * and the callback in fields, and onCreateDialog builds the window from them. onCreateDialog also
 * wires the views to this class as click listener and to changeListener for the category buttons.
 * The checked-change handler keeps feedback_type and the prompt texts in step with the selected
 * button. onClick reads that state and the typed text to build a PPTFeedbackEntity for the
 * callback, and the lifecycle hooks also report to an analytics helper.
 */
package com.pelbelor.courseware.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;

public class PPTFeedbackDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private ImageView ivClose;
    private RelativeLayout rlRoot;
    private TextView tvTitle;
    private LinearLayout rgType;
    private RadioButton rbContent;
    private RadioButton rbExperience;
    private RadioButton rbIssue;
    private RadioButton rbOther;
    private AppCompatEditText etContent;
    private AppCompatImageView ivContent;
    private AppCompatTextView tvSubmit;
    /**
     * True selects the portrait layout anchored to the bottom of the screen; false selects the
     * landscape layout centred on screen.
     */
    private boolean isVertical;

    /**
     * 0 means no category chosen; the check handler sets 1 to 4 for content, experience, issue and
     * other. Unchecking a button never puts it back to 0, so it keeps the last checked category.
     */
    private int feedback_type = 0;
    /**
     * Screenshot as base64 text; null or empty means no preview is loaded and nothing is copied
     * into the entity.
     */
    private String base64Img;
    private ISubmitFeedbackListener listener;

    /**
     * Use this instead of the constructor. If listener is null, onCreate dismisses the dialog at
     * once.
     */
    public static PPTFeedbackDialog newInstance(String base64Img, boolean isVertical, ISubmitFeedbackListener listener) {
        PPTFeedbackDialog pptFeedbackDialog = new PPTFeedbackDialog();
        pptFeedbackDialog.base64Img = base64Img;
        pptFeedbackDialog.listener = listener;
        pptFeedbackDialog.isVertical = isVertical;
        return pptFeedbackDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit && listener != null) {
            PPTFeedbackEntity entity = new PPTFeedbackEntity();

            // Each early return reports the click to analytics itself, because the tracking call
            // at the end of the method is skipped.
            if (feedback_type == 0) {
                Toast.makeText(getContext(), "请选择反馈问题的类型", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Only the length is checked, so text made of spaces passes; null and empty text are
            // both rejected with a toast.
            if (etContent.getText() == null || etContent.getText().length() == 0) {
                Toast.makeText(getContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            entity.feedback_content = etContent.getText().toString();
            entity.feedback_type = feedback_type;

            if (!TextUtils.isEmpty(base64Img)) {
                entity.feedback_base64_img = base64Img;
            }

            // The dialog is dismissed before the callback runs. dismissAllowingStateLoss avoids
            // the exception a plain dismiss throws once the host has saved its state.
            dismissAllowingStateLoss();
            listener.onSubmit(entity);
        }

        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The four buttons sit in a LinearLayout rather than a RadioGroup, so exclusivity is done
     * here: checking one unchecks the other three. The uncheck of the previously selected button
     * re-enters this handler with isChecked false, which skips every branch and only records the
     * analytics event.
     */
    public CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                if (buttonView.getId() == R.id.rb_content) {
                    rbExperience.setChecked(false);
                    rbIssue.setChecked(false);
                    rbOther.setChecked(false);

                    // Category 1 takes its title and hint from string resources; the other three
                    // use literal text.
                    feedback_type = 1;
                    tvTitle.setText(getString(R.string.full_detail_question));
                    etContent.setHint(getString(R.string.suggest_hint));
                }

                if (buttonView.getId() == R.id.rb_experience) {
                    rbContent.setChecked(false);
                    rbIssue.setChecked(false);
                    rbOther.setChecked(false);

                    feedback_type = 2;
                    tvTitle.setText("请描述功能体验问题");
                    etContent.setHint("操作是否简单流畅/功能是否正常跳转/关于功能体验，您有什么建议（200个字以内）");
                }

                if (buttonView.getId() == R.id.rb_issue) {
                    rbContent.setChecked(false);
                    rbExperience.setChecked(false);
                    rbOther.setChecked(false);

                    feedback_type = 3;
                    tvTitle.setText("请描述遇到的产品bug");
                    etContent.setHint("是否有卡顿、白屏、闪退、无法加载图片等问题（200个字以内）");
                }
                if (buttonView.getId() == R.id.rb_other) {
                    rbContent.setChecked(false);
                    rbExperience.setChecked(false);
                    rbIssue.setChecked(false);

                    feedback_type = 4;
                    tvTitle.setText("请描述其他问题");
                    etContent.setHint("详细描述您遇到的其他问题/关于智能课件，您有什么建议（200个字以内）");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated (e.g. on rotation), the fragment
        // has lost the listener, screenshot and layout that newInstance gave it, so it closes
        // instead of showing a submit that sends nothing.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built once and cached, so later calls return the same instance with its
        // listeners already attached.
        if (dialog == null && getActivity() != null) {
            dialog = new Dialog(getActivity(), R.style.feedback_dialog);
            // Portrait uses the vertical layout pinned to the bottom and landscape a centred one;
            // both take the full width and wrap their height.
            if (isVertical) {
                dialog.setContentView(R.layout.dialog_ppt_feedback_vertical_layout);
            } else {
                dialog.setContentView(R.layout.dialog_ppt_feedback_layout);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                // Hides the status bar while the dialog is showing.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                if (isVertical) {
                    window.setGravity(Gravity.BOTTOM);
                } else {
                    window.setGravity(Gravity.CENTER);
                }

                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Views are looked up after setContentView, so every id below must exist in both
                // layouts, or the listener calls that follow would hit null.
                View decorView = window.getDecorView();
                ivClose = decorView.findViewById(R.id.iv_close);
                tvTitle = decorView.findViewById(R.id.tv_title);
                rgType = decorView.findViewById(R.id.rg_type);
                rbContent = decorView.findViewById(R.id.rb_content);
                rbExperience = decorView.findViewById(R.id.rb_experience);
                rbIssue = decorView.findViewById(R.id.rb_issue);
                rbOther = decorView.findViewById(R.id.rb_other);
                etContent = decorView.findViewById(R.id.et_content);
                ivContent = decorView.findViewById(R.id.iv_content);
                tvSubmit = decorView.findViewById(R.id.tv_submit);
                rlRoot = decorView.findViewById(R.id.rl_root);

                // rl_root gets this listener too; onClick matches neither of its ids for it, so
                // taps there are consumed and only tracked.
                rlRoot.setOnClickListener(this);
                tvSubmit.setOnClickListener(this);
                ivClose.setOnClickListener(this);

                if (!TextUtils.isEmpty(base64Img)) {
                    if (getContext() != null) {
                        // The base64 text is decoded to raw bytes, and Glide loads that byte array
                        // into the preview; Base64.decode throws IllegalArgumentException on
                        // malformed input.
                        Glide.with(getContext()).load(Base64.decode(base64Img, Base64.DEFAULT))
                                .into(ivContent);
                    }
                }

                rbContent.setOnCheckedChangeListener(changeListener);
                rbExperience.setOnCheckedChangeListener(changeListener);
                rbIssue.setOnCheckedChangeListener(changeListener);
                rbOther.setOnCheckedChangeListener(changeListener);
                // Checked only after the listeners are attached, so the handler runs and sets
                // feedback_type to 1 with its title and hint. Moved above them, the type would
                // stay 0 and the layout's default texts would remain.
                rbContent.setChecked(true);

                // Dims submit to half opacity while the text is empty. This is only visual: the
                // button stays clickable and onClick does the real check. Until the first edit,
                // the alpha is whatever the layout sets.
                etContent.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        if (s.length() == 0) {
                            tvSubmit.setAlpha(0.5f);
                        } else {
                            tvSubmit.setAlpha(1f);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });
            }


        }

        return dialog;
    }

    /**
     * Each of these lifecycle overrides calls super first and then forwards the same event to the
     * analytics helper.
     */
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

    /**
     * Called once per accepted submit, after dismissal, with the category, the text and any
     * screenshot.
     */
    public interface ISubmitFeedbackListener {
        void onSubmit(PPTFeedbackEntity entity);
    }
}
