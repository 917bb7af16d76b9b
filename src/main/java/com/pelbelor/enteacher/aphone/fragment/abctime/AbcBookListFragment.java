/*
 * Shows the books for one homework item type as a three-column grid grouped under scene headers.
 * It lets the teacher tick books for the homework and switch grade through a bottom popup. When
 * the view is created, the grid, popup and animations are set up and request 314 is sent. Its
 * result is used as the grade list; the grade matching the cached grade id is picked, and request
 * 315 is chained for that grade's book lists. Selection is held both in each fetched book's
 * sel_count and in selectedBooks. Each toggle writes selectedBooks to HomeworkDataCache and posts
 * an ItemTypeSelectEvent, while refreshBooks rebuilds the sel_count values from the cache.
 */
package com.pelbelor.enteacher.aphone.fragment.abctime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.adapter.AbcBookListAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcBookListEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcBookSection;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcGradeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.ItemTypeSelectEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.fragment.homework.AbstractHomeworkFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * @desc: ABC时光作业 绘本列表
 */
public class AbcBookListFragment extends AbstractHomeworkFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback2 {
    /**
     * Key under which newInstance stores the item type and onCreate reads it back.
     */
    private static final String ARG_ITEM_ENTITY = "arg_item_entity";
    /**
     * Item type this page serves; its item_type_id keys the cache lookups, filters bottom-bar
     * events and is sent with request 315.
     */
    private HomeworkItemTypeEntity itemType;
    /**
     * Books currently chosen, stored as clones; refreshBooks loads them from the cache, or
     * loadData gives a fresh empty list while no books are loaded yet.
     */
    private List<ABCTimeBookEntity> selectedBooks;
    /**
     * Map from item type id to its selection list; saveSelection creates it on first use and hands
     * the whole map to HomeworkDataCache.
     */
    private HashMap<Integer, Object> selectedBooksByType;
    /**
     * Grade list taken from the 314 result; it stays null until that result arrives.
     */
    private List<AbcGradeEntity> grades;
    /**
     * Scene groups from the 315 result, each holding a scene name and its books.
     */
    private List<AbcBookListEntity> bookLists;
    private GradeLevelAdapter gradeAdapter;
    private PopupWindow levelPopup;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_book_level)
    TextView mTvBookLevel;
    @BindView(R.id.iv_group_up)
    ImageView mIvGroupUp;
    @BindView(R.id.ll_book_level)
    LinearLayout mLLBookLevel;
    Unbinder unbinder;
    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;
    private AbcBookListAdapter bookAdapter;
    /**
     * Index in grades of the grade whose books are shown; the popup's confirm button compares
     * against it to decide whether to reload.
     */
    private int selectedGradeIndex = 0;

    public static AbcBookListFragment newInstance(HomeworkItemTypeEntity itemType) {
        AbcBookListFragment fragment = new AbcBookListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM_ENTITY, itemType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the grade picker popup once per view. grades is still null here, so the picker gets
     * its rows only when the 314 result calls setNewData. This runs after initRecyclerView because
     * the dismiss listener uses rotateDownAnim.
     */
    private void initLevelPopup() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_homework_abc_book_level, null);
        TextView mTvClose = contentView.findViewById(R.id.tv_close);
        TextView mTvTitle = contentView.findViewById(R.id.tv_pop_title);
        TextView mTvSure = contentView.findViewById(R.id.tv_sure);

        mTvTitle.setText("选择年级");
        RecyclerView mRv = contentView.findViewById(R.id.rv_bottom_book_level);
        levelPopup = new PopupWindow(contentView);
        // 使其聚集，点击外部会销毁
        levelPopup.setOutsideTouchable(true);
        levelPopup.setFocusable(true);
        levelPopup.setAnimationStyle(R.style.popupWindow_anim_up_down_100p);
        // A ColorDrawable with value 0 is fully transparent, so the popup has a background without
        // any visible colour.
        ColorDrawable dw = new ColorDrawable(0);
        levelPopup.setBackgroundDrawable(dw);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The popup spans the full display width and half the display height.
        levelPopup.setWidth(wm.getDefaultDisplay().getWidth());
        levelPopup.setHeight(wm.getDefaultDisplay().getHeight() / 2);
        // Runs on every dismissal (close button, confirm button or outside touch); it undoes the
        // dimming set in onViewClicked and rotates the arrow back.
        levelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The host activity must be a BaseActivity for this cast to work.
                WindowManager.LayoutParams params = ((BaseActivity) getContext()).getWindow().getAttributes();
                params.alpha = 1f;
                ((BaseActivity) getContext()).getWindow().setAttributes(params);
                mIvGroupUp.startAnimation(rotateDownAnim);
            }
        });

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                levelPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only a changed choice reloads. Example: if index 2 is shown and the user
                // confirms 2, the popup just closes; if they confirm 4, selectedGradeIndex becomes
                // 4 and request 315 is sent for grades[4].
                if (selectedGradeIndex != gradeAdapter.getSelectedPosition()) {//进行网络请求
                    showProgressDialog();
                    // Updated before the request so that the 315 result labels the header with the
                    // new grade's name.
                    selectedGradeIndex = gradeAdapter.getSelectedPosition();
                    sendRequest(RequestFactory.create(315, grades.get(gradeAdapter.getSelectedPosition()).grade_id, itemType.item_type_id, HomeworkDataCache.getClassIds()), AbcBookListFragment.this);
                }
                levelPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 初始化popup Recycler
        gradeAdapter = new GradeLevelAdapter(grades);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setAdapter(gradeAdapter);
        // Tapping a row only moves the highlight; nothing is applied until the confirm button is
        // pressed.
        gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gradeAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * Flattens bookLists into adapter rows: one header row per scene followed by one row per book.
     * Example: two scenes with 3 and 2 books give 7 rows (header, 3 books, header, 2 books). It
     * returns an empty list when nothing is loaded. The click handlers rebuild this list to map an
     * adapter position back to its book.
     */
    private List<AbcBookSection> buildSections() {
        List<AbcBookSection> sections = new ArrayList<>();
        if (bookLists != null && bookLists.size() > 0) {
            for (int i = 0; i < bookLists.size(); i++) {
                sections.add(new AbcBookSection(true, bookLists.get(i).scene));
                List<AbcBookSection> sectionsForSecond = new ArrayList<>();
                for (int j = 0; j < bookLists.get(i).book.size(); j++) {
                    sectionsForSecond.add(new AbcBookSection(bookLists.get(i).book.get(j)));
                }
                sections.addAll(sectionsForSecond);
            }
        }
        return sections;
    }

    private void initAnimations() {
        // Animations
        rotateUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_up);
        rotateDownAnim = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);
    }

    /**
     * Installs a retry listener that repeats request 314, then shows the loading state and sends
     * the first request; request 315 follows from its result.
     */
    private void loadBooks() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(314), AbcBookListFragment.this);
            }
        });
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(314), AbcBookListFragment.this);
    }

    /**
     * Creates the three-column grid with the book row layout and the scene header layout, starting
     * from whatever sections exist (none on first creation). It also loads the arrow animations.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookAdapter = new AbcBookListAdapter(R.layout.item_photo_catalog_abc, R.layout.item_abctime_book_head
                , buildSections());
        mRecyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemChildClickListener(this);
        bookAdapter.setOnItemClickListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        initAnimations();
    }

    /**
     * Sets every fetched book's sel_count to 0 so that no stale ticks remain before selections are
     * applied again; bookLists must be non-null.
     */
    private void resetSelCounts() {
        for (AbcBookListEntity bookList : bookLists) {
            for (int j = 0; j < bookList.book.size(); j++) {
                bookList.book.get(j).sel_count = 0;
            }
        }
    }

    /**
     * Re-applies cached selections to the fetched books. It first resets all counts, then, for
     * each cached book, copies its sel_count onto the book with the same id. The break ends the
     * search within one scene, but every scene is still checked. Example: if the cache holds id 7
     * with sel_count 1, book 7 is ticked and all others show 0.
     */
    private void refreshBooks() {
        selectedBooks = (List<ABCTimeBookEntity>) loadSelectedItems();
        resetSelCounts();
        for (ABCTimeBookEntity selectedBook : selectedBooks) {
            for (AbcBookListEntity bookList : bookLists) {
                for (int j = 0; j < bookList.book.size(); j++) {
                    if (selectedBook.id == bookList.book.get(j).id) {
                        bookList.book.get(j).sel_count = selectedBook.sel_count;
                        break;
                    }
                }
            }
        }
        bookAdapter.setNewData(buildSections());
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on events for this item type and only when books are loaded. It clears the counts
     * and the selection list and redraws, without calling saveSelection.
     */
    @Override
    public void handleBottomBarEvent(TypeHolderEvent event) {
        if (event.getType() == itemType.item_type_id) {
            if (bookLists.size() > 0) {
                resetSelCounts();
                selectedBooks.clear();
                bookAdapter.setNewData(buildSections());
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cache lookup by item type id; refreshBooks casts the result to a list of books.
     */
    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemType.item_type_id);
    }

    /**
     * With books loaded, the ticks are synced from the cache; otherwise an empty list is prepared
     * so that toggles and saves have a list to use.
     */
    @Override
    public void loadData() {
        if (bookLists != null && bookLists.size() > 0) {
            refreshBooks();
        } else {
            selectedBooks = new ArrayList<>();
        }
    }

    /**
     * Puts selectedBooks under this item type id, gives the map and item type to the cache, then
     * posts an ItemTypeSelectEvent carrying the id.
     */
    @Override
    public void saveSelection() {
        if (selectedBooksByType == null) {
            selectedBooksByType = new HashMap<>();
        }
        selectedBooksByType.put(itemType.item_type_id, selectedBooks);
        HomeworkDataCache.putSelectedData(itemType, selectedBooksByType);
        EventBus.getDefault().post(new ItemTypeSelectEvent(itemType.item_type_id));
    }

    /**
     * Any failed request, including a grade switch, hides the progress dialog and replaces the
     * content with the error view.
     */
    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        mRlLoading.showError(msg);
    }

    /**
     * The 314 result fills the picker and chains request 315; the 315 result stores the books,
     * sets the header label and syncs ticks. showData(bookLists) runs after both, so after 314 it
     * receives the previous list (null on first load). Any result with a false flag shows the
     * empty view.
     */
    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 314:
                    grades = (List<AbcGradeEntity>) result.getT();
                    gradeAdapter.setNewData(grades);
                    gradeAdapter.notifyDataSetChanged();
                    // Picks the grade whose id matches the cached grade id; with no match, the
                    // index keeps its previous value (0 on first load).
                    for (int i = 0; i < grades.size(); i++) {
                        if (grades.get(i).grade_id == HomeworkDataCache.getGradeId()) {
                            selectedGradeIndex = i;
                            break;
                        }
                    }
                    sendRequest(RequestFactory.create(315, grades.get(selectedGradeIndex).grade_id, itemType.item_type_id, HomeworkDataCache.getClassIds()), this);
                    break;
                case 315:
                    bookLists = (List<AbcBookListEntity>) result.getT();
                    // A null book list leaves the label and grid as they were.
                    if (bookLists != null) {
                        mTvBookLevel.setText(grades.get(selectedGradeIndex).grade_name);
                        refreshBooks();
                    }
                    break;
                default:
                    break;
            }
            mRlLoading.showData(bookLists);
        } else {
            mRlLoading.showEmpty();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_abc_book_list, container, false);
        // The order matters here: views are bound first, the grid (which loads the animations) is
        // built before the popup, and loadBooks runs last because its callbacks touch both
        // adapters.
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        initLevelPopup();
        loadBooks();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.tv_tag:
                try {
                    // The position is resolved against a freshly built section list, which lines
                    // up with the adapter rows built from the same bookLists.
                    ABCTimeBookEntity selectedBook = buildSections().get(position).t;
                    if (selectedBook.sel_count == 0) {
                        selectedBook.sel_count = 1;
                        selectedBooks.add((ABCTimeBookEntity) selectedBook.clone());
                    } else {
                        selectedBook.sel_count = 0;
                        selectedBooks.remove(selectedBook);
                    }
                    saveSelection();
                    bookAdapter.notifyItemChanged(position);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows carry no book (t is null), so only book rows open the detail screen, passing
        // the book id.
        if (buildSections().get(position).t != null) {
            ABCTimeBookInfoActivity.startWithBookId(getActivity(), buildSections().get(position).t.id);
        }
    }

    /**
     * Opens the picker. It rotates the arrow up and re-highlights the grade currently shown, which
     * discards an earlier unconfirmed tap. It then shows the popup at the bottom and dims the
     * activity window to 0.6 alpha until the popup is dismissed.
     */
    @OnClick(R.id.ll_book_level)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_book_level) {
            mIvGroupUp.startAnimation(rotateUpAnim);
            gradeAdapter.setSelectedPosition(selectedGradeIndex);
            levelPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = ((BaseActivity) getContext()).getWindow().getAttributes();
            params.alpha = 0.6f;
            ((BaseActivity) getContext()).getWindow().setAttributes(params);
        }
    }

    /**
     * Grade picker adapter that highlights a single row; a selectedPosition of -1 means no row is
     * highlighted.
     */
    private class GradeLevelAdapter extends BaseQuickAdapter<AbcGradeEntity, BaseViewHolder> {
        private int selectedPosition = -1;

        public GradeLevelAdapter(@Nullable List<AbcGradeEntity> datas) {
            super(R.layout.item_abctime_book_level, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, final AbcGradeEntity item) {
            helper.setText(R.id.tv_book_level, item.grade_name);
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#F7F8F9"));
            } else {
                helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Uses a full notify because both the old and the new highlighted rows must redraw.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
}
