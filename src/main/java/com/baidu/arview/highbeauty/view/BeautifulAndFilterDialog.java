/*
 * A bottom-anchored dialog lets the user pick face-beauty presets or makeup groups and then tune
 * the chosen one in a separate edit panel. The constructor calls onCreate, which sizes the window
 * and builds two select controllers that share mBeautySelectLayout plus two edit controllers, each
 * with its own layout. A select-list click fades the select layout out and opens an edit panel,
 * and folding that panel calls switchBeautySelect to bring the select layout back. Edits are
 * forwarded to the outer beauty and makeup listeners. dismiss plays the closing animation of
 * whichever panel is up and only then closes the window and saves data through the two data
 * managers.
 */
package com.baidu.arview.highbeauty.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.baidu.arview.R;
import com.baidu.arview.custom.ResourceReader;
import com.baidu.arview.highbeauty.FacialBeautyDataManager;
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.bean.BeautyGenderEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.controller.FacialBeautyEditController;
import com.baidu.arview.highbeauty.controller.FacialBeautySelectController;
import com.baidu.arview.highbeauty.controller.FacialMakeupEditController;
import com.baidu.arview.highbeauty.controller.FacialMakeupSelectController;
import com.baidu.arview.highbeauty.controller.OnEditClickListener;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BeautifulAndFilterDialog extends Dialog implements View.OnClickListener,
        FacialBeautySelectController.OnItemSelectListener {
    /**
     * Stays null when the one-argument constructor is used.
     */
    private OnSelectBeautifyListener mListener;
    /**
     * The hosting activity, used for the screen width and passed to every controller.
     */
    private Activity mContext;
    private TextView mBeautifulTV;
    private TextView mMakeupTV;
    /**
     * Shared host for both select controllers; it is the view that is slid, faded and hidden as
     * panels switch.
     */
    private View mBeautySelectLayout;
    /**
     * Gender state handed to the face select controller; it is carried over when that controller
     * is rebuilt.
     */
    private BeautyGenderEntity mBeautyGenderEntity;
    private FacialBeautySelectController mFacialSelectController;
    private FacialBeautyEditController mFacialEditController;
    private FacialMakeupSelectController mMakeupSelectController;
    private FacialMakeupEditController mMakeupEditController;
    private View mFaceEditLayout;
    private View mMakeupEditLayout;
    private FacialBeautyEditController.OnBeautyValueChangedListener mOnBeautyValueChangedListener;
    private FacialMakeupEditController.OnMakeupValueChangedListener mOnMakeupValueChangedListener;
    /**
     * Mode 2 means remote-push mode: the makeup-ready listener is registered and show() does not
     * slide the select layout in.
     */
    private int mUIMode;

    private final String EFFECT_FACE = "face";
    private final String EFFECT_MAKEUP = "makeup";
    private final String EFFECT_QUALITY = "quality";
    /**
     * Holds one of the three constants above; showSelect treats any value other than makeup or
     * quality as the face tab.
     */
    private String mShowType = EFFECT_FACE;
    /**
     * Entity to open once makeup resources are ready; set through updateRemotePushBeautyEntity.
     */
    private com.baidu.arview.highbeauty.bean.DuBeautyEntity mRemotePushBeautyEntity;
    private boolean mIsQualityToolAvailable = false;
    /**
     * Registered only in mode 2; when makeup resources load it opens the edit panel for the pushed
     * entity, which does nothing if none was stored.
     */
    FacialMakeupSelectController.OnMakeupReadyListener mMakeupReadyListener =
            new FacialMakeupSelectController.OnMakeupReadyListener() {
                @Override
                public void onMakeupResourceReady() {
                    showFaceEditLayoutRemote(mRemotePushBeautyEntity);
                }
            };

    public BeautifulAndFilterDialog(Activity context) {
        this(context, null);
    }

    /**
     * Calls onCreate directly, so every view and controller exists as soon as the constructor
     * returns, before show().
     */
    public BeautifulAndFilterDialog(Activity context, OnSelectBeautifyListener listener) {
        super(context, R.style.ugc_capture_dialog);
        mContext = context;
        mListener = listener;
        onCreate(null);
    }

    /**
     * Can run more than once: an existing controller hands over its gender entity and is destroyed
     * before a new one is built on the same layout, so gender choice survives a rebuild.
     */
    private void initBeautyController() {
        if (mFacialSelectController != null) {
            mBeautyGenderEntity = mFacialSelectController.getBeautyGenderEntity();
            mFacialSelectController.destroy();
        } else {
            mBeautyGenderEntity = new BeautyGenderEntity();
        }
        mFacialSelectController = new FacialBeautySelectController(mBeautySelectLayout, mContext,
                0, mBeautyGenderEntity);
        mFacialSelectController.setOnFilterChangedListener(this);
        mFacialSelectController.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemSelected(View view, int position) {
            }

            @Override
            public boolean onItemClick(View view, int position, int lastClickPosition) {
                // The first tap on an item only selects it; a second tap on the same item opens
                // its edit panel.
                if (position == lastClickPosition) {
                    showFaceEditLayout(mFacialSelectController.getIteSelected());
                }
                return false;
            }
        });
        mFacialEditController = new FacialBeautyEditController(mContext, mFaceEditLayout);
        mFacialEditController.setOnEditClickListener(new OnEditClickListener() {
            @Override
            public void onEdit(boolean unfold) {
                // Folding the edit panel (unfold false) returns to the select list.
                if (!unfold) {
                    switchBeautySelect();
                }
            }
        });
        mFacialEditController.setOnBeautyValueChangedListener(new FacialBeautyEditController.
                OnBeautyValueChangedListener() {
            @Override
            public void onBeautyValueChanged(DuBeautyEntity beauty, boolean isQualityReset) {
                if (mOnBeautyValueChangedListener != null) {
                    mOnBeautyValueChangedListener.onBeautyValueChanged(beauty, isQualityReset);
                }
            }

            @Override
            public void onBeautySelect(int pos, DuBeautyEntity item) {
            }

            @Override
            public void onResetClick() {
            }
        });
    }

    private void initListener() {
        mBeautifulTV.setOnClickListener(this);
        mMakeupTV.setOnClickListener(this);
    }

    /**
     * Rebuilds the makeup controllers, destroying any previous select controller first; the mode
     * check below reads mUIMode as it is at this moment, so setUIMode(2) must come before this
     * runs to register the ready listener.
     */
    private void initMakeupController() {
        if (!FacialMakeupDataManager.getInstance().isMakeupEnable()) {
            mMakeupTV.setVisibility(View.GONE);
        } else {
            mMakeupTV.setVisibility(View.VISIBLE);
        }

        if (mMakeupSelectController != null) {
            mMakeupSelectController.destroy();
        }
        mMakeupSelectController = new FacialMakeupSelectController(mBeautySelectLayout, mContext);
        if (mUIMode == 2) {
            mMakeupSelectController.setMakeupResourceReadyListener(mMakeupReadyListener);
        }
        mMakeupSelectController.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemSelected(View view, int position) {
            }

            @Override
            public boolean onItemClick(View view, int position, int lastClickPosition) {
                DuBeautyGroupEntity select = mMakeupSelectController.getIteSelected();
                if (select == null) {
                    return false;
                }
                // Position 0 acts as a clear entry: it does not open an edit panel but resets each
                // group's remembered item position to 0 and reports each group with isQualityReset
                // true. With three groups the listener gets three calls.
                if (position == 0) {
                    if (mOnMakeupValueChangedListener != null) {
                        // 清除记忆
                        List<DuBeautyGroupEntity> data = mMakeupSelectController.getData();
                        if (data != null) {
                            for (DuBeautyGroupEntity entity : data) {
                                entity.mLastItemPos = 0;
                                mOnMakeupValueChangedListener.onMakeupValueChanged(entity, true);
                            }
                        }
                    }
                } else {
                    // Any other position opens the makeup edit panel for the selected group.
                    showMakeupEditLayout(select);
                }
                return false;
            }
        });
        mMakeupEditController = new FacialMakeupEditController(mContext, mMakeupEditLayout);
        mMakeupEditController.setOnEditClickListener(new OnEditClickListener() {
            @Override
            public void onEdit(boolean unfold) {
                if (!unfold) {
                    switchBeautySelect();
                }
            }
        });
        mMakeupEditController.setOnMakeupValueChangedListener(new FacialMakeupEditController.OnMakeupValueChangedListener() {
            @Override
            public void onMakeupValueChanged(DuBeautyEntity beauty, boolean isQualityReset) {
                if (mOnMakeupValueChangedListener != null) {
                    mOnMakeupValueChangedListener.onMakeupValueChanged(beauty, isQualityReset);
                }
            }

            @Override
            public void onMakeupSelect(int pos, DuBeautyEntity item) {
                if (mOnMakeupValueChangedListener != null) {
                    mOnMakeupValueChangedListener.onMakeupSelect(pos, item);
                }
            }
        });
    }

    private void initView() {
        // Any touch reaching this container closes the dialog through the animated dismiss;
        // returning false leaves the event unconsumed.
        this.findViewById(R.id.filter_face_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        mBeautifulTV = (TextView) findViewById(R.id.beautiful_tv);
        mMakeupTV = (TextView) findViewById(R.id.makeup_tv);
        mFaceEditLayout = findViewById(R.id.face_edit_layout);
        // A clickable view consumes the touches it receives, so taps inside the edit panels stay
        // there and do not reach views behind them.
        mFaceEditLayout.setClickable(true);
        mMakeupEditLayout = findViewById(R.id.makeup_edit_layout);
        mMakeupEditLayout.setClickable(true);
        mBeautySelectLayout = findViewById(R.id.beauty_select_layout);
        // Views must be looked up before the controllers are built, because every controller is
        // given one of these layouts.
        initBeautyController();
        initMakeupController();
        updateToolbar();
    }

    /**
     * Calls the base dismiss directly, skipping the animated override, and only then notifies the
     * beauty manager and saves the makeup cache.
     */
    private void onDismiss() {
        super.dismiss();
        FacialBeautyDataManager.getInstance().notifyDataChanged(null);
        FacialMakeupDataManager.getInstance().saveCacheInfo();
    }

    private Animator mCurAnimator;

    /**
     * Cancels a still-running previous animator before tracking the new one. Cancelling an
     * Animator still fires onAnimationEnd, so a cancelled fade still hides the select layout and a
     * cancelled close still runs onDismiss. Passing null just stops the current one.
     */
    private void setCurAnimator(Animator animator) {
        if (mCurAnimator != null && mCurAnimator.isRunning()) {
            mCurAnimator.cancel();
        }
        mCurAnimator = animator;
    }

    /**
     * Without animation, any pending slide is cancelled and the layout snaps into place fully
     * opaque.
     */
    private void showBeautySelect(boolean anim) {
        if (!anim) {
            setCurAnimator(null);
            mBeautySelectLayout.setTranslationY(0);
            mBeautySelectLayout.setAlpha(1);
            mBeautySelectLayout.setVisibility(View.VISIBLE);
        } else {
            // 从下往上出现
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // percent runs from 1 down to 0, so the layout starts one measured height
                    // below its resting place and slides up to offset 0.
                    float percent = (Float) animation.getAnimatedValue();
                    mBeautySelectLayout.setTranslationY(mBeautySelectLayout.getMeasuredHeight() * percent);
                    // Alpha is touched only while below 1: the first frame has percent 1 and sets
                    // alpha to 2, so later frames skip this branch and the view stays opaque.
                    if (mBeautySelectLayout.getAlpha() < 1f) {
                        mBeautySelectLayout.setAlpha(2 * percent);
                    }
                    if (mBeautySelectLayout.getVisibility() != View.VISIBLE) {
                        mBeautySelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            // 尚未测量时延迟启动
            if (mBeautySelectLayout.getMeasuredHeight() <= 0) {
                // With a measured height of 0 every translation would be 0 and the slide would not
                // show; the short delay gives the layout a chance to be measured before the first
                // frame.
                animator.setStartDelay(30);
            }
            animator.start();
            setCurAnimator(animator);
        }
    }

    /**
     * Loads the group into the face edit controller, fades the select layout out over 250 ms and
     * hides it at the end, then shows the edit panel.
     */
    private void showFaceEditLayout(DuBeautyGroupEntity entity) {
        mFacialEditController.setData(entity);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBeautySelectLayout, "alpha", 1f, 0f);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBeautySelectLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        setCurAnimator(animator);
        mFacialEditController.show(null);
    }

    /**
     * Highlights the face tab, dims the makeup tab and swaps which select controller is shown on
     * the shared layout.
     */
    private void showFacialView() {
        mMakeupTV.setTextColor(ResourceReader.getColor(R.color.white_alpha40));
        mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.ugc_capture_record_progress));
        mMakeupSelectController.dismiss();
        mFacialSelectController.show();
    }

    /**
     * Same sequence as showFaceEditLayout but with the makeup edit controller and its layout.
     */
    private void showMakeupEditLayout(DuBeautyGroupEntity entity) {
        mMakeupEditController.setData(entity);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBeautySelectLayout, "alpha", 1f, 0f);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBeautySelectLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        setCurAnimator(animator);
        mMakeupEditController.show(null);
    }

    private void showMakeupView() {
        mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.white_alpha40));
        mMakeupTV.setTextColor(ResourceReader.getColor(R.color.ugc_capture_record_progress));
        mFacialSelectController.dismiss();
        mMakeupSelectController.show();
    }


    /**
     * Dims both tabs and hides both select lists; no quality panel is opened here.
     */
    private void showQualityView() {
        mBeautifulTV.setTextColor(ResourceReader.getColor(R.color.white_alpha40));
        mMakeupTV.setTextColor(ResourceReader.getColor(R.color.white_alpha40));
        mFacialSelectController.dismiss();
        mMakeupSelectController.dismiss();
    }

    /**
     * Records the tab so later show() and updateToolbar calls reopen it.
     */
    private void showSelect(String item) {
        mShowType = item;
        if (item == EFFECT_MAKEUP) {
            showMakeupView();
        } else if (item == EFFECT_QUALITY) {
            showQualityView();
        } else {
            showFacialView();
        }
    }

    /**
     * If an edit panel is open, it is closed with its own animation and the select layout snaps
     * back when that animation starts. The edit layout is hidden once the animation ends. With no
     * panel open, the select layout slides up.
     */
    private void switchBeautySelect() {
        if (mFacialEditController.isShowing()) {
            mFacialEditController.dissmiss(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFaceEditLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    showBeautySelect(false);
                }
            });
        } else if (mMakeupEditController.isShowing()) {
            mMakeupEditController.dissmiss(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMakeupEditLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    showBeautySelect(false);
                }
            });
        } else {
            showBeautySelect(true);
        }
    }

    /**
     * Each getter below delegates to the face select controller and falls back to false or null
     * when that controller does not exist.
     */
    public boolean getCurrentIsDefault() {
        if (mFacialSelectController != null) {
            return mFacialSelectController.getCurrentIsDefault();
        }
        return false;
    }

    public boolean getDefaultGenderIsMale() {
        if (mFacialSelectController != null) {
            return mFacialSelectController.getDefaultGenderIsMale();
        }
        return false;
    }

    public DuBeautyGroupEntity getDefaultSelect() {
        if (mFacialSelectController != null) {
            return mFacialSelectController.getDefaultSelect();
        }
        return null;
    }


    @Override
    public void dismiss() {
        if (mFacialEditController.isShowing()) {
            mFacialEditController.dissmiss(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onDismiss();
                }
            });
        } else if (mMakeupEditController.isShowing()) {
            mMakeupEditController.dissmiss(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onDismiss();
                }
            });
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBeautySelectLayout, "translationY",
                    0, mBeautySelectLayout.getMeasuredHeight());
            animator.setDuration(250);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onDismiss();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            setCurAnimator(animator);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Switches tabs by view id, then reports the click to the analytics helper.
        int id = v.getId();
        if (id == R.id.beautiful_tv) {
            showSelect(EFFECT_FACE);
        } else if (id == R.id.makeup_tv) {
            showSelect(EFFECT_MAKEUP);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_beautiful_and_filter2);
        setCanceledOnTouchOutside(true);
        Window window =
                getWindow();
        window.setWindowAnimations(R.style.ugc_capture_dialog_animation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = UIUtils.getScreenWidth(mContext);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        initView();
        initListener();
    }

    @Override
    public void onOnItemSelect(DuBeautyGroupEntity item, boolean manully) {
        if (mOnBeautyValueChangedListener != null) {
            mOnBeautyValueChangedListener.onBeautyValueChanged(item, false);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mFacialSelectController != null) {
            mFacialSelectController.destroy();
        }
        if (mMakeupSelectController != null) {
            mMakeupSelectController.destroy();
        }
    }

    public void setCurrentGender(boolean gender) {
        if (mFacialSelectController != null) {
            mFacialSelectController.setCurrentGender(gender);
        }
    }

    public void setItemEnable(boolean skinEnable, boolean faceEnable) {
        // Delegates straight to the face edit controller, with no null check.
        mFacialEditController.setItemEnable(skinEnable, faceEnable);
    }

    public void setOnBeautyValueChangedListener(FacialBeautyEditController.OnBeautyValueChangedListener l) {
        mOnBeautyValueChangedListener = l;
    }

    public void setOnMakeupValueChangedListener(FacialMakeupEditController.OnMakeupValueChangedListener l) {
        mOnMakeupValueChangedListener = l;
    }

    public void setUIMode(int mode) {
        mUIMode = mode;
    }

    @Override
    public void show() {
        showSelect(mShowType);
        mFaceEditLayout.setVisibility(View.INVISIBLE);
        mMakeupEditLayout.setVisibility(View.INVISIBLE);
        mBeautySelectLayout.setVisibility(View.INVISIBLE);
        mBeautySelectLayout.setTranslationY(mBeautySelectLayout.getMeasuredHeight());
        super.show();
        if (mUIMode != 2) {
            switchBeautySelect();
        } else {
            mShowType = EFFECT_MAKEUP;
        }
    }

    /**
     * Despite its name, opens the makeup edit panel: finds the makeup group containing the entity,
     * stores the entity's position as the group's last item position, then shows that group.
     * Nothing happens for a null entity or one with no group.
     */
    public void showFaceEditLayoutRemote(DuBeautyEntity entity) {
        if (entity == null) {
            return;
        }
        DuBeautyGroupEntity group = mMakeupSelectController.getItem(entity);
        if (group != null) {
            group.mLastItemPos = entity.getPosition();
            showMakeupEditLayout(group);
        }
    }

    public void updateRemotePushBeautyEntity(com.baidu.arview.highbeauty.bean.DuBeautyEntity beautyEntity) {
        // Must be set before makeup resources become ready for the mode-2 listener to open
        // anything.
        mRemotePushBeautyEntity = beautyEntity;
    }

    /**
     * Reapplies makeup-tab visibility from the makeup manager and re-selects the current tab, so
     * it can be called after makeup availability changes.
     */
    public void updateToolbar() {
        mBeautifulTV.setVisibility(View.VISIBLE);
        if (!FacialMakeupDataManager.getInstance().isMakeupEnable()) {
            mMakeupTV.setVisibility(View.GONE);
        } else {
            mMakeupTV.setVisibility(View.VISIBLE);
        }
        showSelect(mShowType);
    }

    public interface OnSelectBeautifyListener {
        boolean onBeautifulDebug();

        void onQualitySelected();
    }

}
