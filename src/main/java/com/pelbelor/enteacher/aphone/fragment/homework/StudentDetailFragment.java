/*
 * Shows a per-student report list for one homework in a ListView, with a summary of the total and
 * unfinished counts, and lets the teacher send a reminder to one unfinished student or to every
 * one not yet reminded today. The report list lives in a static field: newInstance stores it
 * there, onCreate takes it or reloads the JSON copy that onSaveInstanceState wrote to preferences,
 * and the adapter, click handlers and event handler all read and change that same list. Reminders
 * go out as request 310 with the homework id and student ids. On success the fragment marks
 * entries as reminded, redraws the list and posts the list on the EventBus, where it is registered
 * from onAttach to onDetach.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.SuccessDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.StudentReportListEvent;
import com.pelbelor.enteacher.aphone.eventbus.TeacherCommentEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.DensityUtils;

public class StudentDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_detail) ListView mLvDetail;
    @BindView(R.id.tv_result) TextView tvResult;
    @BindView(R.id.add_sure) Button addSure;

    public static final String CLASS_ENTITY_KEY = "KEY_CLASS_ENTITY";
    public static final String HISTORY_ENTITY_KEY = "KEY_HISTORY_ENTITY";
    public static final String DATA_LIST_KEY = "data_list";

    private ClassListEntity classEntity;
    private HomeworkEntity historyEntity;
    /**
     * Taken from historyEntity in onCreate and left at 0 when no arguments were set; both comment
     * filtering and reminder requests use it.
     */
    int homeworkId;
    /**
     * Static so newInstance can hand the list over without putting it in the Bundle. An
     * instance's onDestroy clears it only while it still holds that instance's list.
     */
    static List<StudentReportEntity> reportList;
    /** The list this instance took over in onCreate. */
    private List<StudentReportEntity> ownReportList;
    Unbinder unbinder;
    MyAdapter adapter;
    /**
     * Rebuilt by refreshUnfinishedList; holds the same entry objects as reportList, so status
     * changes made through either list show in both.
     */
    private ArrayList<StudentReportEntity> unfinishedList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so comment events are delivered over the whole
        // attached lifetime, including while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference copy is read only when the static field is empty, that is, when no
        // newInstance call has supplied a list that is still held.
        if (reportList==null){
            Type listType = new TypeToken<ArrayList<StudentReportEntity>>(){}.getType();
            reportList = JsonHp.getGson().fromJson(PrefsUtils.getString(getContext(),DATA_LIST_KEY), listType);
        }
        // Keeping this reference lets onDestroy tell whether a newer instance has since replaced
        // the static list.
        ownReportList = reportList;
        if (getArguments() != null) {
            historyEntity = (HomeworkEntity) getArguments().getSerializable(HISTORY_ENTITY_KEY);
            classEntity = (ClassListEntity) getArguments().getSerializable(CLASS_ENTITY_KEY);
            // Whenever arguments exist they must contain the history entity, or this dereference
            // throws.
            homeworkId =  historyEntity.homework_id;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_student_detail, container, false);
        // Binding must come before refreshViews, which writes to addSure and tvResult.
        unbinder = ButterKnife.bind(this,view);
        // refreshViews calls reportList.size(), so the list must be non-null by this point.
        refreshViews();
        setupListView();
        return view;
    }

    private void setupListView() {
        adapter = new MyAdapter();
        mLvDetail.setAdapter(adapter);
        mLvDetail.setOnItemClickListener(this);
    }

    /**
     * The list goes into the static field rather than the Bundle. If a second newInstance call
     * runs before the first fragment's onCreate, both instances take the second list.
     */
    public static StudentDetailFragment newInstance(ArrayList<StudentReportEntity> dataList, HomeworkEntity historyEntity, ClassListEntity classEntity) {
        StudentDetailFragment fragment = new StudentDetailFragment();
        Bundle bundle = new Bundle();
        reportList = dataList;
        bundle.putSerializable(CLASS_ENTITY_KEY,classEntity);
        bundle.putSerializable(HISTORY_ENTITY_KEY,historyEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list unless a newer instance has replaced it. A later instance needs
        // newInstance or the prefs copy restored in onCreate.
        if (reportList == ownReportList) {
            reportList =null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCommentRefreshEvent(TeacherCommentEvent event) {
        // Any missing piece ends the update. The event must match this homework, carry a comment,
        // and have non-empty stuIds and familyIds, though only familyIds drives the loop below.
        if (event == null || event.homeworkId != homeworkId || event.comment == null || event.stuIds == null || event.stuIds.isEmpty() || event.familyIds == null || event.familyIds.isEmpty()) {
            return;
        }
            // Each id is matched against student_id, ids of 0 are skipped, and only the first
            // matching entry gets the comment. For example, ids [0, 42] append the comment once,
            // to the entry whose student_id is 42.
            for (Long id : event.familyIds) {
                if (0 == id) {
                    continue;
                }
                for (StudentReportEntity reportEntity : reportList) {
                    if (reportEntity.student_id==id){
                        reportEntity.teacher_comment_list.add(event.comment);
                        break;
                    }
                }
            }
        // Redraws so getView shows the comment mark on the entries just updated.
        adapter.notifyDataSetChanged();
    }

    public class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // With no list the ListView shows zero rows, so getView and getItem are never asked
            // for a position.
            return reportList == null ? 0 : reportList.size();
        }

        @Override
        public StudentReportEntity getItem(int position) {
            if (reportList == null)
                return null;
            return reportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final StudentReportEntity item = getItem(position);

            ViewHolder holder;
            // A new row is inflated and bound once, then keeps its holder as a tag. Recycled rows
            // reuse that holder instead of looking the views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(StudentDetailFragment.this.getContext()).inflate(R.layout.item_student_detail, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Colors and indicator are set again on every bind, so each row starts from the same
            // look whichever position last used the view.
            holder.mTvName.setTextColor(getResources().getColor(R.color.black));
            holder.mTvScore.setTextColor(getResources().getColor(R.color.black));
            holder.mTvCostTime.setTextColor(getResources().getColor(R.color.black));
            holder.mIvIndicator.setImageResource(R.mipmap.ic_arrow_gray_right);
            holder.mIvIndicator.setEnabled(false);
            holder.mTvSubmitTime.setTextColor(getResources().getColor(R.color.black));

            // A finish_time of 0 marks the homework as unfinished: the reminder area is shown and
            // the submit time hidden, and the reverse holds for finished entries.
            if (item.finish_time==0){//未完成
                //催促
                if (item.today_remind_status==0){//今日未催促
                    holder.mTvurged.setBackground(getResources().getDrawable(R.drawable.bg_theme_gradient_round));
                    holder.mTvurged.setText("催促");
                    holder.mTvurged.setEnabled(true);
                }else {
                    holder.mTvurged.setBackground(getResources().getDrawable(R.drawable.bg_gray_round));
                    holder.mTvurged.setText("已催促");
                    holder.mTvurged.setEnabled(false);
                }
                holder.mTvSubmitTime.setVisibility(View.GONE);
                holder.mLurged.setVisibility(View.VISIBLE);
                // A fresh listener on each bind captures this position's item, so a recycled
                // button reminds the student now shown, not the one it showed before.
                holder.mTvurged.setOnClickListener(new UrgeClickListener(this,item));
            }else {
                holder.mTvSubmitTime.setVisibility(View.VISIBLE);
                holder.mLurged.setVisibility(View.GONE);
                // finish_time is in seconds. Multiplying by 1000L does the math in long, so a
                // value such as 1,700,000,000 s becomes milliseconds without int overflow.
                holder.mTvSubmitTime.setText(DensityUtils.formatTime(item.finish_time*1000L, "yyyy/MM/dd HH:mm"));
            }
            //分数
            if (item.total_count == 1 && item.homework_item_report.get(0).deal_type == 8 && item.homework_item_report.get(0).score < 0) {
                holder.mTvScore.setText("—");
            } else {
                holder.mTvScore.setText(String.valueOf((item.score/100))+"分");
            }
            //完成用时
            holder.mTvCostTime.setText(item.total_time > 0 ? formatDuration(item.total_time) : "—");
            //学生
            holder.mTvName.setText(TextUtils.isEmpty(item.student_roster_name) ? item.student_name : item.student_roster_name);
            //老师点评标记
            if (item.teacher_comment_list!=null&&item.teacher_comment_list.size()>0){
                holder.mIvCommentMark.setVisibility(View.VISIBLE);
            }else {
                holder.mIvCommentMark.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Worked cases: 125 gives 2分5秒, 120 gives 2分 because zero seconds are dropped after
         * minutes, and 45 gives 45秒.
         */
        private String formatDuration(int seconds) {
            StringBuilder timeText = new StringBuilder();
            int mints = seconds / 60;
            int secs = seconds % 60;
            if (mints > 0){
                timeText.append(String.valueOf(mints)).append("分");
                if (secs > 0){
                    timeText.append(String.valueOf(secs)).append("秒");
                }
            }else{
                timeText.append(String.valueOf(secs)).append("秒");
            }
            return timeText.toString();
        }

        /**
         * One holder is made per inflated row and stored as that row's tag; its fields are filled
         * by the matching ViewBinding class through ButterKnife.bind.
         */
        class ViewHolder {
            @BindView(R.id.tv_name) TextView mTvName;
            @BindView(R.id.tv_score) TextView mTvScore;
            @BindView(R.id.tv_cost_time) TextView mTvCostTime;
            @BindView(R.id.tv_submit_time) TextView mTvSubmitTime;
            @BindView(R.id.iv_comment_mark) ImageView mIvCommentMark;
            @BindView(R.id.ll_urged) LinearLayout mLurged;
            @BindView(R.id.tv_urged) TextView mTvurged;
            @BindView(R.id.iv_indicator) ImageView mIvIndicator;

            ViewHolder(View view) {
                ButterKnife.bind(this,view);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int postion = 0;
        for (int i = 0; i < reportList.size(); i++) {
            if (reportList.get(i).score > reportList.get(position).score) {
                postion++;
            }
        }
        // Reports the row click to the analytics tracker with the clicked position.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the whole list as JSON under DATA_LIST_KEY, so a later onCreate can rebuild it
        // when the static field has been cleared.
        PrefsUtils.putString(getContext(),DATA_LIST_KEY,JsonHp.getGson().toJson(reportList));
    }

    private Long[] getRemindStudentIds() {
        // The array is sized to every unfinished entry, but only entries not yet reminded get an
        // id. For example, three unfinished entries with the second already reminded give [id0,
        // null, id2].
        Long[] studentIds = new Long[unfinishedList.size()];
        for (int i = 0; i < unfinishedList.size(); i++) {
            if (unfinishedList.get(i).today_remind_status==0){//未催促
                studentIds[i] = unfinishedList.get(i).student_id;
            }

        }
        return studentIds;
    }

    /**
     * 刷新未完成结果
     */
    final void refreshUnfinishedList() {
        // Reads and writes addSure, so it must run while the views are bound.
        unfinishedList.clear();
        for (int i = 0; i < reportList.size(); i++) {
            // A positive student_id is required, so entries without a real student id never count
            // as unfinished or become reminder targets.
            if (reportList.get(i).student_id > 0 && reportList.get(i).finish_time == 0) {
                unfinishedList.add(reportList.get(i));
            }
        }
        // The bulk button is enabled only when at least one unfinished entry has not been reminded
        // today. With everyone reminded, or nobody unfinished, it stays gray and disabled.
        if (unfinishedList.size()>0){
            addSure.setBackgroundResource(R.drawable.bg_round_graye3_5dp);
            addSure.setEnabled(false);
            for (int i = 0; i < unfinishedList.size(); i++) {
                if (unfinishedList.get(i).today_remind_status==0){//未催促
                    addSure.setBackgroundResource(R.drawable.bg_blue_gradient_round5);
                    addSure.setEnabled(true);
                    break;
                }
            }
        }else {//没有未完成
            addSure.setBackgroundResource(R.drawable.bg_round_graye3_5dp);
            addSure.setEnabled(false);
        }
    }

    private void refreshViews() {
        // 更新学生数量统计
        refreshUnfinishedList();
        updateSummaryText();
    }

    /**
     * 更新摘要文字
     */
    private void updateSummaryText() {
        // Produces text such as 共30人，5人未完成, with the total and the unfinished count embedded.
        String summaryText = "共" + reportList.size() + "人" + "，" + unfinishedList.size() + "人未完成";
        SpannableString spanA = new SpannableString(summaryText);
        // The total is located with indexOf. The text starts with one character before it, so the
        // first match is at index 1, e.g. 30 spans indices 1 to 3 in the example above.
        int firstNumberPos = summaryText.indexOf("" + reportList.size());
        // The unfinished count starts just after the full-width comma. In the example that comma
        // is at index 4, so the 5 spans index 5 to 6.
        int secondNumberPos = summaryText.indexOf("，") + 1;
        //数字颜色及字号
        spanA.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_shallow)), firstNumberPos, firstNumberPos + ("" + reportList.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with a plain int size is measured in pixels, so the numbers get a fixed
        // pixel size on every screen density.
        spanA.setSpan(new AbsoluteSizeSpan(50), firstNumberPos, firstNumberPos + ("" + reportList.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //数字颜色及字号
        spanA.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_shallow)), secondNumberPos, secondNumberPos + ("" + unfinishedList.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanA.setSpan(new AbsoluteSizeSpan(50), secondNumberPos, secondNumberPos + ("" + unfinishedList.size()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvResult.setText(spanA);
    }

    public boolean isListAtTop() {
        // Returns true when there is no view, no rows, or the first row is showing with its top
        // not scrolled above the list's edge.
        if (mLvDetail == null || mLvDetail.getChildCount() == 0 || (mLvDetail.getFirstVisiblePosition() == 0 && mLvDetail.getChildAt(0).getTop() >= 0))
            return true;
        else
            return  false;
    }

    /**
     * 立即催促
     */
    @OnClick(R.id.add_sure)
    public void onViewClicked() {
        showProgressDialog();
        // Sends, in one request, the ids of every unfinished student not yet reminded, using the
        // same request code as the single reminder.
        Long[] studentIds = getRemindStudentIds();
        sendRequest(RequestFactory.create(310, homeworkId, studentIds), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String errorMsg) {
                hideProgressDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // getR() false means the server refused the request; its message is shown and
                // nothing changes locally.
                if (result.getR()) {
                    hideProgressDialog();
                    SuccessDialog dialog = new SuccessDialog();
                    dialog.setMessage("成功催促");
                    dialog.showDialog(getActivity().getSupportFragmentManager());
                    addSure.setEnabled(false);
                    addSure.setBackground(getResources().getDrawable(R.drawable.bg_round_graye3_5dp));
                    addSure.setText("今日已催促");
                    // On success every entry, finished ones included, is marked as reminded today.
                    // The button is locked and relabeled 今日已催促.
                    for (int i = 0; i < reportList.size(); i++) {
                        reportList.get(i).today_remind_status=1;
                    }
                    adapter.notifyDataSetChanged();
                    // Posts the changed list so other subscribers can pick up the new reminder
                    // statuses.
                    EventBus.getDefault().post(new StudentReportListEvent(reportList));
                } else {
                    hideProgressDialog();
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Handles the result of a one-student reminder sent by UrgeClickListener and updates only that
     * listener's item.
     */
    class UrgeResultCallback implements RequestCallback2{
        final UrgeClickListener clickListener;

        UrgeResultCallback(UrgeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onFailure(Request2 request, String errorMsg) {
            hideProgressDialog();
            showToast(errorMsg);
        }

        @Override
        public void onSuccess(Request2 request, AbsResult result) {
            if (result.getR()){
                hideProgressDialog();
                SuccessDialog dialog = new SuccessDialog();
                dialog.setMessage("成功催促");
                dialog.showDialog(getActivity().getSupportFragmentManager());
                // Only the clicked student's entry is marked. refreshUnfinishedList then checks
                // whether any unfinished student is still unreminded, and enables or disables the
                // bulk button to match.
                clickListener.item.today_remind_status = 1;
                adapter.notifyDataSetChanged();
                refreshUnfinishedList();
                EventBus.getDefault().post(new StudentReportListEvent(reportList));
            }else {
                hideProgressDialog();
                ToastUtils.show(result.getMsg());
            }
        }
    }
    /**
     * One instance is created per row bind; it carries the row's entry so the request and the
     * later status change act on that student.
     */
    class UrgeClickListener implements View.OnClickListener{
        StudentReportEntity item;
        MyAdapter adapter;
        public UrgeClickListener(MyAdapter adapter,StudentReportEntity item){
            this.item = item;
            this.adapter = adapter;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            showProgressDialog();
            Long[] studentIds = new Long[1];
            studentIds[0] = item.student_id;
            // Wraps the single id in a one-element array and uses the same request code 310 as the
            // bulk reminder; the callback receives this listener to reach the item.
            sendRequest(RequestFactory.create(310, homeworkId, studentIds), new UrgeResultCallback(this));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }
}
