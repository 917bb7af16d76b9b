/*
 * Shows a handwriting correction result. start() puts a title and the result text into the intent,
 * and initView shows them as the toolbar title and the body text, while initData does nothing.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseToolBarActivity;

/**
 * @desc    手写批改报告界面
 */
public class HandWriteReportActivity extends BaseToolBarActivity {


    /**
     * Public keys that start() writes and initView reads back. A missing extra yields null for the
     * title or the text.
     */
    public static final String HAND_RESULT_KEY = "KEY_HAND_RESULT";
    public static final String HAND_TITLE_KEY = "KEY_HAND_TITLE";

    @BindView(R.id.tv_hand_result)
    TextView tvHandResult;

    public static void start(Context context, String title,String hand_result) {
        Intent intent = new Intent(context, HandWriteReportActivity.class);
        intent.putExtra(HAND_RESULT_KEY, hand_result);
        intent.putExtra(HAND_TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(HAND_TITLE_KEY));
        tvHandResult.setText(getIntent().getStringExtra(HAND_RESULT_KEY));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_write_report);
        // Must run before initView, which writes into tvHandResult.
        ButterKnife.bind(this);
        initView();
        initData();
    }

}
