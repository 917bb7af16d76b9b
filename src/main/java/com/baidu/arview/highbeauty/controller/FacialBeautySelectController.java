/*
 * Drives a horizontal RecyclerView strip of beauty presets for either the capture or the edit
 * screen, keeping its selection in step with a shared data-manager singleton chosen by type. The
 * constructor builds the list and adapter and picks the manager; show() then loads data, either
 * registering for an asynchronous onDataUpdate or re-applying the stored position. Every
 * selection, whether clicked or programmatic, goes through setPosition, which updates the
 * highlight, the scroll, the selected entity and the manager's current item, and notifies the
 * listener only when the index actually changed. A "default" entry is resolved to one of its
 * sub-entries using the shared gender state.
 */
package com.baidu.arview.highbeauty.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.custom.SafeHandler;
import com.baidu.arview.highbeauty.EditFacialBeautyDataManager;
import com.baidu.arview.highbeauty.FacialBeautyDataManager;
import com.baidu.arview.highbeauty.adapter.FacialBeautyAdapter;
import com.baidu.arview.highbeauty.bean.BeautyGenderEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.IBeautyDataManage;
import com.baidu.arview.highbeauty.bean.OnDataChangedListener;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.arview.widget.ViewManager;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.SpacesItemDecoration;

import java.util.List;

public class FacialBeautySelectController extends ViewManager implements OnDataChangedListener {
    public static final int TYPE_CAPTURE = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * Static, so shared by every instance: once showEditModelTip clears it, later show() calls on
     * any controller hide the tip until an item is clicked again.
     */
    private static boolean sShowEditEnterTip = true;
    private FacialBeautyAdapter mAdapter;

    /**
     * 提示视图，用于提示用户已进入编辑模式
     */
    private View mEditModelEnterTipsView;

    /**
     * 美颜编辑的不同界面数据源
     */
    private IBeautyDataManage mBeautyDataManager;

    /**
     * 当前选中的美妆效果
     */
    private DuBeautyGroupEntity mItemSelected;
    private LinearLayoutManager mLinearLayoutManager;
    private List<DuBeautyGroupEntity> mList;
    private RecyclerView mListView;
    private OnItemSelectListener mOnFilterChangedListener;

    /**
     * 当前选择的美妆列表顺序
     */
    private int mPosition = -1;

    /**
     * 标识外部现在那个美颜Fragment，0：Capture界面，1：Edit界面，默认是0
     */
    private int mBeattyType = TYPE_CAPTURE;
    private View mView;
    private Context mContext;

    private BeautyGenderEntity mBeautyGenderEntity;

    /**
     * Outer listener that receives every click and selection forwarded from the adapter, including
     * clicks on the already-selected item.
     */
    private BaseRecyclerViewAdapter.OnItemClickLitener mOnItemClickLitener;


    /**
     * A null gender is replaced with a fresh entity, so later gender reads and writes never hit
     * null; initView runs last because the adapter and manager choice depend on mBeattyType.
     */
    public FacialBeautySelectController(View view, Context context, int type, BeautyGenderEntity gender) {
        super(context);
        setView(view);
        mView = view;
        mContext = context;
        mBeattyType = type;
        mBeautyGenderEntity = gender;
        if (gender == null) {
            mBeautyGenderEntity = new BeautyGenderEntity();
        }
        initView();
    }

    private void initView() {
        mEditModelEnterTipsView = mView.findViewById(R.id.edit_model_enter_tips_tv);
        mListView = mView.findViewById(R.id.beauty_select_rv);
        mLinearLayoutManager = new CenterLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(mLinearLayoutManager);

        int space = UIUtils.dip2px(mView.getContext(), 8.0F);
        mListView.addItemDecoration(new SpacesItemDecoration(space, 0, space, 0, 0));
        mAdapter = new FacialBeautyAdapter(mContext, mBeattyType);
        mListView.setAdapter(mAdapter);
        if (mBeattyType == TYPE_EDIT) {
            mBeautyDataManager = EditFacialBeautyDataManager.getInstance();
        } else {
            mBeautyDataManager = FacialBeautyDataManager.getInstance();
        }
        // No listener is passed here, so this request cannot call back into onDataUpdate; loadData
        // makes the registering call later.
        mBeautyDataManager.getData(null);
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public boolean onItemClick(View view, int i, int oldPosition) {
                // Re-clicking the current item skips setPosition, but the click is still forwarded
                // and the tip still shown.
                if (i != oldPosition) {
                    setPosition(i, true, true);
                }

                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, i, oldPosition);
                }
                showEditModelTip();

                return false;
            }

            @Override
            public void onItemSelected(View view, int position) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemSelected(view, position);
                }

            }
        });
    }

    private void loadData() {
        // With no data yet, the manager is asked with this controller as listener and the list
        // arrives through onDataUpdate. Otherwise the stored position is re-applied after 100 ms
        // without user flag or smooth scroll; since the index is unchanged, no listener fires, but
        // the manager's current item is set again.
        if (mList == null || mList.size() <= 0) {
            mBeautyDataManager.getData(this);
        } else {
            SafeHandler.getInst().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPosition(getPosition(), false, false);
                }
            }, 100L);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setSelectedIndex(final int i, final boolean smoothable) {
        if (mListView == null) {
            return;
        }
        // Posting defers the scroll until the RecyclerView has handled pending layout.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (smoothable) {
                    mListView.smoothScrollToPosition(i);
                } else {
                    mListView.scrollToPosition(i);
                }
            }
        });
    }

    /**
     * Clears the static flag on the first call; the visibility change is posted to the tip view
     * rather than applied at once.
     */
    private void showEditModelTip() {
        if (sShowEditEnterTip) {
            sShowEditEnterTip = false;
        }
        if (mEditModelEnterTipsView.getVisibility() != View.VISIBLE) {
            mEditModelEnterTipsView.post(new Runnable() {
                @Override
                public void run() {
                    mEditModelEnterTipsView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void destroy() {
        mBeautyDataManager.unRegister(this);
    }

    /**
     * After unregistering, loadData re-registers only if the list is empty, because otherwise it
     * reuses mList.
     */
    public void dismiss() {
        mBeautyDataManager.unRegister(this);
        mListView.setVisibility(View.INVISIBLE);
        mEditModelEnterTipsView.setVisibility(View.INVISIBLE);
    }

    public BeautyGenderEntity getBeautyGenderEntity() {
        return mBeautyGenderEntity;
    }

    public boolean getCurrentIsDefault() {
        if (mItemSelected != null) {
            return TextUtils.equals(mItemSelected.mGroup, "default");
        }
        return false;
    }

    public boolean getDefaultGenderIsMale() {
        return mBeautyGenderEntity.mDefaultGenderIsMale;
    }

    /**
     * Recomputes the selection from mPosition, so it returns null while the position is -1 or no
     * list is loaded.
     */
    public DuBeautyGroupEntity getDefaultSelect() {
        mItemSelected = getDuBeautyGroupEntity(getPosition());
        return mItemSelected;
    }

    /**
     * For a "default" entry the sub-groups are scanned in order. Before setCurrentGender runs, the
     * first entry flagged default-select wins and records whether its gender is male (mGender 1).
     * After setCurrentGender(true), the first entry with mGender 1 wins. If nothing matches, the
     * container entry itself is returned; an out-of-range pos gives null.
     */
    public DuBeautyGroupEntity getDuBeautyGroupEntity(int pos) {
        if (mList != null && pos >= 0 && pos < mList.size()) {
            DuBeautyGroupEntity result = mList.get(pos);
            if (TextUtils.equals(result.mGroup, "default")) {
                List<DuBeautyGroupEntity> select = result.getDefaultBeautyGroups();
                if (select != null && select.size() > 0) {
                    for (DuBeautyGroupEntity selectResult : select) {
                        if (!mBeautyGenderEntity.mCurrentInit && selectResult.isDefaultSelect()) {
                            mBeautyGenderEntity.mDefaultGenderIsMale = (selectResult.mGender == 1);
                            return selectResult;
                        }

                        if (mBeautyGenderEntity.mCurrentInit && selectResult.mGender == mBeautyGenderEntity.mCurrentGender) {
                            return selectResult;
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }

    public DuBeautyGroupEntity getIteSelected() {
        return mItemSelected;
    }

    public DuBeautyGroupEntity getItem(int pos) {
        if (mList != null) {
            return getDuBeautyGroupEntity(pos);
        }
        return null;
    }

    public List<DuBeautyGroupEntity> getList() {
        return mList;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isShowing() {
        return mItemSelected != null && mListView != null && mListView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCurrentDataChanged(IBeautyDataManage dm, DuBeautyGroupEntity item) {

    }

    @Override
    public void onDataUpdate(IBeautyDataManage dm, List<DuBeautyGroupEntity> items) {
        // The first data update forces the tip visible and clears the flag.
        if (sShowEditEnterTip) {
            showEditModelTip();
        }
        // Starting at 0 selects the first entry when the manager has no current item; a current
        // item missing from the new list gives -1 from indexOf, and nothing is selected.
        int index = 0;
        DuBeautyGroupEntity currentBeautyResult = dm.getCurrentItem();
        setData(items);
        if (currentBeautyResult != null) {
            index = mList.indexOf(currentBeautyResult);
        }
        if (index >= 0) {
            setPosition(index, false, false);
        }
    }

    /**
     * From here on, "default" entries resolve by this gender instead of by the default-select
     * flag.
     */
    public void setCurrentGender(boolean male) {
        mBeautyGenderEntity.mCurrentGender = male ? 1 : 0;
        mBeautyGenderEntity.mCurrentInit = true;
    }

    public void setData(List<DuBeautyGroupEntity> data) {
        // mPosition is kept, so a later setPosition to the same index counts as unchanged and does
        // not notify the listener.
        mItemSelected = null;
        mList = data;
        mAdapter.setData(data);
    }

    public void setOnFilterChangedListener(OnItemSelectListener listener) {
        mOnFilterChangedListener = listener;
    }

    public void setOnItemClickLitener(BaseRecyclerViewAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * A pos past the list end is still stored, highlighted and scrolled to, but the selection
     * becomes null and the manager's current item is cleared.
     */
    public void setPosition(int pos, boolean user, boolean smoothable) {
        if (pos < 0) {
            return;
        }
        // Measured before mPosition is overwritten; this decides whether the listener fires.
        boolean changed = mPosition != pos;
        mPosition = pos;
        mAdapter.setCurrent(pos);
        setSelectedIndex(mPosition, smoothable);
        if (mList != null && pos < mList.size()) {
            mItemSelected = getDuBeautyGroupEntity(pos);
        } else {
            mItemSelected = null;
        }
        mBeautyDataManager.setCurrentItem(mItemSelected);
        if (changed && mOnFilterChangedListener != null) {
            mOnFilterChangedListener.onOnItemSelect(mItemSelected, user);
        }
    }

    @Override
    public void show() {
        // Data loading starts before the list is shown; with cached data, the position is restored
        // 100 ms later.
        loadData();
        mListView.setVisibility(View.VISIBLE);
        if (sShowEditEnterTip) {
            mEditModelEnterTipsView.setVisibility(View.VISIBLE);
        } else {
            mEditModelEnterTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * user is true only for adapter clicks with a new index and false for restores and data
     * updates.
     */
    public interface OnItemSelectListener {
        void onOnItemSelect(DuBeautyGroupEntity item, boolean user);
    }
}
