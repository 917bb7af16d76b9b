/*
 * Shows a homework's results split into levels. A list on the left names each level, and a frame
 * on the right holds one ClassScaleFragment per level, swapped by hide and show. The analysis,
 * class, homework id, homework and report arrive as extras from start. An analysis of type 8
 * yields two levels, finished and not finished. Any other type yields five level names with four
 * star or score labels, chosen from the homework's subject and kind. While the activity is
 * registered on EventBus, a report event pushes new data into every fragment.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ScaleLevelAdapter;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudyAnalysisReportEvent;
import com.pelbelor.enteacher.aphone.fragment.homework.ClassScaleFragment;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;

public class ClassScaleActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemClickListener
{

    private static final String KEY_STUDY_ANALYSIS_EXTRA = "KEY_STUDY_ANALYSIS";
    private static final String KEY_CLASS_ENTITY_EXTRA = "KEY_CLASS_ENTITY";
    private static final String KEY_HOMEWORK_ID_EXTRA = "KEY_HOMEWORK_ID";
    private static final String KEY_HOMEWORK_ENTITY_EXTRA = "KEY_HOMEWORK_ENTITY";
    private static final String KEY_HOMEWORK_REPORT_EXTRA = "KEY_HOMEWORK_REPORT";

    private StudyAnalysisEntity studyAnalysis;
    private ClassListEntity classEntity;
    /**
     * Defaults to -1 when the extra is missing, and any value not above 0 closes the screen.
     */
    private int homeworkId;
    /**
     * 作业实体
     */
    private HomeworkEntity homework;

    /**
     * 作业报告实体
     */
    private HomeworkReportEntity homeworkReport;
    /**
     * True for analysis type 8, which limits the levels to finished and not finished.
     */
    private boolean isSelfCheckHomework;
    @BindView(R.id.rv_left_level)
    RecyclerView rvLeftLevel;
    @BindView(R.id.fl_right)
    FrameLayout flRight;
    private ScaleLevelAdapter levelAdapter;

    /**
     * Parallel to fragments: levelNames index i names fragments.get(i), which onItemClick relies
     * on. scoreNames has four labels in the graded case and none for type 8.
     */
    private ArrayList<String> levelNames = new ArrayList<>();
    private ArrayList<String> scoreNames = new ArrayList<>();
    /**
     * 等级Fragment
     */
    private List<ClassScaleFragment> fragments = new ArrayList<>();
    private ClassScaleFragment currentFragment;

    /**
     * Every fragment gets the same shared data and differs only in type; the order of calls fixes
     * each fragment's index.
     */
    private void addFragment(int type)
    {
        fragments.add(ClassScaleFragment.newInstance(studyAnalysis, classEntity, type, homeworkId, homework,
            homeworkReport));
    }

    /**
     * 切换fragment，防崩溃
     */
    private void switchFragment(ClassScaleFragment from)
    {
        // Acts only when the target differs. Each fragment is added on its first show and
        // afterwards only hidden or shown, so it keeps its state between switches.
        if (currentFragment != from)
        {
            if (!from.isAdded())
            {
                if (currentFragment != null)
                {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl_right, from)
                        .commit();
                } else
                {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_right, from).commit();
                }
            } else
            {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(from).commit();
            }
            currentFragment = from;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMShareAPI sharing library so its callbacks receive results
        // returned to this activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses plain startActivity, so any context works and no result is returned.
     */
    public static void start(Context context, int homework_id, StudyAnalysisEntity studyAnalysis,
        ClassListEntity classEntity, HomeworkEntity homeworkEntity, HomeworkReportEntity homeworkReportEntity)
    {
        Intent intent = new Intent(context, ClassScaleActivity.class);
        intent.putExtra(KEY_STUDY_ANALYSIS_EXTRA, studyAnalysis);
        intent.putExtra(KEY_CLASS_ENTITY_EXTRA, classEntity);
        intent.putExtra(KEY_HOMEWORK_ID_EXTRA, homework_id);
        intent.putExtra(KEY_HOMEWORK_ENTITY_EXTRA, homeworkEntity);
        intent.putExtra(KEY_HOMEWORK_REPORT_EXTRA, homeworkReportEntity);
        context.startActivity(intent);
    }

    private void readIntentExtras()
    {
        if (getIntent() != null)
        {
            studyAnalysis = (StudyAnalysisEntity) getIntent().getSerializableExtra(KEY_STUDY_ANALYSIS_EXTRA);
            classEntity = (ClassListEntity) getIntent().getSerializableExtra(KEY_CLASS_ENTITY_EXTRA);
            homeworkId = getIntent().getIntExtra(KEY_HOMEWORK_ID_EXTRA, -1);
            homework = (HomeworkEntity) getIntent().getSerializableExtra(KEY_HOMEWORK_ENTITY_EXTRA);
            homeworkReport = (HomeworkReportEntity) getIntent().getSerializableExtra(KEY_HOMEWORK_REPORT_EXTRA);

            // Only the analysis, the class and a positive id are checked here. The graded path
            // also reads homework.subject_id, so a homework must be passed whenever the type is
            // not 8.
            if (studyAnalysis == null || classEntity == null || homeworkId <= 0)
            {
                ToastUtils.showToast("数据错误，请重试");
                finish();
                return;
            }
            isSelfCheckHomework = studyAnalysis.type == 8;
        }
    }

    private void prepareLevelData()
    {
        if (isSelfCheckHomework)
        {
            levelNames.add("已完成");
            levelNames.add("未完成");

            addFragment(ClassScaleFragment.TYPE_FINISHED);
            addFragment(ClassScaleFragment.TYPE_NOT_FINISHED);
        } else
        {
            levelNames.add("优秀");
            levelNames.add("良好");
            levelNames.add("及格");
            levelNames.add("不及格");
            levelNames.add("未完成");
            // Subject 13 or kind 101 selects star labels, for example 5星 down to ≤2星; anything
            // else gets four score ranges.
            if (homework.subject_id == 13 || homework.homework_kind == 101)
            {
                scoreNames.add("5星");
                scoreNames.add("4星");
                scoreNames.add("3星");
                scoreNames.add("≤2星");
            } else
            {
                scoreNames.add("90~100分");
                scoreNames.add("80~89分");
                scoreNames.add("60~79分");
                scoreNames.add("<60分");
            }
            addFragment(ClassScaleFragment.TYPE_EXCELLENT);
            addFragment(ClassScaleFragment.TYPE_GREAT);
            addFragment(ClassScaleFragment.TYPE_GOOD);
            addFragment(ClassScaleFragment.TYPE_FAILED);
            addFragment(ClassScaleFragment.TYPE_NOT_FINISHED);
        }
    }

    private void initLevelList()
    {
        levelAdapter = new ScaleLevelAdapter(levelNames, scoreNames);
        levelAdapter.setOnItemClickListener(this);
        rvLeftLevel.setLayoutManager(new LinearLayoutManager(this));
        rvLeftLevel.setAdapter(levelAdapter);
        // Shows the first level at start, which needs prepareLevelData to have filled fragments
        // first.
        switchFragment(fragments.get(0));
    }

    @Override
    public void initData()
    {
        prepareLevelData();
    }


    @Override
    public void initView()
    {
        setTitleText(studyAnalysis.title);
    }

    /**
     * 订阅事件 更新分析数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnalysisRefreshEvent(StudyAnalysisReportEvent event)
    {
        // Only homework matching the star-label condition reacts to refresh events; others keep
        // the data they were opened with.
        if (homework.subject_id != 13 && homework.homework_kind != 101)
        {
            return;
        }
        if (event == null || event.getAnalysisEntities() == null)
        {
            return;
        }
        // The analysis is replaced only if the event holds one with the same id, but the report is
        // replaced either way.
        for (StudyAnalysisEntity analysisEntity : event.getAnalysisEntities())
        {
            if (analysisEntity.id == studyAnalysis.id)
            {
                studyAnalysis = analysisEntity;
                break;
            }
        }
        homeworkReport = event.getReport();
        try
        {
            if (fragments != null)
            {
                for (ClassScaleFragment fragment: fragments)
                {
                    // Hidden fragments are updated too, so switching levels shows the new data.
                    fragment.setReportData(studyAnalysis, homeworkReport);
                }
            }
        } catch (Exception e)
        {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale);
        // Registration happens before the possible early finish below; onDestroy unregisters in
        // both cases.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Extras must be read first: initView reads studyAnalysis.title and prepareLevelData reads
        // homework. initLevelList needs the fragments that initData creates. Missing extras close the
        // screen before any of them runs.
        readIntentExtras();
        // Extras must be read first: initView reads studyAnalysis.title and prepareLevelData reads
        // homework. initLevelList needs the fragments that initData creates.
        if (isFinishing())
        {
            return;
        }
        initView();
        initData();
        initLevelList();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // The row is highlighted before the switch; the position indexes fragments directly
        // because both lists share one order.
        levelAdapter.setSelectedPosition(position);
        levelAdapter.notifyDataSetChanged();
        switchFragment(fragments.get(position));
    }
}
