/*
 * A fragment that shows a unit's scanned book pages in a swipeable pager above a collapsible list
 * of parts and questions the user can tick. newInstance packs the item type, unit and page list
 * into arguments, which onCreate reads back. onCreateView then binds views, builds the pager and
 * list, jumps to the page matching the unit's start page and sets the arrows. Selection counts
 * live on the unit and part entities and are changed by the list adapter, the per-part select-all
 * and the clear button. Collapsing the list, clearing or confirming runs updateSelectedUnits,
 * which merges the unit into the list cached under the item type id. saveSelection then writes or
 * removes that cache entry and posts a HomeworkItemTypeEvent.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.pelbelor.enteacher.aphone.entity.BookPageImageInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkItemTypeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.fragment.homework.AbstractHomeworkFragment;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.utils.DensityUtils;

public class HandwritingMathHomeworkFragment extends AbstractHomeworkFragment implements HandwritingPartAdapter.SelectionChangedListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String KEY_UNIT = "UNIT";
    private static final String KEY_ITEM_TYPE_ENTITY = "ARG_HOMEWORK_ITEM_TYPE_ENTITY";
    private static final String KEY_BOOK_PAGE_IMAGE = "ARG_BOOK_PAGE_IMAGE";
    Unbinder unbinder;
    @BindView(R.id.vp_image)
    HackyViewPager mVpImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_setup)
    TextView mTvSetup;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.ll_choose)
    LinearLayout mLlChoose;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    /**
     * Starts as the argument copy, but restoreUnit swaps in the cached instance when one is equal,
     * so later selection edits change the cached object directly.
     */
    private HandwritingUnitEntity mUnit;

    /**
     * After scrollToStartPage this is never null: a missing argument list becomes an empty list.
     */
    private List<BookPageImageInfoEntity> mPageImages;
    /**
     * True while the question list is visible; updateSetupButton and the tv_setup toggle both read
     * it.
     */
    private boolean mExpanded = false;
    private HandwritingPartAdapter mPartAdapter;

    private int mContentHeight;

    private HomeworkItemTypeEntity mItemType;

    /**
     * Created lazily and kept across saves; maps the item type id to the selected units list
     * handed to the cache.
     */
    private HashMap<Integer, Object> mSelectionMap;

    private ImagePagerAdapter mImagePagerAdapter;

    /**
     * Reloaded from the cache by restoreUnit and updateSelectedUnits before each use rather than
     * kept in sync.
     */
    private List<HandwritingUnitEntity> mSelectedUnits;

    public HandwritingMathHomeworkFragment() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public Object loadSelectedItems() {
        // Callers cast the result to List<HandwritingUnitEntity> and call isEmpty on it, so the
        // cache entry for this item type must hold such a list.
        return HomeworkCache.getItemData(mItemType.item_type_id);
    }

    @Override
    public void saveSelection() {
        if (mSelectionMap == null) {
            mSelectionMap = new HashMap<>();
        }

        // With no selected units the item type's cache entry is removed; otherwise the whole map
        // is stored, keyed by item_type_id.
        if (mSelectedUnits.isEmpty()) {
            HomeworkCache.removeItem(mItemType.item_type_id, false);
        } else {
            mSelectionMap.put(mItemType.item_type_id, mSelectedUnits);
            HomeworkCache.putItemData(mItemType, mSelectionMap);
        }

        // Posted in both branches, so listeners hear of removals as well as updates.
        EventBus.getDefault().post(new HomeworkItemTypeEvent(mItemType));
    }

    public static HandwritingMathHomeworkFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, HandwritingUnitEntity unit, List<BookPageImageInfoEntity> bookPageImageInfos) {
        HandwritingMathHomeworkFragment fragment = new HandwritingMathHomeworkFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_UNIT, unit);
        args.putSerializable(KEY_ITEM_TYPE_ENTITY, itemTypeEntity);
        // The cast succeeds only if the caller passes a List implementation that is Serializable;
        // otherwise it throws ClassCastException.
        args.putSerializable(KEY_BOOK_PAGE_IMAGE, (Serializable) bookPageImageInfos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUnit stays null, and initViews reads mUnit.name, so callers must
        // create the fragment through newInstance.
        if (getArguments() != null) {
            mUnit = (HandwritingUnitEntity) getArguments().getSerializable(KEY_UNIT);
            mItemType = (HomeworkItemTypeEntity) getArguments().getSerializable(KEY_ITEM_TYPE_ENTITY);
            mPageImages = (List<BookPageImageInfoEntity>) getArguments().getSerializable(KEY_BOOK_PAGE_IMAGE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_handwriting_homework_math, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // This must run after initViews has given the pager its adapter, because the pager can
        // only move to a page the adapter reports. The arrows are updated afterwards so they
        // reflect the start page.
        scrollToStartPage();
        updateArrowVisibility();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches the click listeners set up by the binding
        // class.
        unbinder.unbind();
    }

    private void scrollToStartPage() {
        if (mPageImages != null) {
            // Finds the first page whose non-empty manual_code equals the unit's start code and
            // jumps there without animation. With no match the pager stays on page 0.
            String manualCode = mUnit.start_page_manual_code;
            for (int i = 0; i < mPageImages.size(); i++) {
                BookPageImageInfoEntity image = mPageImages.get(i);
                if (!TextUtils.isEmpty(image.manual_code) && image.manual_code.equals(manualCode)) {
                    mVpImage.setCurrentItem(i, false);
                    break;
                }
            }
        } else {
            // Replacing null with an empty list keeps the size() call in the right-arrow handler
            // working. The adapter count is 0 either way.
            mPageImages = new ArrayList<>();
        }
    }

    private void setupPartList() {
        // Must come before the adapter is built so both the adapter and the cancel button use the
        // cached unit and its saved counts.
        restoreUnit();
        mBtnCancel.setEnabled(mUnit.selCount > 0);
        mPartAdapter = new HandwritingPartAdapter(mUnit);
        mPartAdapter.setSelectionListener(this);
        mPartAdapter.setOnItemChildClickListener(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mPartAdapter);
        mRvContent.addItemDecoration(new DividerDecoration());
    }

    private void setupImagePager() {
        mImagePagerAdapter = new ImagePagerAdapter();
        mVpImage.setAdapter(mImagePagerAdapter);
        // Re-reads getCount; before scrollToStartPage runs, a null page list counts as 0.
        mImagePagerAdapter.notifyDataSetChanged();

        updateArrowVisibility();
    }

    private void initViews() {
        mTvTitle.setText("背景图片为 " + mUnit.name + " 的课本（教辅）书本的电子影印图片，供您选择参考。");

        setupImagePager();
        setupPartList();
        updateSetupButton();
        adjustContentHeight();
    }

    // The question list takes a third of the screen height
    private void adjustContentHeight() {
        // For example, a 1920 px screen gives (int)(1920 × 0.33) = 633 px for the list container.
        mContentHeight = (int) (DensityUtils.getScreenHeight(context) * 0.33);
        ViewGroup.LayoutParams params = mLlContent.getLayoutParams();
        params.height = mContentHeight;
        mLlContent.setLayoutParams(params);
    }

    private void updateSetupButton() {
        if (mExpanded) {
            mTvSetup.setText("收起");
        } else {
            mTvSetup.setText("选择题目");
        }

        // setCompoundDrawables uses the drawable's own bounds, which is why createToggleIcon sets
        // them; without bounds the icon would have zero size.
        mTvSetup.setCompoundDrawables(null, null, createToggleIcon(), null);
    }

    private Drawable createToggleIcon() {
        // Expanded state shows the down icon and collapsed shows the up icon, sized 13 × 7 dp
        // converted to pixels.
        Drawable icon = ContextCompat.getDrawable(getContext(), mExpanded ? R.mipmap.ic_down_black : R.mipmap.ic_up_black);
        icon.setBounds(0, 0, DensityUtils.dp2px(getContext(), 13.0F), DensityUtils.dp2px(getContext(), 7.0F));
        return icon;
    }

    @OnClick({R.id.tv_setup, R.id.btn_cancel, R.id.iv_left, R.id.iv_right, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setup:
                // Collapsing hides the list and commits the current selection to the cache;
                // expanding only shows the list.
                if (mExpanded) {
                    mLlContent.setVisibility(View.GONE);
                    updateSelectedUnits();
                } else {
                    mLlContent.setVisibility(View.VISIBLE);
                }
                // The flag flips after acting, so the branch above tests the state the user is
                // leaving.
                mExpanded = !mExpanded;
                updateSetupButton();
                break;
            case R.id.btn_cancel:
                // un-select all items
                List<HandwritingPartEntity> parts = mUnit.catalog_list;
                if (parts != null && !parts.isEmpty()) {
                    for (final HandwritingPartEntity part : parts) {
                        List<HandwritingQuestionEntity> questions = part.question_list;
                        if (questions != null && !questions.isEmpty()) {
                            for (final HandwritingQuestionEntity question : questions) {
                                if (question.isSel) {
                                    question.isSel = false;
                                }
                            }
                        }
                        part.selCount = 0;
                    }
                }
                mUnit.selCount = 0;
                mBtnCancel.setEnabled(false);
                mPartAdapter.notifyDataSetChanged();
                updateSelectedUnits();
                break;

            case R.id.iv_left:
                // The lower bound keeps the index at 0 or above; the arrows are refreshed after
                // each tap.
                if (mVpImage.getCurrentItem() > 0) {
                    mVpImage.setCurrentItem(mVpImage.getCurrentItem() - 1);
                }

                updateArrowVisibility();
                break;

            case R.id.iv_right:
                // With 5 pages, index 4 is the last page, so a tap there does not move the pager.
                if (mVpImage.getCurrentItem() < mPageImages.size() - 1) {
                    mVpImage.setCurrentItem(mVpImage.getCurrentItem() + 1);
                }

                updateArrowVisibility();
                break;

            case R.id.btn_confirm:
                // Commits the selection before finishing the host activity.
                updateSelectedUnits();
                getActivity().finish();
                break;
        }
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent removeEvent) {

    }

    @Override
    public void onSelectionChanged() {
        // Called by the part adapter after a selection change; it only re-evaluates the cancel
        // button from the unit's count.
        mBtnCancel.setEnabled(mUnit.selCount > 0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Select-all toggle for one part. The current state is read from the tapped view's
            // selected flag, not from the counts.
            case R.id.tv_all:
                TextView tvAll = (TextView) view;
                HandwritingPartEntity part = (HandwritingPartEntity) adapter.getItem(position);

                boolean allSelected = tvAll.isSelected();
                if (allSelected) {
                    for (HandwritingQuestionEntity question : part.question_list) {
                        question.isSel = false;
                        --mUnit.selCount;
                    }
                    part.selCount = 0;
                } else {
                    // Only questions not yet ticked add to the unit count. For example, a part of
                    // 5 questions with 2 ticked adds 3 to the unit and sets the part's count to 5.
                    for (HandwritingQuestionEntity question : part.question_list) {
                        if (!question.isSel) {
                            question.isSel = true;
                            ++mUnit.selCount;
                        }
                    }
                    part.selCount = part.question_list.size();
                }

                // Redraws every row from the updated entity flags.
                adapter.notifyDataSetChanged();
                mBtnCancel.setEnabled(mUnit.selCount > 0);
                break;

            default:
                break;
        }
    }

    // Replaces this unit in the cached selection, or drops it when nothing is selected
    private void updateSelectedUnits() {
        // The cached list is reloaded each time, so edits made elsewhere since the last load are
        // kept.
        mSelectedUnits = (List<HandwritingUnitEntity>) loadSelectedItems();
        if (!mSelectedUnits.isEmpty()) {
            if (mUnit.selCount > 0) {
                if (!mSelectedUnits.isEmpty()) {
                    for (HandwritingUnitEntity unit : mSelectedUnits) {
                        // Matching uses equals. Breaking right after remove ends the iteration,
                        // which avoids a ConcurrentModificationException from the for-each
                        // iterator.
                        if (mUnit.equals(unit)) {
                            mSelectedUnits.remove(unit);
                            break;
                        }
                    }
                }

                // Re-adds the current object at the end. For example, cache [A, B] with mUnit
                // equal to A and count 3 becomes [B, A]; with count 0 it becomes [B].
                mSelectedUnits.add(mUnit);
            } else {
                if (!mSelectedUnits.isEmpty()) {
                    for (HandwritingUnitEntity unit : mSelectedUnits) {
                        if (mUnit.equals(unit)) {
                            mSelectedUnits.remove(unit);
                            break;
                        }
                    }
                }
            }
        } else {
            // An empty cache and a zero count leave the list empty, and saveSelection then removes
            // the cache entry.
            if (mUnit.selCount > 0) {
                mSelectedUnits.add(mUnit);
            }
        }

        // Runs in every case, so each commit also posts the item type event.
        saveSelection();
    }

    private void updateArrowVisibility() {
        if (mPageImages == null || mPageImages.isEmpty()) {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        } else {
            if (!mPageImages.isEmpty()) {
                // The left arrow hides on the first page and the right arrow hides on the last; a
                // single page hides both.
                mIvLeft.setVisibility(mVpImage.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                mIvRight.setVisibility(mVpImage.getCurrentItem() == mPageImages.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }

    }

    // Uses the cached instance of this unit if it was selected before
    private void restoreUnit() {
        // An entry equal to mUnit replaces it, so previously saved flags and counts appear in the
        // list.
        mSelectedUnits = (List<HandwritingUnitEntity>) loadSelectedItems();
        if (!mSelectedUnits.isEmpty()) {
            for (HandwritingUnitEntity unit : mSelectedUnits) {
                if (unit.equals(mUnit)) {
                    mUnit = unit;
                    break;
                }
            }
        }
    }

    /**
     * Creates one view per page image. The inflated view itself is the page key, which is why
     * isViewFromObject compares identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageImages == null ? 0 : mPageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_image, container, false);

            PhotoView photoView = view.findViewById(R.id.pv_image);

            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_image);
            // Glide shows the placeholder until the page's image_url loads into the zoomable
            // PhotoView.
            Glide.with(context).load(mPageImages.get(position).image_url).apply(options).into(photoView);

            // The view must be added to the container before it is returned, or the pager shows
            // nothing for this page.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Puts a 1 px gray line under each row except the last. The height is in raw pixels, not dp.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.gray_line));
        private int dividerHeight = 1;

        public DividerDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The last adapter position gets no bottom offset, so no gap is reserved after the
            // final row.
            if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops one short of the child count, so the last visible child on screen gets no
            // drawn line.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line fills the 1 px gap reserved by getItemOffsets, just below the child's
                // bottom margin.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
