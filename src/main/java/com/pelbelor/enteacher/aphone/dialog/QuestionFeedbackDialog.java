/*
 * Lets the user pick one of four error categories for a question, add optional text, and submit a
 * report. Picking a category selects only that button, stores its FeedbackType and enables commit,
 * which starts disabled. Commit builds a request from the question id, the category code and the
 * trimmed text, and sends it through the host activity with a progress indicator; this dialog is
 * the callback. On success the dialog hides the progress, shows a toast and dismisses. On failure
 * it hides the progress and shows a toast, and the dialog stays open.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 错误反馈
 * * 1 主干题目信息错误
 * * 2 音频错误
 * * 3 标准答案错误
 * * 4 解析错误
 */
public class QuestionFeedbackDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {


    /**
     * Must be set with setActivity before commit. When it is null, commit sends nothing, so the
     * request callbacks that dereference it never run.
     */
    private BaseActivity activity;
    private EditText userTextInput;
    private Button    trunkErrorButton;
    private Button audioErrorButton;
    private Button analysisErrorButton;
    private Button answerErrorButton;
    private Button commitButton;
    /**
     * Stays null until a category button is clicked. Commit is disabled until then, so the commit
     * branch always reads a non-null value.
     */
    private FeedbackType feedbackType;

    private String guid;
    /**
     * Each code is sent unchanged in the request; for example, ANSWER_ERROR sends 3.
     */
    enum FeedbackType{
        TRUNK_ERROR(1),//主干题干
        AUDIO_ERROR(2),//音频错误
        ANSWER_ERROR(3),//答案错误
        ANALYSIS_ERROR(4);//解析错误

        public int code;
        FeedbackType(int code)
        {
         this.code = code;
        }

    }

    private void initListeners()
    {
         trunkErrorButton.setOnClickListener(this);
         audioErrorButton.setOnClickListener(this);
         answerErrorButton.setOnClickListener(this);
         analysisErrorButton.setOnClickListener(this);
         commitButton.setOnClickListener(this);

        // Commit starts disabled, and onTypeSelected is the only place that enables it.
        commitButton.setEnabled(false);
    }

    private void clearSelection()
    {
        trunkErrorButton.setSelected(false);
        audioErrorButton.setSelected(false);
        answerErrorButton.setSelected(false);
        analysisErrorButton.setSelected(false);
    }


    private void onTypeSelected(View selected)
    {
        // Clearing first makes the four buttons act as a single choice: picking audio after trunk
        // leaves only audio selected.
        clearSelection();
        selected.setSelected(true);
        commitButton.setEnabled(true);
    }

    /**
     * @param guid 题id
     */
    public static QuestionFeedbackDialog newInstance(String guid) {
        QuestionFeedbackDialog dialog = new QuestionFeedbackDialog();
        Bundle arg = new Bundle();
        // The key must match the one read in intLayoutId.
        arg.putString("argument_0", guid);
        dialog.setArguments(arg);
        return dialog;
    }



    @Override
    public void onBindView(ViewHolder holder,BaseFragmentDialog dialog) {
        trunkErrorButton = (Button) holder.findView(R.id.bt_trunk_error);
        audioErrorButton = (Button) holder.findView(R.id.bt_audio_error);
        answerErrorButton = (Button) holder.findView(R.id.bt_answer_error);
        analysisErrorButton = (Button) holder.findView(R.id.bt_analysis_error);
        userTextInput = (EditText) holder.findView(R.id.et_user_text);
        commitButton  = (Button) holder.findView(R.id.bt_commit);

        initListeners();
        onBindComplete();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;

    }

    /**
     * 加载成功回调
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult res) {
        this.activity.hideProgressDialog();
        showToast("提交反馈成功");
        // Only success closes the dialog; after a failure the user can press commit again.
        dismiss();


    }

    /**
     * 加载失败回调
     */
    @Override
    public void onRequestFailed(Request2 request, String error) {
        this.activity.hideProgressDialog();
        showToast("反馈失败 ,请检查您的网络设置");
    }

    @Override
    public int intLayoutId() {
        // The question id is read here from the arguments, with "" when the key is absent.
        // getArguments() is dereferenced, so the dialog must be created through newInstance.
        guid =  getArguments().getString("argument_0","");
        return R.layout.question_feedback_dialog;
    }

    private void onBindComplete() {


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            //主干错误
            case R.id.bt_trunk_error:
                onTypeSelected(view);
                feedbackType = FeedbackType.TRUNK_ERROR;

                break;
            //音频错误
            case R.id.bt_audio_error:
                onTypeSelected(view);
                feedbackType = FeedbackType.AUDIO_ERROR;
                break;
            //答案错误
            case R.id.bt_answer_error:
                onTypeSelected(view);
                feedbackType = FeedbackType.ANSWER_ERROR;
                break;
            //解析错误
            case R.id.bt_analysis_error:
                onTypeSelected(view);
                feedbackType = FeedbackType.ANALYSIS_ERROR;

                break;
            //提交
            case R.id.bt_commit:

                // The text is trimmed and may be empty; only the category is needed to submit.
                String userText = userTextInput.getText().toString().trim();

                if(activity!=null)
               activity.sendRequestWithProgress(RequestFactory.createRequest(224,guid,feedbackType.code,userText),this);
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including the category buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
