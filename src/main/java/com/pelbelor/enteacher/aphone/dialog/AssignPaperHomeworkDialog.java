/*
 * Shows a bottom dialog that holds a navigation bar of exercise books and one unit-list child
 * fragment per book, and switches between those fragments as nav items are tapped. onCreate reads
 * the homework item type and the optional book list from the arguments, and onBindView then sizes
 * the window, wires the nav bar and the close button, and loads the books. Child fragments are
 * added into R.id.frameLayout the first time they are shown and are hidden or shown after that,
 * never replaced, so each one keeps its state. With a null or empty book list, no nav data or
 * fragments are created.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.fragment.homework.PaperHomeworkUnitListFragment;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

/**
 * 描述: 试卷作业列表
 */
public class AssignPaperHomeworkDialog extends BaseFragmentDialog implements NorisukeCoureseLayout.OnNavClickListener, View.OnClickListener {

    public static final String ARG_EXERCISE_BOOK_LIST = "arg_exercise_book_list";

    public static final String ARG_HOMEWORK_ITEM_TYPE_ENTITY = "arg_homework_item_type_entitys";

    TextView titleView;

    NorisukeCoureseLayout navLayout;

    private HomeworkItemTypeEntity itemTypeEntity;

    private List<ExerciseBookEntity> exerciseBooks;
    List<BaseFragment> fragments;

    /**
     * The child fragment now visible. It stays null until the first switchFragment call.
     */
    private BaseFragment currentFragment;

    /**
     * 切换fragment
     */
    private void switchFragment(BaseFragment fragment) {
        // Tapping the item that is already shown does nothing.
        if (currentFragment != fragment) {
            // Only this method adds fragments, so a fragment that is not yet added is shown for
            // the first time. It is added, and the previous fragment, if there is one, is hidden.
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout, fragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
                }
            } else {
                // An added fragment was switched to earlier, so currentFragment has already been
                // set here.
                getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    /**
     * The list is cast to Serializable, so it must be a serializable List implementation such as
     * ArrayList. A null list leaves the key out, and exerciseBooks then stays null.
     */
    public static AssignPaperHomeworkDialog newInstance(HomeworkItemTypeEntity itemTypeEntity, List<ExerciseBookEntity> exerciseBookEntities){
        AssignPaperHomeworkDialog dialog = new  AssignPaperHomeworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_HOMEWORK_ITEM_TYPE_ENTITY,itemTypeEntity);
        if(exerciseBookEntities!=null){
            bundle.putSerializable(ARG_EXERCISE_BOOK_LIST, (Serializable) exerciseBookEntities);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Fragments are built in book order, so nav position i maps to fragments.get(i). The first
     * book's fragment is shown at once, and setAssignDialog gives each fragment a reference back
     * to this dialog.
     */
    private void initFragments(List<ExerciseBookEntity> data) {
        fragments = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PaperHomeworkUnitListFragment fragment = PaperHomeworkUnitListFragment.newInstance(data.get(i),itemTypeEntity);
            fragment.setAssignDialog(this);
            fragments.add(fragment);
        }
        switchFragment(fragments.get(0));
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_pager_homework;
    }



    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // The fraction is truncated to an int. For example, a 2000 px screen height gives 1240.
        int height = (int) (DensityUtils.getScreenHeight(getActivity()) * 0.62);
        setHeight(height,true);
        setShowBottom(true);

        navLayout = (NorisukeCoureseLayout) holder.findView(R.id.nav_norisuke);

        navLayout.setNavClickListener(this);
        holder.setOnClickListener2(R.id.iv_close,this);
        // exerciseBooks was set in onCreate, which runs before the view is bound.
        loadExerciseBooks(exerciseBooks);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取作业题型
        itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_HOMEWORK_ITEM_TYPE_ENTITY);
        Serializable booksObj = getArguments().getSerializable(ARG_EXERCISE_BOOK_LIST);
        if(booksObj!=null) {
            exerciseBooks = (List<ExerciseBookEntity>) booksObj;
        }
    }

    void loadExerciseBooks(List<ExerciseBookEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        navLayout.setData(data);
        initFragments(data);
    }

    @Override
    public void onNavClick(int position) {
        // fragments exists only if loadExerciseBooks got a non-empty list. The nav bar also only
        // has data in that case.
        switchFragment( fragments.get(position));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button is registered with this listener, so every click here dismisses
        // the dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
