/*
 * Screen for a test paper that takes its title, catalog id and grade id from launch extras and
 * keeps a bottom bar in step with pop-item events. It registers with the default EventBus in
 * onStart and unregisters in onStop. As a result, changePopItem receives events only while the
 * activity is started, and the bar reloads its selection each time the screen starts.
 */
package com.pelbelor.enteacher.aphone.activity.homework.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.PopItemChangeEvent;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;

public class TestPaperActivity extends BaseToolBarActivity {

    @BindView(R.id.bottom_bar)
    HomeworkBottomBar mBottomBar;

    private static final String EXTRA_CATALOG_ID = "KEY_CATALOG_ID";
    private static final String EXTRA_GRADE_ID = "KEY_GRADE_ID";
    private static final String EXTRA_TITLE = "KEY_TITLE";

    private int catalogId;

    private int gradeId;

    public static void launch(Context context, int catalogId, int gradeId,String title) {
        Intent starter = new Intent(context, TestPaperActivity.class);
        starter.putExtra(EXTRA_CATALOG_ID, catalogId);
        starter.putExtra(EXTRA_GRADE_ID, gradeId);
        starter.putExtra(EXTRA_TITLE,title);
        context.startActivity(starter);
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event and hands the
     * event's type straight to the bottom bar.
     */
    @Subscribe
    public void changePopItem(PopItemChangeEvent event) {
        mBottomBar.selectType(event.type);
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        // Both ids fall back to -1 when the extra is missing.
        catalogId = getIntent().getIntExtra(EXTRA_CATALOG_ID, -1);
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, -1);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop; registering the same subscriber again without
        // unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
        mBottomBar.reloadSelected();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
