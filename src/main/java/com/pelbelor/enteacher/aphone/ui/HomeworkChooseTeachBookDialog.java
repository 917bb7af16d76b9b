/*
 * Shows a dialog where the user picks a textbook edition, then a grade within it, then a volume,
 * and passes the three picks to an OnConfirmListener. onCreate loads the current user and a
 * two-entry volume list. onBindView then binds the views, sets up the selection from the arguments
 * or from an earlier updateSelection call, and wires the click handlers. The selected* fields hold
 * the live choice, while pendingEditionId, gradeId, volumeId and bookType hold the choice the
 * dialog opens with. Each edition click rebuilds the grade grid, each grade click rebuilds the
 * volume grid, and updateConfirmButton enables confirm only once edition, grade and volume ids are
 * all set.
 */
package com.pelbelor.enteacher.aphone.ui;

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
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseGradeAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseVolumeAdapter;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class HomeworkChooseTeachBookDialog extends BaseFragmentDialog {

    private static final String TAG = HomeworkChooseTeachBookDialog.class.getSimpleName();

    private UserEntity user;
    OnConfirmListener listener;
    private RecyclerView bookRecycler;
    private RecyclerView gradeRecycler;
    private RecyclerView volumeRecycler;
    private TextView confirmButton;
    private ImageView closeButton;
    private TextView volumeTitleView;
    private ViewHolder dialogHolder;

    /**
     * Edition the dialog opens with. It stays -1 until initData picks one or updateSelection sets
     * one, and its value decides which branch initData takes.
     */
    private int pendingEditionId = -1;
    private int bookType = 1;
    /**
     * Opening grade and volume, from the arguments or from updateSelection. getGradeId and
     * getVolumeId return these, not the live picks.
     */
    private int gradeId = -1;
    private int volumeId = -1;
    /**
     * The value 2 hides the volume grid and makes grade clicks preselect a volume.
     */
    private int homeworkType = 1;

    /**
     * Live picks that updateConfirmButton checks; -1 means not chosen. An edition click resets
     * grade and volume to -1.
     */
    private int selectedEditionId = -1;
    private int selectedGradeId = -1;
    private int selectedVolumeId = -1;
    private int selectedBookType = 1;

    // 当前页面显示数据源
    private List<BookGradeVolumeEntity> editionList; // 版本列表
    /**
     * Filled by buildVolumes, then cleared and refilled in place by buildVolumeList before the
     * volume adapter is notified.
     */
    private List<HomeworkVolumeEntity> volumeList; // 册次列表
    private ChooseEditionAdapter editionAdapter;
    private ChooseGradeAdapter gradeAdapter;
    private ChooseVolumeAdapter volumeAdapter;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_choose_endtion;
    }

    /**
     * Grade and volume are stored as serialized Integers, which initData reads back with getInt.
     * type becomes homeworkType only on the first-open branch of initData.
     */
    public static HomeworkChooseTeachBookDialog newInstance(ArrayList<BookGradeVolumeEntity> textBookEditionEntityList, int chooseGrade, int chooseVolume, int type) {
        Bundle args = new Bundle();
        args.putSerializable("lists", textBookEditionEntityList);
        args.putSerializable("chooseGrade", chooseGrade);
        args.putSerializable("chooseVolume", chooseVolume);
        args.putInt("homeworkType", type);
        HomeworkChooseTeachBookDialog dialog = new HomeworkChooseTeachBookDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Needs bindViews to have run, because it sets adapters on the recyclers. It also needs user
     * and volumeList, which loadUser prepares.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<BookGradeVolumeEntity> list = (ArrayList<BookGradeVolumeEntity>) bundle.getSerializable("lists");
            editionList = list;
        }
        if (editionList == null) {
            editionList = new ArrayList<>();
        }
        editionAdapter = new ChooseEditionAdapter(getActivity());
        editionAdapter.setData(editionList);
        bookRecycler.setAdapter(editionAdapter);

        gradeAdapter = new ChooseGradeAdapter(getActivity());
        gradeRecycler.setAdapter(gradeAdapter);

        volumeAdapter = new ChooseVolumeAdapter(getActivity());
        volumeRecycler.setAdapter(volumeAdapter);
        volumeAdapter.setData(volumeList);

        // First open. The edition is the item flagged choose; failing that, the user's homework
        // edition when the homework subject equals the subject; failing that, position 0. The
        // grade comes from the arguments but the volume comes from user.term.
        if (pendingEditionId == -1) {
            if (bundle != null) {
                gradeId = bundle.getInt("chooseGrade");
                volumeId = bundle.getInt("chooseVolume");
                homeworkType = bundle.getInt("homeworkType");
            }
            if (editionList.size() != 0) {
                int selectPosition = 0;
                BookGradeVolumeEntity textBookEditionEntity = null;
                for (int i = 0; i < editionList.size(); i++) {
                    if (editionList.get(i).choose) {
                        selectPosition = i;
                        textBookEditionEntity = editionList.get(i);
                        break;
                    }
                }
                if (textBookEditionEntity == null) {
                    // Example: no item has choose set and the item at index 2 matches the user's
                    // edition_id and book_type, so index 2 is selected; with no match,
                    // selectPosition stays 0.
                    if (user.homework_subject_id == user.subject_id) {
                        for (int i = 0; i < editionList.size(); i++) {
                            if (editionList.get(i).edition_id == user.homework_edition_id
                                    && editionList.get(i).book_type == user.book_type) {
                                selectPosition = i;
                                break;
                            }
                        }
                    }
                    textBookEditionEntity = editionList.get(selectPosition);
                }

                pendingEditionId = textBookEditionEntity.edition_id;
                bookType = textBookEditionEntity.book_type;
                selectedEditionId = pendingEditionId;
                selectedBookType = bookType;

                textBookEditionEntity.setSelect(true);

                // These must be set before buildGradeList, which marks the grade equal to
                // selectedGradeId and, through buildVolumeList, the volume equal to
                // selectedVolumeId.
                selectedGradeId = gradeId;
                selectedVolumeId = user.term;

                editionAdapter.selectItem(selectPosition);
                buildGradeList(textBookEditionEntity);
            }
            updateConfirmButton();
        } else {
            // Reopen path, reached after updateSelection or an earlier open. It restores the
            // stored choice and selects the edition whose id and book type both match; with no
            // match, no grades are built.
            selectedEditionId = pendingEditionId;
            selectedGradeId = gradeId;
            selectedVolumeId = volumeId;
            selectedBookType = bookType;
            if (editionList.size() != 0) {
                for (int i = 0; i < editionList.size(); i++) {
                    BookGradeVolumeEntity edition = editionList.get(i);
                    if (edition.edition_id == selectedEditionId && edition.book_type == selectedBookType) {
                        edition.setSelect(true);
                        selectedEditionId = edition.edition_id;
                        selectedBookType = edition.book_type;
                        editionAdapter.selectItem(i);
                        buildGradeList(edition);
                        break;
                    }
                }


            }
        }

    }

    /**
     * Runs after initData, so the updateConfirmButton call here also covers the reopen branch,
     * which does not call it itself.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        updateConfirmButton();

        editionAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the current edition again keeps the grade and volume picks intact.
                if (editionAdapter.getSelectedPosition() == position) {
                    return;
                }
                selectedEditionId = editionAdapter.getItem(position).edition_id;
                    selectedBookType = editionAdapter.getItem(position).book_type;

                editionAdapter.selectItem(position);
                onEditionChanged(editionAdapter.getItem(position));
            }
        });

        gradeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (editionAdapter.getSelectedPosition() == -1) {
                    showToast("请先选择教材");
                    return;
                }
                if (gradeAdapter.getSelectedPosition() == position) {
                    return;
                }
                // Grades whose first row had a status other than 1, and the padding grades added
                // by buildGradeList, cannot be picked.
                if (!gradeAdapter.getItem(position).isCanSelect()) {
                    return;
                }
                selectedGradeId = gradeAdapter.getItem(position).getGrade_id();
                gradeAdapter.selectItem(position);

                // selectedVolumeId is set before buildVolumeList so that the matching volume entry
                // gets marked.
                if (homeworkType == 2) {
                    selectedVolumeId = 2; // 作业类型为2时默认选下册
                } else {
                    selectedVolumeId = -1;
                }
                buildVolumeList(gradeAdapter.getItem(position));
                updateConfirmButton();
            }
        });

        volumeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (editionAdapter.getSelectedPosition() == -1) {
                    showToast("请先选择教材");
                    return;
                }
                if (gradeAdapter.getSelectedPosition() == -1) {
                    showToast("请先选择年级");
                    return;
                }
                if (volumeAdapter.getSelectedPosition() == position) {
                    return;
                }
                selectedVolumeId = volumeAdapter.getItem(position).getVolume_id();

                volumeAdapter.setSelectedPosition(position);
                // 确认按钮变化
                updateConfirmButton();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认并返回当前的页面选项
                if (listener != null) {
                    // With no listener, or with the saved grade position not below the grade
                    // count, the dialog just closes.
                    if (gradeAdapter.getItemCount() <= gradeAdapter.getSelectedPosition()) {
                        dismiss();
                        return;
                    } else {
                        HomeworkGradeEntity grade = gradeAdapter.getItem(gradeAdapter.getSelectedPosition());
                        HomeworkVolumeEntity volume = volumeAdapter.getItem(volumeAdapter.getSelectedPosition());
                        listener.onConfirm(editionAdapter.getItem(editionAdapter.getSelectedPosition()),
                                grade,
                                volume);
                    }

                }
                dismiss();
            }
        });
    }

    /**
     * initData reads user and volumeList, so this has to run before onBindView.
     */
    private void loadUser() {
        user = App.getCurrentUser();
        buildVolumes();
    }


    /**
     * 构建册次, 上册 下册
     */
    private void buildVolumes() {
        if (volumeList == null) {
            volumeList = new ArrayList<>();
        }
        volumeList.clear();

        for (int i = 0; i < 2; i++) {
            HomeworkVolumeEntity volume = new HomeworkVolumeEntity();
            if (i == 0) {
                volume.setName("上册");
                volume.setVolume_id(1);
            } else if (i == 1) {
                volume.setName("下册");
                volume.setVolume_id(2);
            }
            volumeList.add(volume);
        }
    }

    private void bindViews(ViewHolder holder) {
        bookRecycler = (RecyclerView) holder.findView(R.id.rv_book_detail);
        gradeRecycler = (RecyclerView) holder.findView(R.id.rv_grade_detail);
        volumeRecycler = (RecyclerView) holder.findView(R.id.rv_volume);
        confirmButton = (TextView) holder.findView(R.id.tv_confirm);
        closeButton = (ImageView) holder.findView(R.id.iv_close);
        volumeTitleView = (TextView) holder.findView(R.id.tv_choose_volume_title);

        closeButton.setClickable(true);

        bookRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Six columns, matching the six entries that buildGradeList pads the grade list up to.
        gradeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        volumeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }


    private void updateConfirmButton() {
        // While any live id is -1, confirm is disabled, with background alpha 128 of 255 and white
        // text at half opacity.
        if (selectedEditionId == -1 || selectedGradeId == -1 || selectedVolumeId == -1) {
            confirmButton.getBackground().setAlpha(128);
            confirmButton.setTextColor(0x80ffffff);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.getBackground().setAlpha(255);
            confirmButton.setTextColor(0xffffffff);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * A new edition invalidates the old grade and volume, so both are reset before the grid is
     * rebuilt.
     */
    private void onEditionChanged(BookGradeVolumeEntity entity) {
        selectedGradeId = -1;
        selectedVolumeId = -1;
        buildGradeList(entity);
        updateConfirmButton();
    }

    /**
     * Merges the edition's grade_list rows by grade_id in first-seen order. It then lays them out
     * as disabled grades from 1 up to one below the first listed grade, then the merged grades,
     * then disabled padding up to six entries.
     */
    private void buildGradeList(BookGradeVolumeEntity entity) {
        if (gradeAdapter != null && gradeAdapter.getData() != null) {
            gradeAdapter.clearSelection();
            gradeAdapter.getData().clear();
        }

        boolean gradeHasSelect = false;
        HashMap<Integer, HomeworkGradeEntity> mapGradeIdToEntity = new HashMap<>();
        HashMap<Integer, Integer> mapInsertIndexToGradeId = new HashMap<>();
        int insertIndex = 0;
        int minGradeId = -1;
        /**
         * 需要展示lists里没有的年级，从1年级到展示可选年级之前的年级。
         * 比如展示的可选年级有3,4,5,6,7年级, 则展示1,2 年级
         */
        for (int i = 0; i < entity.grade_list.size(); i++) {
            BookGradeVolumeEntity.GradeInfo gradeInfo = entity.grade_list.get(i);
            // The first row for a grade sets its status and selection; later rows for the same
            // grade only add their volume.
            if (!mapGradeIdToEntity.containsKey(gradeInfo.grade_id)) {
                // This is the first listed grade id, not a computed minimum.
                if (minGradeId == -1) {
                    minGradeId = gradeInfo.grade_id;
                }
                HomeworkGradeEntity gradeEntity = new HomeworkGradeEntity();

                ArrayList<Integer> vs = new ArrayList<>();
                vs.add(gradeInfo.volume);

                gradeEntity.setCanSelect(gradeInfo.status == 1);
                gradeEntity.setSelect(gradeInfo.grade_id == selectedGradeId);
                gradeEntity.setGrade_id(gradeInfo.grade_id).setName(ResourceConstants.getGradeNumeral(gradeInfo.grade_id))
                        .setFullName(ResourceConstants.getGradeName(gradeInfo.grade_id))
                        .setVolumes(vs);

                mapGradeIdToEntity.put(gradeInfo.grade_id, gradeEntity);
                mapInsertIndexToGradeId.put(insertIndex, gradeInfo.grade_id);

                insertIndex++;
            } else {
                mapGradeIdToEntity.get(gradeInfo.grade_id).getVolumes().add(gradeInfo.volume);
            }
        }

        // 通过返回的gradeid最小值，小于它的置灰
        List<HomeworkGradeEntity> gradeEntities = new ArrayList<>();
        // Example: rows (grade 3, vol 1), (3, vol 2), (4, vol 1) give minGradeId 3, so grades 1
        // and 2 are prepended as disabled, followed by grade 3 with volumes [1,2] and grade 4 with
        // [1].
        if (minGradeId != -1) {
            for (int i = 0; i < minGradeId - 1; i++) {
                int gradeId = i + 1;
                HomeworkGradeEntity gradeEntity = new HomeworkGradeEntity();

                ArrayList<Integer> vs = new ArrayList<>();

                gradeEntity.setCanSelect(false);
                gradeEntity.setGrade_id(gradeId).setName(ResourceConstants.getGradeNumeral(gradeId))
                        .setFullName(ResourceConstants.getGradeName(gradeId))
                        .setVolumes(vs);

                // 只置灰
                gradeEntities.add(gradeEntity);
            }

        }

        // The index map restores the first-seen order, which the HashMap keyed by grade id does
        // not keep.
        for (int i = 0; i < insertIndex; i++) {
            gradeEntities.add(mapGradeIdToEntity.get(mapInsertIndexToGradeId.get(i)));
        }

        // 默认展示6个
        if (gradeEntities.size() < 6) {
            // Padding ids are the list position plus 1. In the example above, size 4 gets ids 5
            // and 6.
            for (int i = gradeEntities.size(); i < 6; i++) {
                int gradeId = i + 1;
                HomeworkGradeEntity gradeEntity = new HomeworkGradeEntity();

                ArrayList<Integer> vs = new ArrayList<>();

                gradeEntity.setCanSelect(false);
                gradeEntity.setGrade_id(gradeId).setName(ResourceConstants.getGradeNumeral(gradeId))
                        .setFullName(ResourceConstants.getGradeName(gradeId))
                        .setVolumes(vs);

                // 只置灰
                gradeEntities.add(gradeEntity);
            }
        }

        mapInsertIndexToGradeId.clear();
        mapGradeIdToEntity.clear();

        // Only the first selected grade feeds the volume grid; with none selected,
        // buildVolumeList(null) hides it.
        for (HomeworkGradeEntity gradeEntity : gradeEntities) {
            if (gradeEntity.isSelect()) {
                gradeHasSelect = true;
                buildVolumeList(gradeEntity);
                break;
            }
        }

        if (!gradeHasSelect) {
            buildVolumeList(null);
        }

        // 用户类型为2时只展示6年级以上的年级
        if (App.getCurrentUser().type == 2) {
            List<HomeworkGradeEntity> highGradeEntity = new ArrayList<>();
            for (HomeworkGradeEntity chooseGradeEntity : gradeEntities) {
                if (chooseGradeEntity.getGrade_id() > 6) {
                    highGradeEntity.add(chooseGradeEntity);
                }
            }
            gradeAdapter.setData(highGradeEntity);
        }else {
            gradeAdapter.setData(gradeEntities);
        }

    }


    /**
     * 构建册次
     */
    private void buildVolumeList(HomeworkGradeEntity currentHomeworkGradeEntity) {

        // The old position may be out of range for the new list. With homeworkType 2 it is forced
        // to position 1, or 0 for a single volume, below.
        volumeAdapter.clearSelection();

        // Cleared and refilled in place. A null grade leaves it empty and only hides the volume
        // views.
        volumeList.clear();

        if (currentHomeworkGradeEntity != null) {
            if (homeworkType == 2) {
                volumeTitleView.setVisibility(View.GONE);
                volumeRecycler.setVisibility(View.GONE);
            } else {
                volumeTitleView.setVisibility(View.VISIBLE);
                volumeRecycler.setVisibility(View.VISIBLE);
            }

            for (int volume : currentHomeworkGradeEntity.getVolumes()) {
                HomeworkVolumeEntity volumeEntity = new HomeworkVolumeEntity();
                // Any id other than 1 gets the lower-volume label.
                volumeEntity.setName(volume == 1 ? "上册" : "下册");
                volumeEntity.setVolume_id(volume);
                // Marks the entry equal to selectedVolumeId, for example user.term on first open
                // or 2 after a type-2 grade click.
                volumeEntity.setSelect(volume == selectedVolumeId);
                volumeList.add(volumeEntity);
            }

            if (homeworkType == 2) {
                // Selects the second entry in the grade's volume order, or the only one, whatever
                // its id. The volume views are hidden for this type.
                volumeAdapter.setSelectedPosition(Math.min(1, volumeList.size() - 1)); // 作业类型为2时默认选中第二项
            }

            volumeAdapter.notifyDataSetChanged();
        } else {
            volumeTitleView.setVisibility(View.GONE);
            volumeRecycler.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog fragmentDialog) {
        // The order matters: views must exist before initData builds the grids, and bindListeners
        // uses the adapters that initData creates.
        bindViews(holder);
        initData();
        bindListeners();
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getVolumeId() {
        return volumeId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUser();
    }

    public void setGradeId(int currentGradeId) {
        this.gradeId = currentGradeId;
    }

    public boolean updateSelection(int edition_id, int grade_id, int volume_id, int book_type) {
        // Returns true when all four values equal the stored opening choice; otherwise it stores
        // them and returns false. A stored edition id other than -1 makes the next initData
        // restore this choice instead of the argument defaults.
        if (volumeId == volume_id && pendingEditionId == edition_id && gradeId == grade_id && bookType == book_type) {
            return true;
        } else {
            pendingEditionId = edition_id;
            gradeId = grade_id;
            volumeId = volume_id;
            bookType = book_type;
            return false;
        }
    }

    public void setVolumeId(int currentVolumeId) {
        this.volumeId = currentVolumeId;
    }

    public void setListener(OnConfirmListener mListener) {
        this.listener = mListener;
    }

    /**
     * Receives the items at the three adapters' selected positions when confirm is pressed.
     */
    public interface OnConfirmListener {
        void onConfirm(BookGradeVolumeEntity edition, HomeworkGradeEntity grade, HomeworkVolumeEntity volume);
    }
}
