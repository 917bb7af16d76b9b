/*
 * Shows a dialog for choosing a textbook edition and a grade group before assigning labor-skills
 * homework, using two grid lists: editions, then grade groups. Each book's raw grade list is first
 * folded into grade groups keyed by a tag. The initial picks come either from the constructor
 * arguments or from values stored earlier through updateSelection. Choosing an edition clears the
 * grade pick, and the confirm button turns on only when both picks are set. Confirm hands both
 * picked items to the registered listener and closes the dialog.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseEditionAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseSKGradeAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseVolumeAdapter;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 劳技布置作业选择教材弹窗
 */

public class HomeworkChooseLaborSkillDialog extends BaseFragmentDialog {

    /**
     * The book list goes into the arguments under "lists". The grade id goes under "chooseGrade",
     * boxed to Integer by putSerializable, and initData reads it back with getInt.
     */
    public static HomeworkChooseLaborSkillDialog newInstance(ArrayList<BookGradeVolumeEntity> mBookEntityLists, int mGrade_id) {
        Bundle arg = new Bundle();
        arg.putSerializable("lists", mBookEntityLists);
        arg.putSerializable("chooseGrade", mGrade_id);
        HomeworkChooseLaborSkillDialog dialog = new HomeworkChooseLaborSkillDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    private RecyclerView bookRecycler;
    private RecyclerView gradeRecycler;
    private RecyclerView volumeRecycler;
    private TextView confirmButton;
    private ImageView closeButton;
    private TextView volumeTitle;

    private ViewHolder viewHolder;
    private UserEntity user;
    private ChooseEditionAdapter editionAdapter;
    private ChooseSKGradeAdapter gradeAdapter;
    private List<BookGradeVolumeEntity> bookList;
    private ChooseVolumeAdapter volumeAdapter;
    /**
     * The current edition pick; -1 means none, which keeps the confirm button disabled.
     */
    private int selectedEditionId = -1;
    /**
     * The current grade-group tag, compared against getLj_grade rather than a raw grade id; -1
     * means no grade is picked.
     */
    private int selectedGradeTag = -1;
    /**
     * Picks remembered across showings of the same dialog instance and written by updateSelection.
     * A savedEditionId of -1 tells initData this is a first showing.
     */
    private int savedEditionId = -1;
    private int savedGradeId = -1;

    /**
     * Must run after bindViews, since it attaches adapters to the recyclers found there, and
     * before setListeners, which registers on those adapters.
     */
    private void initData() {
        final Bundle arguments = getArguments();
        if (null != arguments) {
            bookList = (ArrayList<BookGradeVolumeEntity>) arguments.getSerializable("lists");
        }
        //最好获取教材的时候就处理到正确的数据结构
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        // Fills ljGradeLists on every book before any adapter reads it.
        buildGradeLists();
        editionAdapter = new ChooseEditionAdapter(getActivity());
        bookRecycler.setAdapter(editionAdapter);
        gradeAdapter = new ChooseSKGradeAdapter(getActivity());
        gradeRecycler.setAdapter(gradeAdapter);
        volumeAdapter = new ChooseVolumeAdapter(getActivity());
        volumeRecycler.setAdapter(volumeAdapter);
        // The edition row to highlight; it stays 0 if no saved edition matches.
        int selectedIndex = 0;
        // On a first showing, the first edition is picked and the grade comes from the
        // "chooseGrade" argument.
        if (savedEditionId == -1) {
            if (null != arguments) {
                savedGradeId = arguments.getInt("chooseGrade");
            }
            if (bookList.size() != 0) {
                selectedEditionId = savedEditionId = bookList.get(0).edition_id;
                selectedGradeTag = savedGradeId;
                // Marks only the groups whose tag equals the requested value. For example, a
                // "chooseGrade" of 2 selects the group tagged 2, labelled 中年级.
                if (bookList.get(0).ljGradeLists != null && bookList.get(0).ljGradeLists.size() != 0) {
                    for (HomeworkGradeEntity gradeInfo : bookList.get(0).ljGradeLists) {
                        if (gradeInfo.getLj_grade() == selectedGradeTag) {
                            gradeInfo.setSelect(true);
                        } else {
                            gradeInfo.setSelect(false);
                        }
                    }
                    gradeAdapter.setData(bookList.get(0).ljGradeLists);
                }
                // Only the first book is flagged selected, keeping one selected edition.
                for (int i = 0; i < bookList.size(); i++) {
                    if (i == 0) {
                        bookList.get(i).setSelect(true);
                        selectedIndex = i;
                    } else {
                        bookList.get(i).setSelect(false);
                    }
                }
            }
        } else {
            // On a later showing, the saved edition and grade are restored and looked up by
            // edition_id.
            selectedEditionId = savedEditionId;
            selectedGradeTag = savedGradeId;
            ArrayList<HomeworkGradeEntity> ljGradeLists;
            BookGradeVolumeEntity currentEntity = null;
            for (int i = 0; i < bookList.size(); i++) {
                BookGradeVolumeEntity bookGradeEntity = bookList.get(i);
                if (bookGradeEntity.edition_id == selectedEditionId) {
                    bookGradeEntity.setSelect(true);
                    selectedIndex = i;
                    currentEntity = bookGradeEntity;
                } else {
                    bookGradeEntity.setSelect(false);
                }
            }
            // If no book has the saved edition_id, the grade adapter gets no data here.
            if (null != currentEntity) {
                ljGradeLists = currentEntity.ljGradeLists;
                if (null != ljGradeLists) {
                    for (HomeworkGradeEntity gradeInfo : ljGradeLists) {
                        if (gradeInfo.getLj_grade() == selectedGradeTag) {
                            gradeInfo.setSelect(true);
                        } else {
                            gradeInfo.setSelect(false);
                        }
                    }
                    gradeAdapter.setData(currentEntity.ljGradeLists);
                }
            }
        }
        // Sets the highlight after the data, so the position refers to the new list.
        editionAdapter.setData(bookList);
        editionAdapter.selectItem(selectedIndex);

        updateConfirmButton();
    }


    /**
     * The edition and grade adapters must already exist, because this registers click handlers on
     * them.
     */
    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        updateConfirmButton();
        editionAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (editionAdapter.getSelectedPosition() == pos) { // 点击同一项, 不处理
                    return;
                }
                // A different edition makes the old grade pick meaningless, so the grade tag is
                // reset to -1. This disables confirm until a grade in the new edition is chosen.
                selectedEditionId = editionAdapter.getItem(pos).edition_id;
                editionAdapter.selectItem(pos);
                selectedGradeTag = -1;
                // ljGradeLists is never null here, because buildGradeLists assigns a list,
                // possibly empty, to every book.
                for (HomeworkGradeEntity gradeInfo : editionAdapter.getItem(pos).ljGradeLists) {
                    gradeInfo.setSelect(false);
                }
                gradeAdapter.setData(editionAdapter.getItem(pos).ljGradeLists);
                gradeAdapter.clearSelection();
                updateConfirmButton();
            }
        });

        gradeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Grade clicks are ignored with a prompt while no edition row is selected.
                if (editionAdapter.getSelectedPosition() == -1) {
                    showToast("请先选择教材");
                    return;
                }

                if (gradeAdapter.getSelectedPosition() == pos) { // 点击同一项, 不处理
                    return;
                }

                // Groups flagged as not selectable are skipped silently, leaving the previous pick
                // in place.
                if (!gradeAdapter.getItem(pos).isCanSelect()) {
                    return;
                }

                selectedGradeTag = gradeAdapter.getItem(pos).getLj_grade();
                gradeAdapter.setSelectedPosition(pos);
                updateConfirmButton();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != confirmListener) {
                    // Reached only while the button is enabled, which requires both picks to be
                    // set. Both items are read at the adapters' current selected positions.
                    confirmListener.onConfirm(editionAdapter.getItem(editionAdapter.getSelectedPosition()), gradeAdapter.getItem(gradeAdapter.getSelectedPosition()));
                }
                dismiss();
            }
        });

    }

    /**
     * 隐藏分册的部分控件
     */
    private void hideVolumeViews() {
        // The volume list and its title are hidden, so this dialog offers only edition and grade.
        volumeRecycler.setVisibility(View.GONE);
        volumeTitle.setVisibility(View.GONE);
    }

    private void loadUser() {
        user = App.getCurrentUser();
    }


    @Override
    public int intLayoutId() {
        // Supplies the layout that the base dialog inflates before calling convertView.
        return R.layout.dialog_chooselj_endtion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUser();
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseFragmentDialog dialog) {
        // The order matters: find views, then build data and adapters, then attach listeners that
        // rely on those adapters.
        bindViews(viewHolder);
        initData();
        setListeners();
    }

    /**
     * 1. 创建 lj_grade List
     */
    private void buildGradeLists() {
        // For each book, groups the grade_list entries whose consecutive tags are equal into one
        // HomeworkGradeEntity. The result is stored in ljGradeLists.
        BookGradeVolumeEntity bookEntity;
        for (int j = 0; j < bookList.size(); j++) {
            bookEntity = bookList.get(j);
            ArrayList<HomeworkGradeEntity> list = new ArrayList<>();
            if (bookEntity.grade_list != null) {
                int lj_grade_divider = 0;
                // Tags [1,1,2] with grade_ids [1,2,3] give two groups: tag 1 holding {1,2} and tag
                // 2 holding {3}. A tag that reappears later, not next to its earlier run, starts a
                // new group.
                for (int i = 0; i < bookEntity.grade_list.size(); i++) {
                    BookGradeVolumeEntity.GradeInfo nowGradeInfo = bookEntity.grade_list.get(i);
                    // The divider holds the tag of the previous entry, so a new group starts
                    // whenever the tag changes.
                    if (lj_grade_divider != nowGradeInfo.tags) {
                        HomeworkGradeEntity newGrade = new HomeworkGradeEntity();
                        newGrade.setLj_grade(nowGradeInfo.tags);
                        ArrayList<Integer> list1 = new ArrayList<>();
                        list1.add(nowGradeInfo.grade_id);
                        String name = null;
                        // Only tags 1, 2 and 3 get a display name; any other tag leaves the name
                        // null.
                        if (nowGradeInfo.tags == 1) {
                            name = "低年级";
                        } else if (nowGradeInfo.tags == 2) {
                            name = "中年级";
                        } else if (nowGradeInfo.tags == 3) {
                            name = "高年级";
                        }
                        newGrade.setFullName(name);
                        newGrade.setGradelists(list1);
                        list.add(newGrade);
                        lj_grade_divider = nowGradeInfo.tags;
                    } else {
                        // Appends to the group most recently added, which is the one with the
                        // current tag.
                        HomeworkGradeEntity currentGields = list.get(list.size() - 1);
                        // A grade id repeated within a group is stored once.
                        if (!currentGields.getGradelists().contains(nowGradeInfo.grade_id)) {
                            currentGields.getGradelists().add(nowGradeInfo.grade_id);
                        }
                    }
                }
            }
            // Each book gets a fresh list, even when grade_list is null, so callers can iterate it
            // without a null check.
            bookEntity.ljGradeLists = list;
        }
    }

    private void bindViews(ViewHolder viewHolder) {
        bookRecycler = (RecyclerView) viewHolder.findView(R.id.rv_book_detail);
        gradeRecycler = (RecyclerView) viewHolder.findView(R.id.rv_grade_detail);
        volumeRecycler = (RecyclerView) viewHolder.findView(R.id.rv_volume);
        confirmButton = (TextView) viewHolder.findView(R.id.tv_confirm);
        closeButton = (ImageView) viewHolder.findView(R.id.iv_close);
        volumeTitle = (TextView) viewHolder.findView(R.id.tv_choose_volume_title);
        closeButton.setClickable(true);

        // All three lists use two-column grids.
        bookRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        gradeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        volumeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hideVolumeViews();
    }


    /**
     * 根据条件, 设置确定按钮是否可以点击
     */
    private void updateConfirmButton() {
        // Enabled only when both an edition and a grade group are picked.
        if (selectedEditionId == -1 || selectedGradeTag == -1) {
            // An alpha of 128 out of 255 and text color 0x80FFFFFF render the button at about half
            // opacity while it is disabled.
            confirmButton.getBackground().setAlpha(128);
            confirmButton.setTextColor(0x80FFFFFF);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.getBackground().setAlpha(255);
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Receives the chosen book and grade group when confirm is pressed.
     */
    public interface OnConfirmClickListener {
        void onConfirm(BookGradeVolumeEntity book, HomeworkGradeEntity grade);
    }

    private OnConfirmClickListener confirmListener;

    /**
     * Returns true, storing nothing, when both ids match the stored pair. Otherwise it stores them
     * for the next initData and returns false.
     */
    public boolean updateSelection(int edition_id, int grade_id) {
        if (savedEditionId == edition_id && savedGradeId == grade_id) {
            return true;
        }
        savedEditionId = edition_id;
        savedGradeId = grade_id;
        return false;
    }

    /**
     * Must be set before confirm is pressed; with no listener, confirm only closes the dialog.
     */
    public void setConfirmListener(OnConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
