/*
 * Shows one card per homework analysis entry in a list, each with a bar chart counting students
 * per score band, or finished against not finished. The entry list lives in a static field that
 * newInstance fills directly instead of passing it through the arguments bundle. That list is
 * written as JSON to preferences on save, reloaded in onCreate when the field is empty, and
 * replaced by refresh events from the event bus. The report, homework and class entities come from
 * the arguments, and onCreate, the adapter and the click handler all read the homework entity, so
 * it must be present. Subject 13 or homework kind 101 switches row headers to the class name and
 * chart labels to star ratings.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.ClassScaleActivity;
import com.pelbelor.enteacher.aphone.entity.StudyAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudyAnalysisReportEvent;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.utils.BarChartHelper;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

public class StudyAnalysisFragment extends BaseFragment {

    @BindView(R.id.lv_analysis)
    ListView mLvAnalysis;

    /**
     * Set in onCreateView and released in onDestroyView, once per view.
     */
    Unbinder unbinder;
    private static final String CLASS_ENTITY_KEY = "KEY_CLASS_ENTITY";
    private static final String HOMEWORK_ENTITY_KEY = "KEY_HOMEWORK_ENTITY";

    public static final String ORIGINAL_KEY = "original";
    public static final String REPORT_KEY = "report";


    /**
     * Static so that newInstance can hand the list over without putting it in the bundle. Every
     * instance shares it, and onDestroy of the instance that last took it clears it.
     */
    private static List<StudyAnalysisEntity> reportList;
    /**
     * The fragment that last took the shared list, set by newInstance and again in onCreate.
     * onDestroy clears the list only for this instance.
     */
    private static StudyAnalysisFragment listOwner;
    /**
     * Starts as the report from the arguments, can be replaced by a refresh event, and is handed
     * to the detail screen on each card click.
     */
    private HomeworkReportEntity homeworkReport;

    private MyAdapter adapter;

    private HomeworkEntity homeworkEntity;

    /**
     * Copied from the homework entity in onCreate and passed to ClassScaleActivity on click.
     */
    private int homeworkId;
    private ClassListEntity classEntity;

    public StudyAnalysisFragment(){

    }

    private void initViews() {

    }

    private void initAdapter() {
        adapter = new MyAdapter();
        mLvAnalysis.setAdapter(adapter);
    }

    /**
     * Both fragments read the same static field. Creating a second fragment before the first is
     * destroyed therefore also changes the rows the first one shows. The three entities are
     * serialized into the arguments.
     */
    public static StudyAnalysisFragment newInstance(ArrayList<StudyAnalysisEntity> homeworkReportList, HomeworkReportEntity mHomeworkEntity, HomeworkEntity entity, ClassListEntity classEntity) {
        StudyAnalysisFragment fragment = new StudyAnalysisFragment();
        Bundle bundle = new Bundle();
        reportList = homeworkReportList;
        listOwner = fragment;
        bundle.putSerializable(ORIGINAL_KEY, mHomeworkEntity);
        bundle.putSerializable(HOMEWORK_ENTITY_KEY, entity);
        bundle.putSerializable(CLASS_ENTITY_KEY, classEntity);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * True with no view yet, an empty list, or row 0 at the top with its top edge at or below the
     * list's edge. For example, row 0 with top -12 counts as scrolled.
     */
    public boolean isListAtTop() {
        return mLvAnalysis == null || mLvAnalysis.getChildCount() == 0 ||
                mLvAnalysis.getFirstVisiblePosition() == 0 && mLvAnalysis.getChildAt(0).getTop() >= 0;
    }

    /**
     * Only the same subject/kind test that selects class names and star labels accepts refreshed
     * data. A null event or null list leaves the old data in place. The adapter is notified when it
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnalysisRefreshEvent(StudyAnalysisReportEvent event) {
        if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
            if (event != null && event.getAnalysisEntities() != null) {
                // Every adapter reads the static field on each call, so assigning it is enough to
                // change the data. Only this fragment's adapter is told to redraw.
                reportList = event.getAnalysisEntities();
                homeworkReport = event.getReport();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so events also arrive while the view is
        // destroyed but the fragment still exists.
        EventBus.getDefault().register(this);
        // A fragment the system recreates never passes through newInstance, so it has to take
        // ownership here.
        listOwner = this;
        // After process death the static list is null, so it is rebuilt from the JSON saved in
        // onSaveInstanceState. If parsing yields null, getCount reports zero rows.
        if (reportList == null) {
            Type listType = new TypeToken<ArrayList<StudyAnalysisEntity>>() {
            }.getType();
            reportList = JsonHp.getGson().fromJson(PrefsUtils.getString(getContext(), REPORT_KEY), listType);
        }
        if (getArguments() != null) {
            homeworkReport = (HomeworkReportEntity) getArguments().getSerializable(ORIGINAL_KEY);
            homeworkEntity = (HomeworkEntity) getArguments().getSerializable(HOMEWORK_ENTITY_KEY);
            // Dereferences the homework argument without a check, so creating the fragment without
            // it throws here.
            homeworkId = homeworkEntity.homework_id;

            classEntity = (ClassListEntity) getArguments().getSerializable(CLASS_ENTITY_KEY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_analysis, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // The adapter is created again for each new view and reads its rows from the static list,
        // not from this instance.
        initAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying an older fragment after a newer one has taken the list leaves the newer one's
        // rows in place.
        if (listOwner == this) {
            reportList = null;
            listOwner = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //防止系统内存不足时保存数据防止重启后数据丢失
        PrefsUtils.putString(getContext(), REPORT_KEY, JsonHp.getGson().toJson(reportList));
    }

    /**
     * Holds no rows of its own. Each call reads the static list, so it shows whichever list was
     * assigned last, whether by newInstance, preferences or an event.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Built when initAdapter runs in onCreateView, while the fragment has a context.
         */
        LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public int getCount() {
            return reportList == null ? 0 : reportList.size();
        }

        @Override
        public StudyAnalysisEntity getItem(int position) {
            // For a null list getCount reports zero rows, so this null branch is not reached
            // during normal layout.
            return reportList == null ? null : reportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final StudyAnalysisEntity entity = getItem(position);
            ViewHolder holder;
            // A new row inflates and binds a holder and keeps it as the tag. A recycled row reuses
            // the holder from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_study_analysis, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The header shows on row 0 and wherever item_type_id differs from the row above. For
            // example, ids 3, 3, 5 show headers on rows 0 and 2. Visibility is set both ways
            // because recycled rows keep the old state.
            if (position == 0 || entity.item_type_id != getItem(position - 1).item_type_id) {
                holder.mTvType.setVisibility(View.VISIBLE);
            } else {
                holder.mTvType.setVisibility(View.GONE);
            }
            // Header text: the class name in subject 13 or kind 101. Otherwise the entry's own
            // type name for kind 1 or a blank kind name, and the kind name in all other cases.
            if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                holder.mTvType.setText(classEntity.class_name);
            } else {
                if (homeworkEntity.homework_kind == 1 || TextUtils.isEmpty(homeworkEntity.homework_kind_name)) {
                    holder.mTvType.setText(entity.getTypeName());
                } else {
                    holder.mTvType.setText(homeworkEntity.homework_kind_name);
                }
            }


            holder.mTvTitle.setText(entity.title);
            //显示图表
            BarChartHelper chartHelper = new BarChartHelper(holder.mBcScore, getContext());
            // Type 8 plots two bars, done and not done, where done is total minus not finished.
            // For example, 40 and 6 give bars of 34 and 6.
            if (entity.type == 8) {
                chartHelper.setupChart(new String[]{"已完成", "未完成"});
                chartHelper.showFinishedData(new int[]{entity.total_count - entity.not_finished_count, entity.not_finished_count});
            } else {
                // Five labels in the order excellent, good, pass, fail, not finished. The five
                // counts passed below must keep that same order.
                chartHelper.setupChart(homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101 ? new String[]{"优秀(5星)", "良好(4星)", "及格(3星)", "不及格(≤2星)", "未完成"} : new String[]{"优秀(90~100)", "良好(80~89)", "及格(60~79)", "不及格(<60)", "未完成"});
                //显示成绩
                chartHelper.showScoreData(new int[]{entity.excellent_count, entity.great_count, entity.good_count, entity.failed_count, entity.not_finished_count});
            }

            // The listener is replaced on every bind and captures this row's entity, so a recycled
            // card opens the entry it now shows.
            holder.mCvAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (homeworkEntity.subject_id == 13 || homeworkEntity.homework_kind == 101) {
                        // Changes the shared entity in place, so the row's title also shows the
                        // class name the next time the list is redrawn.
                        entity.title = classEntity.class_name;
                    }
                    EventTracker.trackEventName("QuJiaoHCRpworkLookNumberDetalPage");
                    ClassScaleActivity.start(getContext(), homeworkId, entity, classEntity, homeworkEntity, homeworkReport);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        /**
         * Filled by the generated binding class in its constructor and stored as the row view's
         * tag.
         */
        class ViewHolder {
            @BindView(R.id.tv_type)
            TextView mTvType;
            @BindView(R.id.tv_title)
            TextView mTvTitle;
            @BindView(R.id.cv_analysis)
            BaseCardView mCvAnalysis;
            @BindView(R.id.bc_score)
            BarChart mBcScore;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
