/*
 * Shows a student's reading homework result in full-screen landscape. start passes the ids as
 * extras, and onCreate reads them and sends request type 36 with all five. onRequestComplete
 * stores the ReadTextEntity list and refreshes a pager of the first entry's page images.
 * updateScoreView then shows either one menu item per entry or a single total score. Tapping
 * either opens a LessonResultDialog with that entry's sentence data, and an empty result shows a
 * dialog whose button closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.LessonResultDialog;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentenceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ReadTextEntity;
import com.pelbelor.enteacher.aphone.ui.BookPageView;
import com.pelbelor.enteacher.aphone.ui.LessonMenuItem;

import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 功能描述:
 * 学生课文作业成绩详情
 */

public class LessonHomeworkResultActivity extends BaseActivity implements RequestCallback2{

    /**
     * The first four keys are public; the student id key is private, so outside code reaches it
     * only through start.
     */
    public static final String EXTRA_HOMEWORK_ID = "HOMEWORK_ID";
    public static final String EXTRA_LESSON_ID = "LESSON_ID";
    public static final String EXTRA_MODULE_ID = "MODULE_ID";
    public static final String EXTRA_TYPE = "TYPE";
    private static final String EXTRA_STUDENT_ID = "STUDENT_ID";


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.vp_container)
    ViewPager mVpContainer;
    @BindView(R.id.ll_menu_more)
    LinearLayout mLlMenuMore;
    @BindView(R.id.ll_score)
    LinearLayout mLlScore;
    @BindView(R.id.tv_score)
    TextView mTvScore;

    /**
     * All five ids default to 0 when the extra is missing.
     */
    private int homeworkId;
    private int lessonId;
    private int moduleId;
    private int homeworkItemType;
    private long studentId;
    /**
     * Null until request 36 succeeds. Each entry carries a score, sentence data and page image
     * URLs, but only entry 0's images are paged.
     */
    private List<ReadTextEntity> readTextEntities;
    /**
     * Counts result entries, not pager pages; the pager's count comes from page_image_urls in
     * BookPagerAdapter.getCount.
     */
    private int pageCount;
    private BookPagerAdapter pagerAdapter;

    private LessonResultDialog resultDialog;

    private CharSequence buildScoreTitle() {
        // The first entry's score is divided by 100. For example, 8500 gives "总分85分", and the span
        // from index 2 to length - 1 enlarges just the digits to 20dp, leaving the two leading
        // characters and the last one unstyled.
        String score = "总分" + String.valueOf(this.readTextEntities.get(0).score / 100) + "分";
        SpannableString builder = new SpannableString(score);
        builder.setSpan(new AbsoluteSizeSpan(20, true), 2, score.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 加载传递的数据
     */
    private void loadIntentExtras() {
        homeworkId = getIntent().getIntExtra(EXTRA_HOMEWORK_ID, 0);
        lessonId = getIntent().getIntExtra(EXTRA_LESSON_ID, 0);
        moduleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        homeworkItemType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Read as a long to match the long value start puts under this key.
        studentId = getIntent().getLongExtra(EXTRA_STUDENT_ID, 0);
        // The request goes out here, before initView creates the pager adapter that
        // onRequestComplete later notifies.
        requestResult();
    }

    private void addMenuItems() {
        mLlMenuMore.setVisibility(View.VISIBLE);
        // Each entry gets a menu item showing its score divided by 100, the count i + 1 and the
        // tag i. Three entries give counts 1 to 3 and tags 0 to 2, which ResultClickListener uses
        // as list positions.
        for (int i = 0; i < pageCount; i++) {
            LessonMenuItem menuItem = new LessonMenuItem(this);
            menuItem.setScore(this.readTextEntities.get(i).score / 100);
            menuItem.setTimeCount(i + 1);
            menuItem.setTag(i);
            menuItem.setOnClickListener(new ResultClickListener());
            mLlMenuMore.addView(menuItem);
        }
    }

    public static void start(Context context, int homeworkId, int lessonId, int moduleId, int homeworkItemType,
                             long studentId) {
        Intent intent = new Intent(context, LessonHomeworkResultActivity.class);
        // A BaseActivity context can start the screen in its own task; any other context gets
        // FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity outside an
        // Activity.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_TYPE, homeworkItemType);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        context.startActivity(intent);
    }

    /**
     * 根据得到的成绩判断显示哪个title
     */
    private void updateScoreView() {
        // Called only after a non-empty result, so the else branch here covers exactly one entry.
        this.pageCount = this.readTextEntities == null ? 0 : this.readTextEntities.size();
        if (this.pageCount > 1) {
            addMenuItems();
            mLlScore.setVisibility(View.GONE);
        } else {
            mLlMenuMore.setVisibility(View.GONE);
            mLlScore.setVisibility(View.VISIBLE);
            mTvScore.setText(buildScoreTitle());
            mLlScore.setOnClickListener(new ResultClickListener());
        }
    }

    private void initPager() {
        pagerAdapter = new BookPagerAdapter();
        // The adapter is set before data arrives and reports 0 pages until notifyDataSetChanged
        // runs on a successful result.
        mVpContainer.setAdapter(pagerAdapter);
    }

    private void showSentenceDialog(ArrayList<LessonSentenceEntity> entities) {
        resultDialog = LessonResultDialog.newInstance(entities);
        resultDialog.show(getSupportFragmentManager(), "LessonResult");
    }

    private void requestResult() {
        // All five intent values are sent as the arguments of request type 36.
        sendRequestWithProgress(RequestFactory.createRequest(36, homeworkId, lessonId,
                moduleId, homeworkItemType, studentId), this);
    }

    private void initView() {
        // The back arrow's clicks go to this activity's onClick.
        mIvBack.setOnClickListener(this);
        initPager();
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        // Hides the progress dialog and shows the error text.
        hideProgressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onRequestComplete(Request2 request, AbsResult result) {
        if (result.getR()) {
            if (request.getRequestType() == 36) {
                // A success result of any other type is ignored apart from hiding the progress
                // dialog at the end.
                readTextEntities = (List<ReadTextEntity>) result.getT();
                if (readTextEntities == null || readTextEntities.isEmpty()) {
                    // The dialog can't be cancelled, and its only button finishes the activity, so
                    // an empty result always leaves the screen.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle("警告")
                            .setMessage("暂无内容")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .create().show();
                } else {
                    // The pager is refreshed first so its page count is re-read from the new list;
                    // updateScoreView then builds the score area.
                    pagerAdapter.notifyDataSetChanged();
                    updateScoreView();
                }
            }
        } else {
            showToast("获取数据失败，请重试");
        }
        hideProgressDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape and full screen are set before the layout is inflated; binding comes before
        // initView, which uses mIvBack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lesson_homework_result);
        ButterKnife.bind(this);
        loadIntentExtras();
        initView();
    }

    /**
     * With several results, the view's tag picks the result; tags within the list are used directly
     * and any other tag falls back to the first. With one result, the first is always used.
     * user_sentence_data must really be an ArrayList, or the cast throws.
     */
    private class ResultClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            ArrayList<LessonSentenceEntity> sentences;
            if (pageCount > 1) {
                // In this branch the clicked view is a menu item from addMenuItems, whose tag is
                // its Integer index.
                int position = (int) v.getTag();
                if (position >= 0 && position < readTextEntities.size()) {
                    sentences = (ArrayList<LessonSentenceEntity>) readTextEntities.get(position).user_sentence_data;
                } else {
                    sentences = (ArrayList<LessonSentenceEntity>) readTextEntities.get(0).user_sentence_data;
                }
            } else {
                sentences = (ArrayList<LessonSentenceEntity>) readTextEntities.get(0).user_sentence_data;
            }
            showSentenceDialog(sentences);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Pages through entry 0's page images, creating a new BookPageView per position and removing
     * it on destroy. The view itself is the key object, which is why isViewFromObject compares the
     * two.
     */
    private class BookPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // For example, if entry 0 has four image URLs, there are four pages, whatever the
            // other entries hold; a null or empty list gives 0.
            return readTextEntities == null || readTextEntities.isEmpty() ||
                    readTextEntities.get(0).page_image_urls == null
                    || readTextEntities.get(0).page_image_urls.isEmpty() ? 0 :
                    readTextEntities.get(0).page_image_urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            BookPageView view = new BookPageView(LessonHomeworkResultActivity.this,
                    FrescoHelper.httpUri(readTextEntities.get(0).page_image_urls.get(position)));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
