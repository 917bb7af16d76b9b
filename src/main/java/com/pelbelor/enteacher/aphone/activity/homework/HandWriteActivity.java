/*
 * Loads handwriting homework content for the grade held in HomeworkDataCache and shows it in a
 * HandwritingHomeworkFragment. Callers use one of the start methods, which put the item type, unit
 * and exercise into the intent. onCreate binds the views, then initView reads those extras and
 * sets up retry, then initData shows the loading view and sends request 230 with the cached grade
 * and the exercise. The reply comes back through onLoadSuccess or onLoadFailed. Success replaces
 * fl_content with the fragment and hides the loading view; failure shows an error with a retry
 * button.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.fragment.homework.HandwritingHomeworkFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class HandWriteActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * The three keys are shared by start, which writes the extras, and initView, which reads them
     * back, so both sides must use the same constant.
     */
    private static final String KEY_ITEM_TYPE = "arg_item_type_entity";
    private static final String KEY_HANDWRITING_UNIT = "arg_hand_writing_entity";
    private static final String KEY_EXERCISE = "arg_exercise";

    private HandwritingUnitEntity handwritingUnitEntity;
    private HomeworkItemTypeEntity itemTypeEntity;
    private int exercise;

    /**
     * Both entities are read back later with getSerializableExtra, and exercise with getIntExtra.
     * Null entities are stored as they are, and the grade-only start relies on this.
     */
    public static void start(Context content, int exercise, HomeworkItemTypeEntity itemTypeEntity, HandwritingUnitEntity handwritingUnitEntity) {
        Intent intent = new Intent(content, HandWriteActivity.class);
        intent.putExtra(KEY_ITEM_TYPE, itemTypeEntity);
        intent.putExtra(KEY_HANDWRITING_UNIT, handwritingUnitEntity);
        intent.putExtra(KEY_EXERCISE, exercise);
        content.startActivity(intent);
    }

    /**
     * The older inner-course list (InnerCourseFragment) opens handwriting by grade alone; the
     * grade goes where this screen's request reads it, and no item type or unit is handed on.
     */
    public static void start(Context context, int gradeId) {
        HomeworkDataCache.setGradeId(gradeId);
        start(context, 0, null, null);
    }

    @Override
    public void initData() {
        rlLoadingView.showLoading("正在加载，请稍候...");
        // The grade is read from the cache at this moment, not from the intent. Whatever grade the
        // cache holds now is the one requested; exercise is 0 when no extra was given.
        sendRequest(RequestFactory.create(230, HomeworkDataCache.getGradeId(), exercise), this);
    }

    @Override
    public void onLoadFailed(Request2 request2, String s) {
        // A failed transport shows its message in the loading view. The retry listener set in
        // initView sends the same request again.
        rlLoadingView.showError(s);
    }

    @Override
    public void onLoadSuccess(Request2 request2, AbsResult absResult) {
        // The fragment is added only for code 230. A false result, like a failed load, shows its
        // message with the retry button.
        if (absResult.getR()) {
            if (request2.getCode() == 230) {
                // The result is taken as a raw List with no element check and passed to the
                // fragment unchanged.
                List data = (List) absResult.getT();
                // replace, so a fragment restored after recreation is not stacked under the new one.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, HandwritingHomeworkFragment.newInstance(itemTypeEntity, handwritingUnitEntity, data)).commit();
                rlLoadingView.hideLoading();
            }
        } else {
            rlLoadingView.showError(absResult.getMsg());
        }
    }

    @Override
    public void initView() {
        // Both entities are null when the screen was opened through the grade-only start, and they
        // go to the fragment as null.
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(KEY_ITEM_TYPE);
        handwritingUnitEntity = (HandwritingUnitEntity) getIntent().getSerializableExtra(KEY_HANDWRITING_UNIT);
        exercise = getIntent().getIntExtra(KEY_EXERCISE, 0);
        // The item type extra is absent when opened by grade alone; the title is then left as is.
        if (itemTypeEntity != null) {
            setTitleText(itemTypeEntity.name);
        }
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Retry repeats initData's request and reads the grade from the cache again, so a grade
        // changed in the meantime is picked up.
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                sendRequest(RequestFactory.create(230, HomeworkDataCache.getGradeId(), exercise), HandWriteActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initView needs the bound views and must run before initData, because
        // it sets exercise and installs the retry listener that the error path relies on.
        setContentView(R.layout.activity_hand_write);
        ButterKnife.bind(this);
        initView();
        initData();
    }


}
