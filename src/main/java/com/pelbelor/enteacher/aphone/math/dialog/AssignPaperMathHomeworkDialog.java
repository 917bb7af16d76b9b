/*
 * Bottom-sheet dialog that shows the unit lists of several exercise books for one homework item
 * type. The item type and the book list travel through the fragment arguments set in newInstance
 * and are read back in onCreate. bindView then sizes the sheet, fills the navigation bar and
 * creates one unit-list fragment per book, each pointing back to this dialog. Nav taps switch
 * which book's fragment is visible, and the close icon dismisses the dialog.
 */
package com.pelbelor.enteacher.aphone.math.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.fragment.PaperMathHomeworkUnitListFragment;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

/**
 * Description: 数学布置作业单元Dialog
 */

public class AssignPaperMathHomeworkDialog extends BaseFragmentDialog implements View.OnClickListener, NorisukeCoureseLayout.OnNavClickListener {


    public static final String ARG_HOMEWORK_ITEM_TYPE = "arg_homework_item_type_entitys";
    public static final String ARG_EXERCISE_BOOK_LIST = "arg_exercise_book_list";

    TextView titleView;

    NorisukeCoureseLayout navLayout;
    private HomeworkItemTypeEntity itemTypeEntity;
    private List<ExerciseBookEntity> exerciseBooks;
    /**
     * Built in the same order as the book list given to navLayout, so a nav position indexes the
     * matching book's fragment.
     */
    List<BaseFragment> fragments;
    private BaseFragment currentFragment;
    @Override
    public int intLayoutId() {
        return R.layout.dialog_pager_homework_math;
    }
    /**
     * Adds a fragment the first time it is shown and afterwards only hides and shows it, so each
     * book's list keeps its state when the user switches back; showing the current fragment again
     * does nothing.
     */
    private void showFragment(BaseFragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                if (currentFragment != null)
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout, fragment).commit();
                else
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
            } else {
                getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }
    public static AssignPaperMathHomeworkDialog newInstance(HomeworkItemTypeEntity itemTypeEntity, List<ExerciseBookEntity> books) {
        AssignPaperMathHomeworkDialog dialog = new AssignPaperMathHomeworkDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HOMEWORK_ITEM_TYPE, itemTypeEntity);
        // A null list is left out of the arguments, so exerciseBooks stays null and bindData
        // builds no navigation or fragments.
        if (books != null)
            args.putSerializable(ARG_EXERCISE_BOOK_LIST, (Serializable) books);
        dialog.setArguments(args);
        return dialog;
    }

    private void initFragments(List<ExerciseBookEntity> books) {
        fragments = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            PaperMathHomeworkUnitListFragment fragment = PaperMathHomeworkUnitListFragment.newInstance(books.get(i), itemTypeEntity);
            fragment.setAssignDialog(this);
            fragments.add(fragment);
        }

        // Shows the first book's units when the dialog opens; bindData calls this only with a
        // non-empty list.
        showFragment(fragments.get(0));
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // The sheet takes 62% of screen height; for example, a 2000 px tall screen gives 1240 px,
        // with any fraction dropped by the int cast.
        int layoutHeight = (int)(DensityUtils.getScreenHeight(getActivity()) * 0.62);
        setHeight(layoutHeight,true);
        setShowBottom(true);
        (navLayout = (NorisukeCoureseLayout) holder.findView(R.id.nav_norisuke)).setNavClickListener(this);
        holder.setOnClickListener2(R.id.iv_close,this);
        bindData(exerciseBooks);
    }

    void bindData(List<ExerciseBookEntity> data) {
        if (data != null && data.size() > 0) {
            // The nav bar and the fragment list are built from the same list here, which is what
            // lets onNavClick index fragments by nav position.
            navLayout.setData(data);
            initFragments(data);
        }
    }

    @Override
    public void onNavClick(int pos) {
        showFragment(fragments.get(pos));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any click that arrives here
        // closes the dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets the arguments; the book list is cast back unchecked to the list
        // type it was stored as.
        itemTypeEntity = (HomeworkItemTypeEntity)getArguments().getSerializable(ARG_HOMEWORK_ITEM_TYPE);
        Serializable books = getArguments().getSerializable(ARG_EXERCISE_BOOK_LIST);
        if(books!=null){
            exerciseBooks = (List<ExerciseBookEntity>)books;
        }
    }
}
