/*
 * A bottom dialog lists a teacher's students, lets the user narrow the list by search text or by a
 * roster letter, and opens a reward dialog for a tapped student. newInstance stores the student
 * list and the host activity. onBindView fills displayStudents, builds a KtbStudentAdapter over
 * it, and uses sortStudents to give the adapter a head list of up to eight entries ordered by
 * TeacherRosterFrequencyComparator. Scrolling drives a floating group title. The callbacks
 * onSearchTextChanged, onRosterSelected and onStudentClick handle adapter events, and each filter
 * rebuilds displayStudents from allStudents before notifying the adapter.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.KtbStudentAdapter;
import com.pelbelor.enteacher.aphone.adapter.TeacherRosterAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.utils.ObjectCopier;
import com.pelbelor.enteacher.aphone.utils.TeacherRosterFrequencyComparator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class KTBStudentDialog  extends BaseFragmentDialog implements View.OnClickListener, KtbStudentAdapter.StudentActionListener, TeacherRosterAdapter.RosterSelectListener {
    //返回
    private ImageView closeView;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private KtbStudentAdapter studentAdapter;
    //学生列表
    private List<TeacherRosterInfoEntity> allStudents;
    /**
     * The shown subset of allStudents; onBindView and filterStudents rebuild it in place.
     */
    private List<TeacherRosterInfoEntity> displayStudents=new ArrayList<>();
    /**
     * Kept so that onStudentClick can show the next dialog through this activity's fragment
     * manager; when it is null, student taps do nothing.
     */
    private FragmentActivity activity;

    public static KTBStudentDialog newInstance(List<TeacherRosterInfoEntity> allStudents, FragmentActivity activity)
    {
        KTBStudentDialog ktbStudentDialog = new KTBStudentDialog();
        ktbStudentDialog.allStudents = allStudents;
        ktbStudentDialog.activity=activity;
        return ktbStudentDialog;
    }

    /***
     * 复制并排序所有学生，取前8个不重复的学生设置为列表头部
     */

    private void sortStudents(){
        if (allStudents!=null&&!allStudents.isEmpty())
        {
            try
            {
                // Sorting a deep copy leaves allStudents untouched, and the filters rebuild from
                // allStudents in its original order.
                List<TeacherRosterInfoEntity> rosterInfoEntities=(List<TeacherRosterInfoEntity>) ObjectCopier.deepCopy(allStudents);
                Collections.sort(rosterInfoEntities,new TeacherRosterFrequencyComparator());
                List<TeacherRosterInfoEntity> headStudents=new ArrayList<>();
                for(int i=0;i<rosterInfoEntities.size();i++)
                {
                    TeacherRosterInfoEntity item=rosterInfoEntities.get(i);
                    // contains relies on the entity's equals, so any entry equal to one already
                    // collected is skipped.
                    if(!headStudents.contains(item))
                    {
                        headStudents.add(item);
                    }
                    if(headStudents.size()>7)
                    {
                        break;
                    }
                }
                // studentAdapter must already exist here, which is why onBindView creates the
                // adapter before calling sortStudents.
                studentAdapter.setHeadList(headStudents,this);
            }
            catch (IllegalAccessException e)
            {
                // If the copy fails with any of these reflection errors, the stack trace is
                // printed and no head list is set.
                e.printStackTrace();
            }
            catch (java.lang.InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds displayStudents from allStudents for the given text. Empty text restores every
     * student. A search keeps names that contain the text, plus pinyin or initials that start with
     * it, ignoring case. Otherwise only names that start with the text are kept. With no students
     * the list is left as it is, but the adapter is still notified.
     */
    private void filterStudents(String text,boolean needSearch){
        if(TextUtils.isEmpty(text)){
            if (allStudents!=null&&!allStudents.isEmpty()){
                displayStudents.clear();
                displayStudents.addAll(allStudents);
            }
        }else if(needSearch){
            if (allStudents!=null&&!allStudents.isEmpty()){
                displayStudents.clear();
                for(TeacherRosterInfoEntity entity:allStudents){
                    // Example: text "zh" keeps a student whose pinyin, upper-cased, starts with
                    // "ZH", even when the real name does not contain "zh".
                    if((!TextUtils.isEmpty(entity.real_name)&&entity.real_name.contains(text))|| entity.pinyin.toUpperCase().startsWith(text.toUpperCase())|| entity.initials.toUpperCase().startsWith(text.toUpperCase())){
                        displayStudents.add(entity);
                    }
                }
            }
        }else{
            if (allStudents!=null&&!allStudents.isEmpty()){
                displayStudents.clear();
                for(TeacherRosterInfoEntity entity:allStudents){
                    if((!TextUtils.isEmpty(entity.real_name)&&entity.real_name.startsWith(text))){
                        displayStudents.add(entity);
                    }
                }
            }
        }
        studentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog)
    {
        // Unlike the other dialogs here, this one does not close on an outside tap.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        Window window = dialog.getDialog().getWindow();

        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            closeView = (ImageView) holder.findView(R.id.iv_close);

            listView = (RecyclerView) holder.findView(R.id.rv_list);

            stickyHeaderView = (TextView) holder.findView(R.id.tv_sticky_header_view);

            holder.setOnClickListener2(R.id.iv_close, this);
            layoutManager = new LinearLayoutManager(getContext());

            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            listView.setLayoutManager(layoutManager);

            // Every student is shown at first, before any filter runs.
            if (allStudents!=null&&!allStudents.isEmpty()){
                displayStudents.clear();
                displayStudents.addAll(allStudents);
            }

            // The adapter is built before sortStudents runs, because sortStudents hands its head
            // list to the adapter.
            studentAdapter=new KtbStudentAdapter(displayStudents,getContext(),this);
            sortStudents();
            listView.setAdapter(studentAdapter);

            // 悬浮分组标题随滚动更新文字和位置
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);

                    // While the first item is visible, the floating title is hidden.
                    if(layoutManager.findFirstVisibleItemPosition() == 0){
                        stickyHeaderView.setVisibility(View.GONE);
                    }else{
                        stickyHeaderView.setVisibility(View.VISIBLE);
                    }
                    // The child just under the top of the list, 5 px down and centred on the
                    // title's width, supplies the title text through its content description.
                    View headerView = rv.findChildViewUnder(
                            stickyHeaderView.getMeasuredWidth() / 2, 5);
                    if (headerView != null && headerView.getContentDescription() != null) {
                        stickyHeaderView.setText(String.valueOf(headerView.getContentDescription()));
                    }
                    // The child just below the floating title's bottom edge sets the title's
                    // vertical offset according to its tag.
                    View curHeader = rv.findChildViewUnder(
                            stickyHeaderView.getMeasuredWidth() / 2,
                            stickyHeaderView.getMeasuredHeight() + 1);
                    if (curHeader != null && curHeader.getTag() != null) {
                        int tag = (int)curHeader.getTag();
                        // Example: with a 40 px title and that child's top at 30, dealtY is -10,
                        // so the title slides up by 10 px as the child pushes into it.
                        int dealtY = curHeader.getTop() - stickyHeaderView.getMeasuredHeight();
                        // With tag 2 the title follows the child while the child's top is above 0
                        // and resets to 0 otherwise; tag 3 pins the title at 0; any other tag
                        // leaves the offset unchanged.
                        if (tag == 2) {
                            if (curHeader.getTop() > 0) {
                                stickyHeaderView.setTranslationY(dealtY);
                            } else {
                                stickyHeaderView.setTranslationY(0);
                            }
                        } else if (tag == 3) {
                            stickyHeaderView.setTranslationY(0);
                        }
                    }
                }
            });
        }
    }

    TextView stickyHeaderView;

    @Override
    public void onRosterSelected(TeacherRosterInfoEntity entity,EditText searchView) {
        if(entity!=null&&!TextUtils.isEmpty(entity.real_name)&&entity.real_name.length()>0)
        {
            // Only the first character is used. A name "Zhang" puts "Z" in the search box, moves
            // the caret to the end, and filters for names starting with "Z"; needSearch is false,
            // so pinyin and initials are not matched.
            searchView.setText(entity.real_name.substring(0,1));
            searchView.setSelection(searchView.length());
            filterStudents(entity.real_name.substring(0,1),false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 退出
            case R.id.iv_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    @Override
    public void onSearchTextChanged(String name) {
        // Typed text gets the broader search match in filterStudents: name contains, or
        // pinyin/initials prefix.
        filterStudents(name,true);
    }

    @Override
    public void onStudentClick(TeacherRosterInfoEntity student) {
        if(activity!=null)
        {
            // This dialog is dismissed before a RewardStudentsDialog for the same student is shown
            // on the host activity's fragment manager.
            dismiss();
            RewardStudentsDialog.newInstance(student,activity).showDialog(activity.getSupportFragmentManager());
        }
    }

    @Override
    public int intLayoutId()
    {
        return R.layout.dialog_student_ktb;
    }
}
