/*
 * Drives the panel for editing one makeup group: a horizontal list of the group's styles plus a
 * 0–100 seek bar for the selected style's strength. setData loads a group on a worker thread and
 * applies it on the UI thread, restoring the group's last chosen position. List selection,
 * seek-bar drags and resets then report through OnMakeupValueChangedListener. A press-and-hold
 * compare button replays every stored group as a simulated change on press and reselects each
 * group's saved style on release. show and dissmiss slide the panel in and out, and only one panel
 * animator runs at a time.
 */
package com.baidu.arview.highbeauty.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.adapter.FacialMakeupEditAdapter;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.MakeupStorageModel;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.arview.widget.CommonDialog;
import com.baidu.arview.widget.TopTipSeekBar;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.SpacesItemDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FacialMakeupEditController implements View.OnClickListener {
    private static final String TAG = "MakeupEditController";
    private static final boolean DEBUG = false;

    private static final int SEEKBAR_MAX = 100;
    /** The first style of a group, after its none entry (0) and its reset entry (1). */
    private static final int DEFAULT_POSITION = 2;
    /**
     * The reset entry's position: tapping it opens the reset dialog instead of selecting a style,
     * and a saved last position equal to it is never restored.
     */
    private static final int DISABLE_SELECT_POSITION = 1;

    private Activity mContext;
    private View mView;
    private DuBeautyGroupEntity mData;
    /**
     * Style currently driven by the seek bar; the drag, stop-tracking and reset handlers only act
     * on it when it is non-null.
     */
    private DuBeautyEntity mItem;

    private View mCloseBtn;
    private View mEffectDiffBtn;
    private TextView mTitleTv;
    private TopTipSeekBar mValueSeekbar;
    private RecyclerView mListView;
    private FacialMakeupEditAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<DuBeautyEntity> mList;
    private TextView mProgressTv;

    /**
     * Last animator started by show or dissmiss, kept so that a newer one can cancel it.
     */
    private Animator mCurAnimator;

    private OnEditClickListener mOnEditClickListenner;
    private OnMakeupValueChangedListener mOnMakeupValueChangedListener;

    /**
     * Receives style changes from this panel; onMakeupSelect gets the list position along with the
     * style.
     */
    public interface OnMakeupValueChangedListener {
        /**
         * @param item       美妆值发生改变的bean
         * @param isSimulate 是否是模拟值修改
         */
        void onMakeupValueChanged(DuBeautyEntity item, boolean isSimulate);

        void onMakeupSelect(int index, DuBeautyEntity item);
    }

    public FacialMakeupEditController(Activity context, View view) {
        mContext = context;
        mView = view;

        mTitleTv = view.findViewById(R.id.title_tv);
        mProgressTv = view.findViewById(R.id.progress_tv);
        mListView = view.findViewById(R.id.list_rc);

        mCloseBtn = view.findViewById(R.id.effect_close_btn);
        mEffectDiffBtn = view.findViewById(R.id.effect_diff_btn);

        mValueSeekbar = view.findViewById(R.id.value_seekbar);
        mValueSeekbar.setMax(SEEKBAR_MAX);
        mValueSeekbar.setTipView(mProgressTv);

        mEffectDiffBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking drops the pointer index bits, so multi-touch variants compare equal to
                // the plain actions.
                action = action & MotionEvent.ACTION_MASK;
                // 中断、放开恢复编辑状态, 按下显示美妆数据
                MakeupStorageModel modelData = FacialMakeupDataManager.getInstance().getData();
                // With nothing stored there is nothing to compare, but the touch is still
                // consumed.
                if (modelData == null || !modelData.hasData()) {
                    return true;
                }
                List<DuBeautyGroupEntity> datas = modelData.mData;
                // On press, every stored group is sent with isSimulate true, so the listener can
                // show the stored look without it counting as an edit.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mOnMakeupValueChangedListener != null) {
                        for (DuBeautyGroupEntity d : datas) {
                            mOnMakeupValueChangedListener.onMakeupValueChanged(d, true);
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_OUTSIDE) {
                    if (mOnMakeupValueChangedListener != null) {
                        for (DuBeautyGroupEntity d : datas) {
                            // On release or cancel, each group's saved position is reselected.
                            // Position 0 (no makeup) and out-of-range positions are skipped, so
                            // such a group is not replayed.
                            if (d.getBeautyValues() != null
                                    && d.mLastItemPos > 0 && d.mLastItemPos < d.getBeautyValues().size()) {
                                mOnMakeupValueChangedListener.onMakeupSelect(d.mLastItemPos,
                                        d.getBeautyValues().get(d.mLastItemPos));
                            }
                        }
                    }
                }
                return true;
            }
        });
        mCloseBtn.setOnClickListener(this);
        mValueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly to a 0–1 value, e.g. 37 becomes 0.37f.
                float value = (progress / 100.0f);
                // Only user drags write back. setProgress calls from updateSeekbar or
                // onDataChanged arrive with fromUser false, so loading a value never echoes to the
                // listener.
                if (fromUser && mItem != null) {
                    mItem.setValue(value);
                    if (mOnMakeupValueChangedListener != null) {
                        mOnMakeupValueChangedListener.onMakeupValueChanged(mItem, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws the selected cell once the drag ends, so it shows the final value.
                if (mItem != null) {
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mLinearLayoutManager =
                new CenterLayoutManager(view.getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        int itemSpace = UIUtils.dip2px(mView.getContext(), 8);
        mListView.addItemDecoration(new SpacesItemDecoration(itemSpace, 0, itemSpace, 0, 0));
        mListView.setLayoutManager(mLinearLayoutManager);
        // mList is still null here; the entries arrive later through setData.
        mAdapter = new FacialMakeupEditAdapter(view.getContext(), mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public boolean onItemClick(View view, int position, int lastClickPosition) {
                // The reset entry is handled here by the confirmation dialog and returns true;
                // every other position returns false.
                if (position == DISABLE_SELECT_POSITION) {
                    onResetClick();
                    return true;
                }
                return false;
            }

            @Override
            public void onItemSelected(View view, int position) {
                mItem = mAdapter.getItemData(position);
                if (mData != null) {
                    // Saving the position on the group lets onDataChanged restore it the next time
                    // this group is opened.
                    mData.mLastItemPos = position;
                }
                // Position 0 hides the seek bar, its value label and the compare button, since
                // that entry has no strength to adjust.
                int visibility = position == 0 ? View.INVISIBLE : View.VISIBLE;
                mValueSeekbar.setVisibility(visibility);
                mProgressTv.setVisibility(visibility);
                mEffectDiffBtn.setVisibility(visibility);
                updateSeekbar();
                if (mOnMakeupValueChangedListener != null) {
                    mOnMakeupValueChangedListener.onMakeupSelect(position, mAdapter.getItemData(position));
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button is handled; it reports onEdit(false).
        if (v.getId() == R.id.effect_close_btn) {
            if (mOnEditClickListenner != null) {
                mOnEditClickListenner.onEdit(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 展示edit view
     *
     * @param animatorListener 动画监听
     */
    public void show(Animator.AnimatorListener animatorListener) {
        mView.setVisibility(View.INVISIBLE);
        // The animated value runs from 1 down to 0 and is used as the fraction of the panel's
        // height still offset below its rest position.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(250L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The panel stays invisible until it has been measured, so an unmeasured height of
                // 0 never yields a wrong offset. On the first frame after measuring, it becomes
                // visible at alpha 0.
                if (mView.getVisibility() != View.VISIBLE
                        && mView.getMeasuredHeight() > 0) {
                    mView.setVisibility(View.VISIBLE);
                    mView.setAlpha(0f);
                }
                float value = (float) animation.getAnimatedValue();
                if (mView.getVisibility() == View.VISIBLE) {
                    mView.setTranslationY(mView.getMeasuredHeight() * value);
                }
                // Alpha rises twice as fast as the slide: value 0.75 gives alpha 0.5, and value
                // 0.5 gives full opacity. Once alpha reaches 1 it is no longer touched.
                if (mView.getAlpha() < 1f) {
                    mView.setAlpha((1f - value) * 2);
                }
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        // A panel that is not yet measured gets a 30 ms delay, which leaves room for layout before
        // the frames run.
        if (mView.getMeasuredHeight() <= 0) {
            animator.setStartDelay(30L);
        }
        animator.start();
        setCurAnimator(animator);
    }

    public void dissmiss(Animator.AnimatorListener animatorListener) {
        // Slides from the rest position down by the full measured height. Visibility is left
        // unchanged, so hiding the view is up to the listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationY", 0, mView.getMeasuredHeight());
        animator.setDuration(250L);
        animator.addListener(animatorListener);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        setCurAnimator(animator);
    }

    private void setCurAnimator(Animator animator) {
        // Cancelling a running animator before replacing it keeps a show and a dismiss from moving
        // the view at the same time.
        if (mCurAnimator != null && mCurAnimator.isRunning()) {
            mCurAnimator.cancel();
        }
        mCurAnimator = animator;
    }

    /**
     * 订阅Edit结果的监听者
     *
     * @param onEditClickListener 监听者
     */
    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        mOnEditClickListenner = onEditClickListener;
    }

    public void setData(final DuBeautyGroupEntity data) {
        // The group is handed to a worker thread and reaches the UI through setDataPost. Null data
        // or a null style list is dropped without any change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.getBeautyValues() != null) {
                    List<DuBeautyEntity> entities = data.getBeautyValues();
                    setDataPost(data, entities);
                }
            }
        }).start();
    }

    private void setDataPost(final DuBeautyGroupEntity data, final List<DuBeautyEntity> entities) {
        // Posting to the panel's view moves the update back to the UI thread, where the views may
        // be touched.
        if (mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    onDataChanged(data, entities);
                }
            });
        } else {
            onDataChanged(data, entities);
        }
    }

    private void onDataChanged(DuBeautyGroupEntity data, List<DuBeautyEntity> entities) {
        mData = data;
        String groupName = mData.getName();
        if (groupName == null) {
            groupName = "";
        }
        mTitleTv.setText(groupName);
        mList = entities;
        mAdapter.setData(entities);
        // For example, a saved position of 0 keeps 0, a saved 1 (reset) falls back to 2, and a
        // saved 5 with only 4 entries also falls back to 2.
        int index = DEFAULT_POSITION;
        if (mData.mLastItemPos != DISABLE_SELECT_POSITION
                && entities != null && mData.mLastItemPos < entities.size()) {
            index = mData.mLastItemPos;
        }
        mItem = mAdapter.getItemData(index);
        mAdapter.setCurrent(index);
        final int desPos = index;
        // The scroll is posted so that it runs after the list has laid out the new entries.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(desPos);
            }
        });
        DuBeautyEntity item = null;
        // An index past the end leaves the seek bar at its previous progress.
        if (entities != null && index < entities.size()) {
            item = entities.get(index);
        }
        if (item != null) {
            // The value is scaled and rounded, so 0.53f, just under 0.53, still gives progress 53.
            mValueSeekbar.setProgress(Math.round(item.getValue() * SEEKBAR_MAX));
        }
    }

    /**
     * Scrolls the style list to a position on the next UI pass, smoothly when anim is true.
     */
    private void setSelectedIndex(final int position, final boolean anim) {
        ViewGroup listView = mListView;
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (anim) {
                    mListView.smoothScrollToPosition(position);
                } else {
                    mListView.scrollToPosition(position);
                }
            }
        });
    }

    public DuBeautyGroupEntity getData() {
        return mData;
    }

    /**
     * 是否在显示中
     *
     * @return 是否显示
     */
    public boolean isShowing() {
        // During the start of show() the panel reads as not showing, because it stays invisible
        // until it has been measured.
        return mView.getVisibility() == View.VISIBLE;
    }


    private void updateSeekbar() {
        if (mItem != null) {
            // From API 24 (N) the progress change is animated. Neither branch is fromUser, so the
            // change listener does not write back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mValueSeekbar.setProgress(Math.round(mItem.getValue() * SEEKBAR_MAX), true);
            } else {
                mValueSeekbar.setProgress(Math.round(mItem.getValue() * SEEKBAR_MAX));
            }
        }
    }

    /**
     * Asks for confirmation. Only the positive button resets, and both buttons close the dialog.
     */
    private void onResetClick() {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMainTitle(R.string.reset)
                .setMessageOne(R.string.is_reset);
        dialog.setPositiveButton(R.string.ugc_draft_confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onResetEdit();
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.setNegativeButton(R.string.ugc_capture_cancel, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.show();
    }

    private void onResetEdit() {
        if (mList == null) {
            return;
        }
        // Every non-null style in the group returns to its default, not just the selected one.
        for (DuBeautyEntity item : mList) {
            if (item == null) {
                continue;
            }
            // Only styles whose value differs are touched; the values are compared exactly as
            // floats.
            if (item.getValue() != item.defValue) {
                item.setValue(item.defValue);
                // Only the selected style is reported to the listener. The others change silently
                // and show up through the list refresh below.
                if (mOnMakeupValueChangedListener != null && mItem == item) {
                    mOnMakeupValueChangedListener.onMakeupValueChanged(item, false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        updateSeekbar();
    }

    public void setOnMakeupValueChangedListener(OnMakeupValueChangedListener onMakeupValueChangedListener) {
        mOnMakeupValueChangedListener = onMakeupValueChangedListener;
    }

}
