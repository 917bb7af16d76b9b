/*
 * Builds the recorded-video screen for one question from intent extras. initData reads the guid,
 * the template and an optional PhotoQuestionInfo. initView then makes four ProblemVideoFragment
 * pages and hands them to whichever of the two tab bars fits the question kind. Whether photoInfo
 * is null decides both the tab bar and, in onWarnConfirmed, how a new recording starts. Results of
 * activities opened by the pages come back to this activity and are passed on to every attached
 * fragment.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TabEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.ProblemVideoFragment;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;

import java.util.ArrayList;

/**
 * One question's videos, in pages of ProblemVideoFragment: not uploaded yet (on this device), and
 * uploaded ones by type. A question of a work records with the pen screen; a photo question (its
 * own tab bar) records through the scanner of its printed paper.
 */
public class ProblemRecordedListActivity extends BaseQkToolBarActivity {
    /**
     * Extra keys are written by the two start methods and read in initData, initView and
     * onWarnConfirmed. The photo-question start never sets EXTRA_TASK_ID.
     */
    private static final String EXTRA_TITLE = "KEY_TITLE";
    private static final String EXTRA_QUES_GUID = "KEY_QUES_GUID";
    private static final String EXTRA_TEMPLATE = "KEY_TEMPLATE";
    private static final String EXTRA_TASK_ID = "KEY_TASK_ID";
    private static final String EXTRA_PHOTO_INFO = "KEY_PHOTO_INFO";
    /**
     * Tab titles in page order; each index also decides the status code passed to that page.
     */
    private static final String[] PAGE_TITLES = {"未上传", "已上传", "已通过", "未通过"};

    CommonTabLayout tabLayout;
    CommonTabLayout tabLayout2;
    FrameLayout flContainer;
    View btnPrint;

    private String quesGuid;
    private int template;
    private PhotoQuestionInfo photoInfo;

    public static void start(Context context, String title, String quesGuid, int template, long taskId) {
        Intent intent = new Intent(context, ProblemRecordedListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_QUES_GUID, quesGuid);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * info must not be null: its guid becomes the question guid, and its presence marks the screen
     * as a photo question.
     */
    public static void start(Context context, String title, int template, PhotoQuestionInfo info) {
        Intent intent = new Intent(context, ProblemRecordedListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_QUES_GUID, info.guid);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_PHOTO_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_problem_recorded_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void initData() {
        quesGuid = getIntent().getStringExtra(EXTRA_QUES_GUID);
        // 0 when the extra is absent; this value is also the key into PageTemplates when recording
        // starts.
        template = getIntent().getIntExtra(EXTRA_TEMPLATE, 0);
        photoInfo = (PhotoQuestionInfo) getIntent().getSerializableExtra(EXTRA_PHOTO_INFO);
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        // Photo mode comes from the presence of the PhotoQuestionInfo extra, not from the
        // template.
        boolean photo = photoInfo != null;
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            tabs.add(new TabEntity(PAGE_TITLES[i]));
            // The status argument is the index minus one: 未上传 gets -1, 已上传 0, 已通过 1 and 未通过 2.
            pages.add(ProblemVideoFragment.newInstance(i - 1, quesGuid, photo));
        }
        // Photo questions use tabLayout2 and others use tabLayout; the next line hides the unused
        // bar.
        CommonTabLayout shown = photo ? tabLayout2 : tabLayout;
        (photo ? tabLayout : tabLayout2).setVisibility(View.GONE);
        // The chosen tab bar swaps the pages into fl_container as tabs are selected.
        shown.setTabData(tabs, this, R.id.fl_container, pages);
        // What the print button printed is not in the tree; it stays hidden.
        btnPrint.setVisibility(View.GONE);
    }

    /** The anchor editor a page opened answers this screen; the pages take its result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment gets the result, including pages not on screen, so a page
        // receives results it did not ask for unless it checks requestCode.
        for (Fragment page : getSupportFragmentManager().getFragments()) page.onActivityResult(requestCode, resultCode, data);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                ActionWarnDialog dialog = ActionWarnDialog.newInstance("操作提醒", "确定为这道题录制新的视频吗？");
                dialog.setListener(new ProblemRecordedListActivity$ConfirmClickListener(this, dialog, dialog)).show(this);
                break;
        }
    }

    /** Confirmed a new recording of this question. */
    void onWarnConfirmed() {
        // A photo question records by scanning its printed paper, and this screen stays open.
        if (photoInfo != null) {
            QRScanningActivity.startForPhotoQuestion(this, photoInfo);
            return;
        }
        TaskVideoEntity taskVideo = new TaskVideoEntity();
        taskVideo.ques_guid = quesGuid;
        taskVideo.template = template;
        // Only the work-question start sets the task id; 0 is the fallback.
        taskVideo.task_id = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
        taskVideo.name = getIntent().getStringExtra(EXTRA_TITLE);
        // The record type comes from the page template for this question's template number.
        VideoRecordActivity.startRecord(this, taskVideo, PageTemplates.getTemplate(template).getRecordType());
    }
}
