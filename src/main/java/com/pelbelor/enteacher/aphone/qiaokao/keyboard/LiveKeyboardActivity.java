/*
 * Text input screen that another activity opens with startForResult and gets the typed text back
 * from. initView binds the EditText, emoji check box, emoji panel, send button and space view
 * through KeyboardBuilder, fills a ViewPager with emoji pages and opens the soft keyboard. Send
 * returns the text under INPUT_CONTENT_KEY with RESULT_CODE and closes the screen. Tapping the
 * space view closes it with no result data. Text that was not sent is kept in a static field on
 * destroy and put back when the screen is next created in the same process.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

/**
 * 课程直播中键盘
 */
public class LiveKeyboardActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText inputEditText;
    private View spaceView;
    private CheckBox smileCheckBox;
    private LinearLayout faceContainer;
    private ImageButton sendButton;
    private KeyboardBuilder keyboardBuilder;
    private Context activityContext;
    private CircleIndicator indicator;
    private static final String REQUEST_CODE_EXTRA = "REQUEST_CODE";
    /**
     * Keeps the low 16 bits of the class hash code, so the value lies in 0..65535. Callers should
     * compare against this field, not a fixed number.
     */
    public static final int RESULT_CODE = LiveKeyboardActivity.class.hashCode() & 0xffff;
    public static final int RESULT_INPUT = RESULT_CODE;
    public static final String INPUT_CONTENT_KEY = "KEY_INPUT_CONTENT";
    /**
     * Static, so it outlives each activity instance. It is set in onDestroy, cleared on send and
     * restored in initView.
     */
    private static String savedInput;

    private void initView() {
        spaceView = findViewById(R.id.view_space);
        smileCheckBox = findViewById(R.id.cb_smile);
        inputEditText = findViewById(R.id.et_input_container);
        faceContainer = findViewById(R.id.ll_face_container);
        sendButton = findViewById(R.id.ib_send);
        ViewPager viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.circleIndicator);
        spaceView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        keyboardBuilder = KeyboardBuilder
                .with(this)
                .bindSendButton(sendButton)
                .bindEditText(inputEditText)
                .bindEmotionLayout(faceContainer)
                .bindSpaceView(spaceView)
                .bindEmotionButton(smileCheckBox);
        // Needs activityContext, which onCreate sets before it calls initView.
        EmojiPagerBuilder builder = new EmojiPagerBuilder(1, activityContext, inputEditText);
        viewPager.setAdapter(new EmoJiContainerAdapter(builder.createPages()));
        indicator.setViewPager(viewPager);
        toggleKeyboard(true);
        // The cursor goes to the end of the restored text so typing continues after it.
        if (!TextUtils.isEmpty(savedInput)) {
            inputEditText.setText(savedInput);
            inputEditText.setSelection(savedInput.length());
        }
    }

    private void toggleKeyboard(boolean show) {
        // To show, the EditText takes focus and the soft keyboard is forced open. To hide, the
        // EditText's window token is needed.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (show) {
                inputEditText.findFocus();
                inputEditText.requestFocus();
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                inputEditText.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LiveKeyboardActivity.class);
        intent.putExtra(REQUEST_CODE_EXTRA, requestCode);
        context.startActivityForResult(intent, requestCode);
        // The same fade is used on open and on back-press close.
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_space:
                finish();
                break;
            case R.id.ib_send:
                String content = inputEditText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra(INPUT_CONTENT_KEY, content);
                setResult(RESULT_CODE, intent);
                // Clearing the text here means onDestroy then stores an empty string, which the
                // next initView treats as nothing to restore.
                inputEditText.setText("");
                savedInput = null;
                finish();
                break;
        }
        // Reports the click to the Sensors Data analytics SDK after either branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_keyboard);
        activityContext = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        // The text is saved before super.onDestroy, so a screen closed without sending keeps its
        // draft.
        savedInput = inputEditText.getText().toString();
        toggleKeyboard(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.attach(activityContext);
    }
}
