/*
 * Shows one math handwriting homework screen. The launch intent carries an item type, a
 * handwriting unit and an exercise number. On create it reads these, shows a loading view and
 * sends request 230 with the cached grade id and the exercise. A successful result's list goes
 * into a fragment placed in the content frame. A failure or an unsuccessful result shows an error
 * whose retry sends the same request again.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.math.fragment.HandwritingMathHomeworkFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

public class HandWriteMathActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Extra keys shared by start, which writes them, and initView, which reads them back.
     */
    private static final String ARG_ITEM_TYPE_ENTITY = "arg_item_type_entity";
    private static final String ARG_HAND_WRITING_ENTITY = "arg_hand_writing_entity";
    private static final String ARG_EXERCISE = "arg_exercise";
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private HomeworkItemTypeEntity itemTypeEntity;

    private HandwritingUnitEntity handwritingUnitEntity;

    private int exercise;

    /**
     * Both entities are read back with getSerializableExtra and cast, so the values passed here
     * must be Serializable for the casts in initView to succeed.
     */
    public static void start(Context context, int excerise, HomeworkItemTypeEntity e, HandwritingUnitEntity h) {
        Intent intent = new Intent(context, HandWriteMathActivity.class);
        intent.putExtra(ARG_ITEM_TYPE_ENTITY, e);
        intent.putExtra(ARG_HAND_WRITING_ENTITY, h);
        intent.putExtra(ARG_EXERCISE, excerise);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_write);
        // Binding comes before initView because initView uses rlLoadingView right away.
        ButterKnife.bind(this);
        // initView must run before initData, because it reads the exercise extra that the request
        // needs.
        initView();
        initData();
    }

    @Override
    public void initData() {
        rlLoadingView.showLoading("正在加载，请稍候...");
        // The request id 230 must match the id checked in onRequestSuccess, or the result is
        // ignored.
        sendRequest(RequestFactory.create(230, HomeworkCache.getGradeId(), exercise), this);
    }

    @Override
    public void onRequestFailed(Request2 request, String s) {
        // On failure the loader shows the message and its retry button; no fragment is added.
        rlLoadingView.showError(s);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            if (request.getRequestId() == 230) {
                // The payload is used as a raw List with no element check and is passed straight
                // to the fragment.
                List list = (List) result.getT();
                // replace, not add, so the content frame holds at most one homework fragment.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content, HandwritingMathHomeworkFragment.newInstance(itemTypeEntity, handwritingUnitEntity, list))
                        .commit();
                // The loading view is hidden only after the fragment transaction is committed.
                rlLoadingView.hideLoading();
            }
        } else {
            // A result flagged as unsuccessful also shows its message with the retry button.
            rlLoadingView.showError(result.getMsg());
        }
    }

    @Override
    public void initView() {
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(ARG_ITEM_TYPE_ENTITY);
        // The item-type extra is required here, because its name is read without a null check.
        setTitleText(itemTypeEntity.name);
        handwritingUnitEntity = (HandwritingUnitEntity) getIntent().getSerializableExtra(ARG_HAND_WRITING_ENTITY);
        // Defaults to 0 when the extra is missing, and that 0 is then sent in the request.
        exercise = getIntent().getIntExtra(ARG_EXERCISE, 0);

        rlLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Retry repeats initData's steps: it shows the loader and sends the same request 230 with
        // the same grade id and exercise.
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                sendRequest(RequestFactory.create(230, HomeworkCache.getGradeId(), exercise), HandWriteMathActivity.this);
            }
        });
    }

}
