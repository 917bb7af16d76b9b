/*
 * Runs a panel for editing one group of facial beauty values: a horizontal item list, a seek bar
 * for the selected item's value, a press-to-compare button and a close button. setData reads the
 * group's item list on a worker thread, then posts it to the UI thread, where onDataChanged fills
 * the adapter, restores the last selected item and syncs the seek bar. A seek bar drag writes
 * straight into the selected entity and reports each step through OnBeautyValueChangedListener.
 * Releasing the drag marks the group for saving, which dissmiss hands to FacialBeautyDataManager
 * before sliding the panel down. show and dissmiss share mCurAnimator, so starting one panel
 * animation cancels a running one.
 */
package com.baidu.arview.highbeauty.controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.highbeauty.FacialBeautyDataManager;
import com.baidu.arview.highbeauty.adapter.FacialBeautyEditAdapter;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.arview.widget.CommonDialog;
import com.baidu.arview.widget.TopTipSeekBar;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.SpacesItemDecoration;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.ugc.utils.MToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class FacialBeautyEditController implements View.OnClickListener {

    /**
     * Range of the seek bar; entity values are fractions from 0 to 1 scaled by this, so a value of
     * 0.35 maps to progress 35.
     */
    private static final int SEEKBAR_MAX = 100;
    private Activity mContext;
    private View mView;
    private TextView mTitleTv;
    private TextView mProgressTv;
    private RecyclerView mListView;
    private View mCloseBtn;
    private View mEffectDiffBtn;
    private TopTipSeekBar mValueSeekbar;
    /**
     * Null until setData's result has been posted; adapter position 0 is the reset entry, so
     * adapter position p corresponds to list index p - 1.
     */
    private List<DuBeautyEntity> mList;
    private FacialBeautyEditAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private OnBeautyValueChangedListener mOnBeautyValueChangedListener;
    private OnEditClickListener mOnEditClickListenner;
    /**
     * Group being edited; its mLastItemPos keeps the last selected list index so that reopening
     * the group restores the selection.
     */
    private DuBeautyGroupEntity mData;

    /**
     * Adapter positions 1 and 2 are gated by the skin flag and higher positions by the features
     * flag.
     */
    private boolean mFaceSkinEnable = true;
    private boolean mFaceFeaturesEnable = true;

    private HashMap<BeautyType, Float> mValues;

    /**
     * Currently selected entity; the seek bar both shows and writes its value, so it must stay in
     * step with the adapter's current position.
     */
    private DuBeautyEntity item;

    /**
     * Set when a seek bar drag ends on a selected item; dissmiss checks it before saving.
     */
    private boolean mSaveNeed;

    /**
     * Animator of the latest show or dissmiss call, kept so the next call can cancel it.
     */
    private Animator mCurAnimator;

    public FacialBeautyEditController(Activity context, View rootView) {
        this.mContext = context;
        this.mView = rootView;

        mTitleTv = (TextView) rootView.findViewById(R.id.title_tv);
        mProgressTv = (TextView) rootView.findViewById(R.id.progress_tv);
        mListView = (RecyclerView) rootView.findViewById(R.id.list_rc);

        mCloseBtn = rootView.findViewById(R.id.effect_close_btn);
        mEffectDiffBtn = rootView.findViewById(R.id.effect_diff_btn);

        mValueSeekbar = (TopTipSeekBar) rootView.findViewById(R.id.value_seekbar);
        mValueSeekbar.setMax(SEEKBAR_MAX);
        mValueSeekbar.setTipView(mProgressTv);

        // While pressed, preview the default (unedited) effect; restore on release
        mEffectDiffBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer-index bits, so secondary-pointer down and up actions
                // fall to the default case.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Needs mData so the default preview is sent only after a group has
                        // loaded; origin true marks it as the unedited comparison.
                        if (mOnBeautyValueChangedListener != null && mData != null) {
                            mOnBeautyValueChangedListener.onBeautyValueChanged(
                                    FacialBeautyDataManager.getInstance().getDefItem(), true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // On release the edited group is sent again with origin false, replacing
                        // the default preview.
                        if (mOnBeautyValueChangedListener != null && item != null) {
                            mOnBeautyValueChangedListener.onBeautyValueChanged(mData, false);
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the gesture routed here, so the matching UP or
                // CANCEL arrives.
                return true;
            }
        });

        mCloseBtn.setOnClickListener(this);

        mValueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 42 becomes 0.42. Only user drags are applied, so the setProgress calls
                // in updateSeekbar do not write back into the entity.
                float acc = (float) progress / SEEKBAR_MAX;
                if (fromUser && item != null) {
                    item.setValue(acc);
                    if (mOnBeautyValueChangedListener != null) {
                        mOnBeautyValueChangedListener.onBeautyValueChanged(item, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws the selected cell once so it shows the new value, instead of redrawing
                // on every progress step.
                if (item != null) {
                    mAdapter.notifyItemChanged(mAdapter.getCurrentPosition());
                    mSaveNeed = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mLinearLayoutManager = new CenterLayoutManager(rootView.getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 8dp of spacing is put on the left and right of each list item.
        int space = UIUtils.dip2px(mView.getContext(), 8);
        mListView.addItemDecoration(new SpacesItemDecoration(space, 0, space, 0, 0));
        mListView.setLayoutManager(mLinearLayoutManager);

        // mList is still null here; the real list arrives through setData.
        mAdapter = new FacialBeautyEditAdapter(rootView.getContext(), mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public boolean onItemClick(View view, int position, int clickPosition) {
                boolean enable = true;
                // Position 0 falls in the first branch but is overridden just below, because reset
                // applies to both groups.
                if (position <= 2) {
                    enable = mFaceSkinEnable;
                } else {
                    enable = mFaceFeaturesEnable;
                }
                // Position 0 is the reset entry, usable when either group is enabled
                if (position == 0) {
                    enable = mFaceSkinEnable || mFaceFeaturesEnable;
                }
                // The handler returns true for blocked clicks and for the reset entry, and false
                // after scrolling to an ordinary item.
                if (!enable) {
                    MToast.showToastMessage(mContext.getResources()
                                    .getString(R.string.beauty_beauty_disable_tips),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                    return true;
                }

                if (position == 0) {
                    onResetClick();
                    return true;
                } else {
                    setSelectedIndex(position, true);
                    return false;
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                // mLastItemPos stores the list index, so adapter position 3 is remembered as 2.
                item = mAdapter.getItemData(position);
                mData.mLastItemPos = position - 1;
                updateSeekbar();
                if (mOnBeautyValueChangedListener != null) {
                    mOnBeautyValueChangedListener.onBeautySelect(position, item);
                }
            }
        });
    }

    /**
     * Runs on the UI thread through setDataPost. A saved index that is not above 0, or is past the
     * end of the list, falls back to 0; for example, 5 with a four-item list selects adapter
     * position 1.
     */
    private void onDataChanged(DuBeautyGroupEntity data, List<DuBeautyEntity> list) {
        mData = data;
        String title = data.getName();
        if (title == null) {
            title = "";
        }
        mTitleTv.setText(title);

        mList = list;
        mAdapter.setData(list);
        int desPos = mData.mLastItemPos;
        if (desPos <= 0 || list == null || desPos >= list.size()) {
            desPos = 0;
        }
        mAdapter.setCurrent(desPos + 1);
        final int position = desPos + 1;
        // Posting lets the scroll run after the adapter has laid out the new data.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(position);
            }
        });

        // With a null or empty list, item keeps its previous selection rather than being cleared.
        if (list != null && desPos < list.size()) {
            item = list.get(desPos);
        }
        if (item != null) {
            updateSeekbar();
        }
    }

    /**
     * data must be non-null; getBeautyValues runs off the main thread, and only the posted result
     * touches views.
     */
    public void setData(final DuBeautyGroupEntity data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DuBeautyEntity> list = data.getBeautyValues();
                setDataPost(data, list);
            }
        }).start();
    }

    public boolean isShowing() {
        return mView.getVisibility() == View.VISIBLE;
    }

    /**
     * The compare button is hidden only when both groups are disabled; updateSeekbar then rechecks
     * whether the current item's seek bar may show.
     */
    public void setItemEnable(boolean faceSkinEnabel, boolean faceFeaturesEnable) {
        mFaceSkinEnable = faceSkinEnabel;
        mFaceFeaturesEnable = faceFeaturesEnable;
        if (!faceSkinEnabel && !faceFeaturesEnable) {
            mEffectDiffBtn.setVisibility(View.INVISIBLE);
        } else {
            mEffectDiffBtn.setVisibility(View.VISIBLE);
        }
        updateSeekbar();
        mAdapter.setItemEnable(faceSkinEnabel, faceFeaturesEnable);
    }

    public void setValues(HashMap<BeautyType, Float> values) {
        this.mValues = values;
    }

    private void updateSeekbar() {
        if (item != null) {
            // Small offset compensates for float rounding before truncation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API N the progress change is animated; older versions jump to the value.
                mValueSeekbar.setProgress((int) ((item.getValue() + 0.004f)
                        * SEEKBAR_MAX), true);
            } else {
                mValueSeekbar.setProgress((int) ((item.getValue() + 0.004f) * SEEKBAR_MAX));
            }
            boolean visible = false;
            // Visibility follows the group of the selected item's type, not its adapter position.
            if (DuBeautyEntity.isFaceSkin(item.getType())) {
                visible = mFaceSkinEnable;
            } else {
                visible = mFaceFeaturesEnable;
            }

            if (visible) {
                mValueSeekbar.setVisibility(View.VISIBLE);
            } else {
                mValueSeekbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setDataPost(final DuBeautyGroupEntity data, final List<DuBeautyEntity> list) {
        // Posting to the view's queue moves onDataChanged onto the UI thread, since setData calls
        // this from a worker thread.
        if (mView != null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    onDataChanged(data, list);
                }
            });
        } else {
            onDataChanged(data, list);
        }
    }

    /**
     * The post defers the scroll until pending layout has run; anim chooses a smooth or an
     * immediate scroll.
     */
    private void setSelectedIndex(final int position, final boolean anim) {
        if (mListView == null) return;
        mListView.post(new Runnable() {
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

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports onEdit(false) to the listener; hiding the panel is left to that listener.
        if (v.getId() == R.id.effect_close_btn) {
            if (mOnEditClickListenner != null) {
                mOnEditClickListenner.onEdit(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void dissmiss(Animator.AnimatorListener animatorListener) {
        // The group is saved only if a drag was completed since this controller was created.
        if (mSaveNeed) {
            FacialBeautyDataManager.getInstance().notifyDataChanged(mData);
        }
        // Slides the panel down by its own measured height over 250 ms; the view's visibility is
        // not changed here.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationY",
                0, (float) mView.getMeasuredHeight());
        animator.setDuration(250);
        animator.addListener(animatorListener);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        setCurAnimator(animator);
    }

    /**
     * Cancels a still-running previous animator, so show and dissmiss do not fight over the
     * panel's translation.
     */
    private void setCurAnimator(Animator animator) {
        if (mCurAnimator != null && mCurAnimator.isRunning()) {
            if (animator != mCurAnimator) {
                mCurAnimator.cancel();
            }
        }
        mCurAnimator = animator;
    }

    public void show(Animator.AnimatorListener animatorListener) {
        mView.setVisibility(View.INVISIBLE);
        // The animated value runs from 1 to 0 and sets the translation to height times value, so
        // the panel rises from fully offset to its resting place.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view stays invisible until it has a measured height, then appears at alpha 0
                // so it does not flash in at full opacity.
                if (mView.getVisibility() != View.VISIBLE
                        && mView.getMeasuredHeight() > 0) {
                    mView.setVisibility(View.VISIBLE);
                    mView.setAlpha(0.0f);
                }
                if (mView.getVisibility() == View.VISIBLE) {
                    float value = (float) animation.getAnimatedValue();
                    float measuredHeight = (float) mView.getMeasuredHeight();
                    mView.setTranslationY(measuredHeight * value);
                    if (mView.getAlpha() < 1.0f) {
                        // Alpha rises twice as fast as the slide: value 0.7 gives alpha 0.6, and
                        // from value 0.5 onward the panel is fully opaque.
                        mView.setAlpha(Math.min(1.0f, (1.0f - value) * 2.0f));
                    }
                }
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        // Delay start until the view has been measured
        if (mView.getMeasuredHeight() <= 0) {
            animator.setStartDelay(30);

        }
        animator.start();
        setCurAnimator(animator);

    }

    public void setOnBeautyValueChangedListener(OnBeautyValueChangedListener listener) {
        this.mOnBeautyValueChangedListener = listener;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mOnEditClickListenner = listener;
    }

    public interface OnBeautyValueChangedListener {

        /**
         * origin is true only for the default preview sent while the compare button is held.
         */
        void onBeautyValueChanged(DuBeautyEntity item, boolean origin);

        /**
         * Called when the reset dialog opens, before the user confirms or cancels.
         */
        void onResetClick();

        void onBeautySelect(int position, DuBeautyEntity item);
    }

    /**
     * Confirming runs onResetEdit and closes the dialog; cancelling only closes it.
     */
    private void onResetClick() {
        final CommonDialog backCheckedDialog = new CommonDialog(mContext).setMainTitle(R.string.reset)
                .setMessageOne(R.string.is_reset);
        backCheckedDialog
                .setPositiveButton(R.string.ugc_draft_confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        onResetEdit();
                        backCheckedDialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        backCheckedDialog.setNegativeButton(R.string.ugc_capture_cancel,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        backCheckedDialog.cancel();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        backCheckedDialog.show();
        if (mOnBeautyValueChangedListener != null) {
            mOnBeautyValueChangedListener.onResetClick();
        }
    }

    /**
     * Needs mList, so it depends on setData having completed. Each non-null entity whose value
     * differs from its defValue is restored and reported one at a time; the comparison is an exact
     * float test. The list and the seek bar are then refreshed.
     */
    private void onResetEdit() {
        for (DuBeautyEntity i : mList) {
            if (i == null) {
                continue;
            }
            if (i.getValue() != i.defValue) {
                i.setValue(i.defValue);
                if (mOnBeautyValueChangedListener != null) {
                    mOnBeautyValueChangedListener.onBeautyValueChanged(i, false);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        updateSeekbar();
    }
}
