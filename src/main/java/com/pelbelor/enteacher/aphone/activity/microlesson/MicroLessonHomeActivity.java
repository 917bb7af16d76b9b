/*
 * Builds the micro-lesson tabs from the teacher's roles and routes searches to the visible tab.
 * onCreate reads the role object from the intent. initView then fills the parallel fragments and
 * titles lists, which the pager adapter serves by position, and wires the keyboard's search key. A
 * null role object counts as holding every role. The search box does no filtering itself; it
 * passes the trimmed keyword to the fragment at the pager's current position.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.QKTeacherType;
import com.pelbelor.enteacher.aphone.fragment.MicroLessonListFragment;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CourseRecordListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.keyboard.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import zhl.common.base.BaseToolBarActivity;

/**
 * Micro-lesson home: one task list tab per role the teacher holds (recording, audit), a search
 * box that filters the list of the current tab, and shortcuts to the recording screens.
 */
public class MicroLessonHomeActivity extends BaseToolBarActivity {

    private static final String EXTRA_TEACHER_TYPE = "EXTRA_TEACHER_TYPE";

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_pen)
    TextView tvPen;
    @BindView(R.id.tab_common)
    TabLayout mTabLayout;
    @BindView(R.id.vp_common)
    ViewPager mViewPager;

    /**
     * May be null when the extra is absent; initView then treats both roles as granted.
     */
    private QKTeacherType teacherType;
    /**
     * fragments and titles are filled together in initView, so index i of one always matches index
     * i of the other.
     */
    private final List<MicroLessonListFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public static void start(Context context, QKTeacherType teacherType) {
        Intent intent = new Intent(context, MicroLessonHomeActivity.class);
        intent.putExtra(EXTRA_TEACHER_TYPE, teacherType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microlesson_home);
        ButterKnife.bind(this);
        teacherType = (QKTeacherType) getIntent().getSerializableExtra(EXTRA_TEACHER_TYPE);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("微课");
        // Any nonzero role value adds the tab. With both roles the recording tab comes first, at
        // index 0, and the audit tab at index 1.
        if (teacherType == null || teacherType.recording_role != 0) {
            fragments.add(MicroLessonListFragment.newInstance(MicroLessonListFragment.TYPE_RECORD));
            titles.add("微课录制");
        }
        if (teacherType == null || teacherType.audit_role != 0) {
            fragments.add(MicroLessonListFragment.newInstance(MicroLessonListFragment.TYPE_REVIEW));
            titles.add("微课审核");
        }
        // The recording shortcuts only make sense for a teacher who records.
        int recordVisibility = teacherType == null || teacherType.recording_role != 0 ? View.VISIBLE : View.GONE;
        tvRecord.setVisibility(recordVisibility);
        tvPen.setVisibility(recordVisibility);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, FragmentPagerAdapter can return a fragment the
                // FragmentManager restored instead of calling getItem. Storing it back makes
                // searchCurrent reach the fragment on screen, not an unattached new instance.
                MicroLessonListFragment fragment = (MicroLessonListFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // With one tab or none the tab bar is hidden, and the pager alone shows the page.
        mTabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(MicroLessonHomeActivity.this, etSearch);
                    searchCurrent(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    private void searchCurrent(String keyword) {
        int index = mViewPager.getCurrentItem();
        // The bounds check covers a teacher holding neither role: the pager then has no pages and
        // nothing is searched.
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).search(keyword);
        }
    }

    @OnClick({R.id.tv_record, R.id.tv_pen})
    @SensorsDataInstrumented
    public void onViewClicked(View view) {
        // Both shortcuts lead to the course recording list, where the pen is connected before
        // recording.
        CourseRecordListActivity.start(this);
        // Reports the click to Sensors Data analytics after the navigation has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
