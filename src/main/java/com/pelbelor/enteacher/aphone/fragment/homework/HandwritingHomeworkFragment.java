/*
 * Lets the user pick handwriting questions from one unit while browsing images of the matching
 * book pages. onCreate takes the unit, item type and page images from the arguments. onCreateView
 * builds a photo pager for the pages, moves it to the page whose manual_code equals the unit's
 * start code, and fills a list of parts whose questions can be toggled. Selection counts are kept
 * on the unit and part objects themselves. saveSelection2 puts the unit into the list cached in
 * HomeworkDataCache for the item type, stores that list and posts a HomeworkItemTypeEvent.
 * Collapsing the question panel, cancelling and confirming all save; confirming also closes the
 * activity.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.HandwritingPartAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.BookPageImageInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkItemTypeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * @desc: 作业配置 书写类 列表
 */
public class HandwritingHomeworkFragment extends AbstractHomeworkFragment
        implements HandwritingPartAdapter.SelectionChangedListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    private static final String UNIT_KEY = "UNIT";
    private static final String ITEM_TYPE_KEY = "ARG_HOMEWORK_ITEM_TYPE_ENTITY";
    private static final String PAGE_IMAGES_KEY = "ARG_BOOK_PAGE_IMAGE";
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.vp_image)
    HackyViewPager mVpImage;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_setup)
    TextView mTvSetup;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_choose)
    LinearLayout mLlChoose;

    private HandwritingPartAdapter partAdapter;
    private PhotoPagerAdapter page2Adapter;
    /**
     * selCount on this object counts selected questions across all parts; restoreSelectedUnit may
     * swap in the cached instance equal to it.
     */
    private HandwritingUnitEntity unit;
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Maps the item type id to the selected unit list and is passed whole to putBackupData; it is
     * created on the first saveSelection.
     */
    private HashMap<Integer, Object> selectedUnitsByType;
    private List<BookPageImageInfoEntity> pageImages;
    /**
     * The cached unit list for this item type, reloaded before each restore and save.
     */
    private List<HandwritingUnitEntity> selectedUnits;

    /**
     * Whether the question panel is open; it sets the setup label and arrow direction.
     */
    private boolean expanded = false;

    //创建向上或向下箭头
    private Drawable createArrowDrawable() {
        // Shows the down arrow when the panel is open and the up arrow when it is closed.
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                expanded ? R.mipmap.ic_down_black : R.mipmap.ic_up_black);
        // Bounds of 13 by 7 dp must be set here, because setCompoundDrawables draws the drawable
        // at the bounds it is given.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 13.0F), DensityUtils.dpToPx(getContext(), 7.0F));
        return drawable;
    }

    private int contentHeight;

    private void adjustContentHeight() {
        // The panel takes a third of screen height; for example, on a 1920 px screen, 1920 * .33 =
        // 633.6 is truncated to 633 px.
        contentHeight = (int) (DensityUtils.getScreenHeight(context) * .33);
        ViewGroup.LayoutParams lp = mLlContent.getLayoutParams();
        lp.height = contentHeight;
        mLlContent.setLayoutParams(lp);
    }

    //跳转书本到start_page_manual_code对应的页码
    private void syncStartPage() {
        // Goes through the pages in order and shows, without animation, the first whose
        // manual_code equals the unit's start code. Pages with an empty code are skipped, and if
        // nothing matches the pager stays on page 0.
        if (pageImages != null) {
            String start_page_manual_code = unit.start_page_manual_code;
            for (int i = 0; i < pageImages.size(); i++) {
                BookPageImageInfoEntity image = pageImages.get(i);
                if (!TextUtils.isEmpty(image.manual_code)) {
                    if (image.manual_code.equals(start_page_manual_code)) {
                        mVpImage.setCurrentItem(i, false);
                        break;
                    }
                }
            }
        } else {
            // Null pages become an empty list, so the size checks in the arrow click handlers have
            // a list to read.
            pageImages = new ArrayList<>();
        }
    }

    private void setupRecyclerView() {
        // Must run before the adapter is built, so the adapter and the cancel state use the cached
        // unit with its earlier selections.
        restoreSelectedUnit();
        // Cancel is enabled only while at least one question in the unit is selected.
        mBtnCancel.setEnabled(unit.selCount > 0);
        partAdapter = new HandwritingPartAdapter(unit);
        partAdapter.setSelectionListener(this);
        partAdapter.setOnItemChildClickListener(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(partAdapter);
        mRvContent.addItemDecoration(new GrayDividerDecoration());
    }

    //设置ViewPager
    private void setupViewPager() {
        page2Adapter = new PhotoPagerAdapter();
        mVpImage.setAdapter(page2Adapter);
        page2Adapter.notifyDataSetChanged();
        // The pager is still on page 0 here; onCreateView refreshes the arrows again after
        // syncStartPage may have moved it.
        updateArrowButtons();
    }

    private void initViews() {
        mTvTitle.setText("背景图片为 " + unit.name + " 的课本（教辅）书本的电子影印图片，供您选择参考。");
        // Builds the pager first, then the question list, and sizes the panel last.
        setupViewPager();
        setupRecyclerView();
        updateSetupButton();
        adjustContentHeight();
    }

    /**
     * pageImages is cast to Serializable, so the caller must pass a list type that implements it,
     * such as ArrayList, or the cast throws.
     */
    public static HandwritingHomeworkFragment newInstance(HomeworkItemTypeEntity itemTypeEntity,
                                                          HandwritingUnitEntity handwritingUnitEntity, List<BookPageImageInfoEntity> pageImages) {
        HandwritingHomeworkFragment fragment = new HandwritingHomeworkFragment();
        Bundle args = new Bundle();
        args.putSerializable(UNIT_KEY, handwritingUnitEntity);
        args.putSerializable(ITEM_TYPE_KEY, itemTypeEntity);
        args.putSerializable(HandwritingHomeworkFragment.PAGE_IMAGES_KEY, (Serializable) pageImages);
        fragment.setArguments(args);
        return fragment;
    }

    //将HandwritingUnitEntity更新到selectedUnits列表中
    private void saveSelection2() {
        // Reloads the cached list, removes the entry equal to unit, and appends unit again if it
        // still has selected questions; a unit with nothing selected is only removed. Removal is
        // followed at once by break, so the for-each never goes on over the changed list. For
        // example, cache [A, B] with unit equal to A and selCount 2 becomes [B, A]; with selCount
        // 0 it becomes [B].
        selectedUnits = (List) loadSelectedItems();
        if (selectedUnits.isEmpty()) {
            // With an empty cache, the unit is added only when something in it is selected.
            if (unit.selCount > 0) {
                selectedUnits.add(unit);
            }
        } else {
            if (unit.selCount > 0) {
                if (!selectedUnits.isEmpty()) {
                    for (HandwritingUnitEntity u : selectedUnits) {
                        if (unit.equals(u)) {
                            selectedUnits.remove(u);
                            break;
                        }
                    }
                }
                selectedUnits.add(unit);
            } else if (!selectedUnits.isEmpty()) {
                for (HandwritingUnitEntity u : selectedUnits) {
                    if (unit.equals(u)) {
                        selectedUnits.remove(u);
                        break;
                    }
                }
            }
        }
        // Stores the result and posts the change event through saveSelection.
        saveSelection();
    }

    private void updateArrowButtons() {
        if (pageImages != null && !pageImages.isEmpty()) {
            if (!pageImages.isEmpty()) {
                // The left arrow is hidden on the first page and the right arrow on the last, so
                // with a single page both are hidden.
                mIvLeft.setVisibility(mVpImage.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                mIvRight.setVisibility(mVpImage.getCurrentItem() == pageImages.size() - 1 ? View.GONE : View.VISIBLE);
            }
        } else {
            // Both arrows are hidden when there are no pages.
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        }
    }

    //从备份数据中获取指定的unit，赋值给unit
    private void restoreSelectedUnit() {
        // Replaces unit with the cached object equal to it, so selections made earlier for this
        // item type appear again; the copy from the arguments is then no longer used.
        selectedUnits = (List) loadSelectedItems();
        if (!selectedUnits.isEmpty()) {
            for (HandwritingUnitEntity u : selectedUnits) {
                if (u.equals(unit)) {
                    unit = u;       //备份数据中的unit
                    break;
                }
            }
        }
    }

    private void updateSetupButton() {
        if (expanded) {
            mTvSetup.setText("收起");
        } else {
            mTvSetup.setText("选择题目");
        }
        mTvSetup.setCompoundDrawables(null, null, createArrowDrawable(), null);
    }

    // 加载已被选择的item
    @Override
    public Object loadSelectedItems() {
        // Uses the item type id as the cache key; callers cast the result to a list of units.
        return HomeworkDataCache.getBackupData(itemTypeEntity.item_type_id);
    }

    // 保存修改到本地
    @Override
    public void saveSelection() {
        if (selectedUnitsByType == null) {
            selectedUnitsByType = new HashMap<>();
        }
        // An empty list removes the item type from the cache instead of storing an empty entry.
        if (selectedUnits.isEmpty()) {
            HomeworkDataCache.removeBackupItem(itemTypeEntity.item_type_id);
        } else {
            // Only this item type's key is written into the map before the whole map is stored.
            selectedUnitsByType.put(itemTypeEntity.item_type_id, selectedUnits);
            HomeworkDataCache.putBackupData(itemTypeEntity, selectedUnitsByType);
        }
        // The event is posted after every save, removals included.
        EventBus.getDefault().post(new HomeworkItemTypeEvent(itemTypeEntity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before onCreateView needs unit, itemTypeEntity and
        // pageImages.
        if (getArguments() != null) {
            unit = (HandwritingUnitEntity) getArguments().getSerializable(UNIT_KEY);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ITEM_TYPE_KEY);
            pageImages = (List<BookPageImageInfoEntity>) getArguments().getSerializable(PAGE_IMAGES_KEY);
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_handwriting_homework, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initViews uses the bound views, so it must follow bind.
        initViews();
        // Runs after the pager has its adapter, so setCurrentItem can reach the matching page.
        syncStartPage();
        updateArrowButtons();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shows one zoomable page per book image, loaded by Glide with a placeholder. Each page's view
     * is its own key object, so isViewFromObject compares by identity.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Null pages give a pager with no items.
            return pageImages == null ? 0 : pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_image, container, false);
            PhotoView photoView = view.findViewById(R.id.pv_image);
            // 这里设置图片显示方式，参数可以详细设置，具体参数说明可参考API
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_image);
            Glide.with(context).load(pageImages.get(position).image_url).apply(options)
                    .into(photoView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // Removes the view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        }
    }

    /**
     * Reserves and paints a 1 px gray line below every row except the last.
     */
    private class GrayDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int dividerHeight = 1;

        public GrayDividerDecoration() {
            divider = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.gray_line));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The last adapter position gets no offset, so the list ends without a line.
            if (position < parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int paddingLeft = parent.getPaddingLeft();
            // Despite its name, this value is the right edge: the width minus the right padding.
            int paddingRight = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();
            // Stops before the last attached child, which is the last visible row and not always
            // the last adapter item.
            for (int i = 0; i < count - 1; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child and its bottom margin, inside the space
                // reserved by getItemOffsets.
                int top = child.getBottom() + lp.bottomMargin;
                int bottom = top + dividerHeight;
                divider.setBounds(paddingLeft, top, paddingRight, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent typeHolderEvent) {
    }

    /**
     * No loading happens here; everything shown comes from the arguments and the cache.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Select-all label for a part. When the label is already selected, every question of
            // the part is cleared and the part count becomes 0. Otherwise only unselected
            // questions are set, each adding one to the unit count. For example, a part of 4 with
            // 1 selected raises unit.selCount by 3, and the part count becomes 4.
            case R.id.tv_all:
                TextView tv = (TextView) view;
                HandwritingPartEntity part = (HandwritingPartEntity) adapter.getItem(position);
                if (tv.isSelected()) {
                    for (HandwritingQuestionEntity question : part.question_list) {
                        question.isSel = false;
                        unit.selCount--;
                    }
                    part.selCount = 0;
                } else {
                    for (HandwritingQuestionEntity question : part.question_list) {
                        if (!question.isSel) {
                            question.isSel = true;
                            unit.selCount++;
                        }
                    }
                    part.selCount = part.question_list.size();
                }
                // Redraws every row so the part labels and question marks refresh; cancel follows
                // the unit total.
                adapter.notifyDataSetChanged();
                mBtnCancel.setEnabled(unit.selCount > 0);
                break;
        }
    }

    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_setup, R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Moves back one page unless already on the first, then refreshes the arrows.
                if (mVpImage.getCurrentItem() > 0) {
                    mVpImage.setCurrentItem(mVpImage.getCurrentItem() - 1);
                }
                updateArrowButtons();
                break;
            case R.id.iv_right:
                // pageImages is non-null here, because syncStartPage turned null into an empty
                // list.
                if (mVpImage.getCurrentItem() < pageImages.size() - 1) {
                    mVpImage.setCurrentItem(mVpImage.getCurrentItem() + 1);
                }
                updateArrowButtons();
                break;
            case R.id.tv_setup: {
                // Closing the panel saves the selection; opening it only shows the list.
                if (expanded) {
                    mLlContent.setVisibility(View.GONE);
                    saveSelection2();           //数据回传，更新HandwritingUnitEntity在selectedUnits中的位置
                } else {
                    mLlContent.setVisibility(View.VISIBLE);
                }
                expanded = !expanded;
                updateSetupButton();
            }
            break;
            case R.id.btn_cancel:
                // Clears every question in every part, sets the part and unit counts to 0, then
                // saves, which drops the unit from the cached list.
                List<HandwritingPartEntity> parts = unit.catalog_list;
                if (parts != null && !parts.isEmpty()) {
                    for (HandwritingPartEntity part : parts) {
                        List<HandwritingQuestionEntity> questions = part.question_list;
                        if (questions != null && !questions.isEmpty()) {
                            for (HandwritingQuestionEntity question : questions) {
                                if (question.isSel) {
                                    question.isSel = false;
                                }
                            }
                        }
                        part.selCount = 0;
                    }
                }
                unit.selCount = 0;
                mBtnCancel.setEnabled(false);
                partAdapter.notifyDataSetChanged();
                saveSelection2();           //数据回传，更新HandwritingUnitEntity在selectedUnits中的位置
                break;
            case R.id.btn_confirm:          //数据回传，更新HandwritingUnitEntity在selectedUnits中的位置
            {
                // Saves first, so the cache and the event are updated before the host activity
                // finishes.
                saveSelection2();
                getActivity().finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        // Called by the adapter after a question toggle; cancel stays enabled only while something
        // is selected.
        mBtnCancel.setEnabled(unit.selCount > 0);
    }

}
