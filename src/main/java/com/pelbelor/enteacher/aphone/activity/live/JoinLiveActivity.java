/*
 * Screen where a user types a live number to join a live. A text watcher caps the input at nine
 * characters and enables the join button only when text is present. A click parses the number and
 * runs a JoinLiveRequest without a dialog, writing any error message under the field and clearing
 * it on success.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseToolBarActivity;

public class JoinLiveActivity extends BaseToolBarActivity {

    @BindView(R.id.tv_gotolive)
    TextView tvGotolive;
    @BindView(R.id.tv_joinlive_error)
    TextView tv_error;
    @BindView(R.id.ed_livenum)
    EditText edLivenum;

    public static void start(Context context) {
        Intent intent = new Intent(context, JoinLiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs at start-up and after every text change, so the button state always matches the field.
     * An empty field gives a disabled, unclickable button at 40% opacity.
     */
    private void updateJoinButton() {
        String liveNum = edLivenum.getText().toString();
        if (TextUtils.isEmpty(liveNum)) {
            tvGotolive.setEnabled(false);
            tvGotolive.setClickable(false);
            tvGotolive.setAlpha(0.4f);
        } else {
            tvGotolive.setEnabled(true);
            tvGotolive.setClickable(true);
            tvGotolive.setAlpha(1f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinlive_layout);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("加入直播");
        // Called before the watcher is added, so the button starts disabled for an empty field.
        updateJoinButton();
        edLivenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // setText fires onTextChanged again with exactly 9 characters, which does not
                    // trim again, so there is no loop. For example, pasting "1234567890" leaves
                    // "123456789" with the cursor at 9.
                    if (s.length() > 9) {
                        edLivenum.setText(String.valueOf(s).substring(0, 9));
                        edLivenum.setSelection(9);
                    }
                } catch (Exception ignored) {

                }
                // Runs even when trimming threw, since the catch swallows the exception.
                updateJoinButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_gotolive)
    public void onViewClicked() {
        // The button is enabled only for non-empty text, and at most 9 digits always fits in a
        // long.
        JoinLiveRequest.create(this
                , Long.parseLong(edLivenum.getText().toString()), false)
                .callback(new JoinLiveRequest.JoinCallback() {
                    @Override
                    public void onSuccess() {
                        // Clears any message left by an earlier failed attempt.
                        tv_error.setText("");
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String msg) {
                        tv_error.setText(msg);
                    }

                })
                .setShowDialog(false)
                .execute();
    }
}
