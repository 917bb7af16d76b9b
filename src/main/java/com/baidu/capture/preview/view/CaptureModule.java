/*
 * Connects the capture screen's buttons, dialogs and sticker panel to an IARCapture instance,
 * turning user and script events into capture calls. The constructor looks up views, builds the
 * filter, beauty and combined beauty/makeup dialogs, registers effect-enable and Lua message
 * listeners on the capturer, then routes every button click to onClick. Opening a dialog or the
 * sticker panel hides the function layout, and dismissing it shows the layout again. Dialog
 * callbacks turn slider progress or entity values into capturer setter calls. Sticker tabs are
 * built once, when StickerManager first delivers data to onSuccess, and stored beauty and makeup
 * only reach the capturer after initData is called.
 */
package com.baidu.capture.preview.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.arview.beauty.view.BeautifulDialog;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.filter.view.FilterDialog;
import com.baidu.arview.highbeauty.DataManager;
import com.baidu.arview.highbeauty.FacialBeautyDataManager;
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.IBeautyDataManage;
import com.baidu.arview.highbeauty.bean.MakeupStorageModel;
import com.baidu.arview.highbeauty.bean.OnDataChangedListener;
import com.baidu.arview.highbeauty.controller.FacialBeautyEditController;
import com.baidu.arview.highbeauty.controller.FacialMakeupEditController;
import com.baidu.arview.highbeauty.view.BeautifulAndFilterDialog;
import com.baidu.arview.sticker.adapter.StickerAdapter;
import com.baidu.arview.sticker.adapter.StickerFragmentPagerAdapter;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.fragment.LocalStickerFragment;
import com.baidu.arview.sticker.fragment.StickerFragment;
import com.baidu.arview.sticker.helper.StickerManager;
import com.baidu.arview.sticker.view.ARStickerView;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.utils.ScreenUtil;
import com.baidu.capture.R;
import com.baidu.minivideo.arface.bean.BeautyEnableStatus;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.processor.ar.custom.CustomEffectItem;
import com.baidu.processor.ar.duar.DuEffectComplexStack;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.editvideo.record.IMediaLifeCycle;
import com.baidu.ugc.record.IARCapture;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.utils.LuaMessageHelper;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.SafeHandler;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 录制UI管理模块
 */
public class CaptureModule implements View.OnClickListener, IMediaLifeCycle, StickerAdapter.IeffectItemSelected,
        FilterDialog.OnSelectFilterListener, BeautifulDialog.OnBeautifulListener, StickerManager.StickerDataListener {
    private static final String TAG = "CaptureModule";
    private String mCurrentSticker = "";
    private String mCurrentFilter = "";
    private String mCurrentFacialBeauty = "";
    private HashMap<String, String> mCurrentFacialMakeup = new HashMap<String, String>();
    private HashMap<String, String> mCurrentMakeupValue = new HashMap<String, String>();
    /**
     * Gender that the default beauty preset was last applied for; seeded from the dialog's default
     * in initParams and changed in onChangeGender only when the dialog sits on its default
     * selection.
     */
    private boolean mCurrentIsMale = false;
    /**
     * Mirror state toggled by the flip button; it decides whether setFlip receives true or false
     * as its first argument.
     */
    private boolean mIsFlip = false;
    public MusicData mMusicData;
    protected Activity mActivity;
    protected IARCapture mARCapturer;
    protected ImageView mClose;
    protected ImageView mFlash;
    protected LinearLayout mFunctionLayout;
    protected ScrollView mFunctionLayoutScrollView;
    protected RelativeLayout mFlipBtn;
    protected RelativeLayout mReverseBtn;
    protected RelativeLayout mBeautifyBtn;
    protected RelativeLayout mBeautifyBtn2;
    protected RelativeLayout mStickerBtn;
    protected RelativeLayout mFilterBtn;
    protected RelativeLayout mSettingBtn;
    protected View mStickerLayout;
    protected View mStickerBlankLayout;
    private ImageView mSpeedImageView;
    /**
     * Static, so the value is shared by all instances and outlives a recreated module; -1 means no
     * progress has been recorded yet.
     */
    public static int LAST_BEAUTIFUL_PROGRESS  = -1;
    /**
     * Written by onThinFace before it applies the value, so it holds the last thin-face slider
     * position; -1 until the first change.
     */
    public static int LAST_THIN_FACE_PROGRESS = -1;
    /**
     * Divisor that turns integer slider progress into the 0..1 float the capturer expects, e.g.
     * progress 35 becomes 35 * 1.0f / 100 = 0.35.
     */
    protected int max = 100;
    /**
     * Last filter passed to changeFilter, kept so that selecting the same filter again (by equals)
     * does not reapply it.
     */
    protected FilterItem mSelectItem;
    protected ARStickerView mStickerSelectView;
    /**
     * Pager holding one page per sticker category; initSticker keeps its position and tabLayout's
     * selection in step in both directions.
     */
    private ViewPager sticker_different_view;
    private ImageView tab_bt_null;

    private TabLayout tabLayout;
    /**
     * Created in onSuccess, so it stays null until sticker data first arrives; the clear-sticker
     * button checks for that.
     */
    private StickerFragmentPagerAdapter<StickerFragment> fragmentPagerAdapter;
    protected FilterDialog mFilterDialog;
    protected BeautifulDialog mBeautifulDialog;
    protected BeautifulAndFilterDialog mBeautifulAndFilterDialog;
    /**
     * Handed to LuaMessageHelper for every incoming Lua message; of its callbacks only onRecordEnd
     * does anything.
     */
    private LuaMessageHelper.ILuaMessageReadCallback mLuaMessageReadCallback;
    /**
     * Receives beauty enable status from Lua messages and reports per-feature enable changes back
     * to the dialogs.
     */
    private DuEffectComplexStack mComplexEffectStack;
    public boolean isMusicDialogPlay;
    /**
     * Becomes true once onSuccess has built the sticker tabs, which stops later sticker button
     * clicks from loading the data again.
     */
    private boolean isShow = false;
    private RecordManager.OnLuaMsgCallback mOnLuaMsgCallback;

    /**
     * The call order matters: initView must run before initSticker and setListener because both
     * use the views it finds, and initParams reads the combined dialog, so it must follow
     * initMakeupDialog. initListener registers on mARCapturer, so the capturer must not be null.
     */
    public CaptureModule(final Activity activity, IARCapture arCapture) {
        mARCapturer = arCapture;
        mActivity = activity;
        initView(activity);
        initSticker();
        initFilter();
        initBeautyDialog();
        initMakeupDialog();
        initBeautyListener();
        initEffectComplexStack();
        initParams();
        initListener();
        setListener();
    }

    /**
     * Every id must exist in the activity's current content view, otherwise the later casts or
     * method calls fail on null.
     */
    private void initView(Activity activity) {
        mClose = (ImageView) activity.findViewById(R.id.ugc_capture_close);
        mFlash = (ImageView) activity.findViewById(R.id.ugc_capture_flash);
        mFunctionLayout = (LinearLayout) activity.findViewById(R.id.ugc_function_layout);
        mFunctionLayoutScrollView = (ScrollView) activity.findViewById(R.id.ugc_function_layout_scroll);
        mReverseBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_reverse_container);
        mBeautifyBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_beautify_container);
        mBeautifyBtn2 = (RelativeLayout) activity.findViewById(R.id.ugc_capture_beautify_container2);
        mStickerBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_sticker_container);
        mFilterBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_filter_container);
        mSettingBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_setting_container);
        mFlipBtn = (RelativeLayout) activity.findViewById(R.id.ugc_capture_flip_container);
        mStickerLayout = activity.findViewById(R.id.sticker_layout);
        // The sticker panel starts hidden; the sticker button shows it and a tap on the blank area
        // hides it again.
        mStickerLayout.setVisibility(View.GONE);
        mStickerBlankLayout = activity.findViewById(R.id.sticker_blank_view);
        mSpeedImageView = (ImageView) activity.findViewById(R.id.ugc_capture_speed);
        sticker_different_view = (ViewPager) activity.findViewById(R.id.sticker_different_view);
        tab_bt_null = (ImageView) activity.findViewById(R.id.tab_bt_null);
        tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);
        // A zero-height indicator hides the default underline; onSuccess gives each tab its own
        // custom view.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // Clears the sticker on the page currently shown by asking that page's fragment to
        // unselect it. Before sticker data has loaded the adapter is null, so the click is only
        // tracked.
        tab_bt_null.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(fragmentPagerAdapter == null){
                    // The tracking call is repeated on every return path so that each click is
                    // counted exactly once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                StickerFragment stickerFragment = fragmentPagerAdapter.getFragment(sticker_different_view.getCurrentItem());
                if(stickerFragment == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return ;
                }
                stickerFragment.unselectSticker();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initFilter() {
        // Passing this as the listener routes filter choice and strength to changeFilter and
        // onFilterValueChanged below.
        mFilterDialog = new FilterDialog(mActivity, this);
        if (mFilterDialog != null) {
            mFilterDialog.initFilter();
        }
    }

    private void initBeautyDialog() {
        // Routes slider events to onBiggerEye, onBlur, onWhite, onThinFace and onSwitch below.
        mBeautifulDialog = new BeautifulDialog(mActivity, this);
    }

    private void initMakeupDialog() {
        //美颜美妆弹窗
        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.release();
            mBeautifulAndFilterDialog = null;
        }
        mBeautifulAndFilterDialog = new BeautifulAndFilterDialog(mActivity);
        // Beauty slider changes go to setBeautyValue; the reset and selection callbacks are left
        // empty.
        mBeautifulAndFilterDialog.setOnBeautyValueChangedListener(
                new FacialBeautyEditController.OnBeautyValueChangedListener() {
                    @Override
                    public void onBeautyValueChanged(DuBeautyEntity duBeautyEntity, boolean isDefaultValue) {

                        setBeautyValue(duBeautyEntity, isDefaultValue);
                    }

                    @Override
                    public void onResetClick() {

                    }

                    @Override
                    public void onBeautySelect(int position, DuBeautyEntity duBeautyEntity) {
                    }
                });
        // Picking a makeup entry applies it with applyMakeup, and moving its slider goes through
        // setMakeupValue.
        mBeautifulAndFilterDialog.setOnMakeupValueChangedListener(
                new FacialMakeupEditController.OnMakeupValueChangedListener() {
                    @Override
                    public void onMakeupSelect(int position, DuBeautyEntity duBeautyEntity) {
                        applyMakeup(duBeautyEntity);
                    }

                    @Override
                    public void onMakeupValueChanged(DuBeautyEntity duBeautyEntity, boolean isDefaultValue) {
                        setMakeupValue(duBeautyEntity, isDefaultValue);
                    }

                });
        // On dismiss, the makeup gender is synced with the capturer's current gender. The
        // combined-dialog branch of onClick replaces this listener with one that does the same and
        // also restores the function layout.
        mBeautifulAndFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onMakeupGenderChanged(mARCapturer.isMale());
            }
        });

    }

    /**
     * A group entity pushes its whole face-skin list through the static setfaceBeauty helper. A
     * single entity sends either its default value or its user value under its own type. A null
     * capturer or entity makes the call a no-op.
     */
    private void setBeautyValue(DuBeautyEntity duBeautyEntity, boolean isDefaultValue) {
        if (mARCapturer == null || duBeautyEntity == null) {
            return;
        }
        if (duBeautyEntity instanceof DuBeautyGroupEntity) {
            //当前为获得美颜组数据，并进行处理，需要区分isDefaultValue
            DuBeautyEntity.setfaceBeauty(duBeautyEntity, ((DuBeautyGroupEntity) duBeautyEntity).getFaceSkinList(), isDefaultValue, mARCapturer);
        } else {
            if (isDefaultValue) { //使用默认值
                mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.defValue);
            } else { //使用用户修改值
                mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.value);
            }
        }
    }

    private void initBeautyListener() {
        // Only onRecordEnd is acted on, by forwarding to the onStickerRecordEnd hook; the other
        // script events are ignored here.
        mLuaMessageReadCallback = new LuaMessageHelper.ILuaMessageReadCallback() {
            @Override
            public void onRecordEnd() {
                onStickerRecordEnd();
            }

            @Override
            public void onChildStatus(boolean isChild) {

            }

            @Override
            public void onShowTextInvoke(String text) {

            }

            @Override
            public void onShakeInvoke() {

            }

            @Override
            public void onScoreInvoke(String score) {

            }

            @Override
            public void onCaseReset() {

            }

            @Override
            public void onNeedFace() {

            }
        };
    }

    /**
     * The stack reports enable changes for face features, face skin, makeup and filter LUT, and
     * this listener passes each one on to the matching dialog or manager.
     */
    private void initEffectComplexStack() {
        mComplexEffectStack = new DuEffectComplexStack();
        mComplexEffectStack.setOnBeautyEnableChangedListener(
                new DuEffectComplexStack.OnBeautyEnableChangedListener() {
                    @Override
                    public void onFeaturesEnableChanged(boolean enable) {// 五官接口
                        if (null != mBeautifulDialog) {
                            mBeautifulDialog.setFaceFeaturesEnable(enable);
                        }
                        if (null != mBeautifulAndFilterDialog) {
                            // setItemEnable takes both flags together, so each callback reads the
                            // other flag back from the stack to keep it unchanged.
                            mBeautifulAndFilterDialog.setItemEnable(mComplexEffectStack.isFaceSkinEnable(), enable);
                        }

                    }

                    @Override
                    public void onFaceSkinEnableChanged(boolean enable) {
                        if (null != mBeautifulDialog) {
                            mBeautifulDialog.setFaceSkinEnable(enable);
                        }
                        if (null != mBeautifulAndFilterDialog) {
                            mBeautifulAndFilterDialog.setItemEnable(enable, mComplexEffectStack.isFeaturesEnable());
                        }

                    }

                    @Override
                    public void onMakeupEnableChanged(boolean enable) {
                        // Makeup enable is stored on the shared FacialMakeupDataManager singleton,
                        // not on a dialog.
                        FacialMakeupDataManager.getInstance().setMakeupEnable(enable);
                    }

                    @Override
                    public void onFilterLutEnableChanged(boolean enable) {
                        if (null != mFilterDialog) {
                            mFilterDialog.setItemEnabel(enable);
                        }

                    }
                }
        );
    }

    /**
     * Only mFunctionLayout is toggled; it is GONE while a dialog or the sticker panel is open.
     */
    protected void showOrHideAllViews(boolean bShow) {
        int visibility = bShow ? View.VISIBLE : View.GONE;
        mFunctionLayout.setVisibility(visibility);
    }

    /**
     * The activity has to forward this event. On gaining focus the scroll view's height is capped
     * at 70% of the screen, e.g. 2000 px gives (int)(2000 * 0.7) = 1400. The cast requires the
     * scroll view's parent to be a FrameLayout.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFunctionLayoutScrollView.getLayoutParams();
            layoutParams.height = (int) (ScreenUtil.getScreenHeight() * 0.7);
            mFunctionLayoutScrollView.setLayoutParams(layoutParams);

        }
    }

    private void initParams() {
        mCurrentIsMale = mBeautifulAndFilterDialog.getDefaultGenderIsMale();
    }

    private void initListener() {
        // The callback is kept in a field and registered on the capturer at the end of this
        // method, so script messages from the capturer arrive here.
        mOnLuaMsgCallback = new RecordManager.OnLuaMsgCallback() {
            @Override
            public void onBeautyEnableChanged(BeautyEnableStatus beautyEnableStatus) {
                mComplexEffectStack.setCaseBeautyStatus(beautyEnableStatus);
            }

            @Override
            public void onChangeGender(boolean s) {
                onMakeupGenderChanged(s);
                if(mCurrentIsMale == s){
                    //性别没有发生变化
                    return;
                }
                //性别发生变化
                if(mBeautifulAndFilterDialog == null){
                    return;
                }
                if (mBeautifulAndFilterDialog.isShowing()) {
                    return;
                }
                // The dialog's gender is updated before the default check, so it changes even when
                // the beauty values are left alone.
                mBeautifulAndFilterDialog.setCurrentGender(s);
                boolean currentIsDefault = mBeautifulAndFilterDialog.getCurrentIsDefault();
                // mCurrentIsMale is left unchanged on this path, so a later call with the same
                // gender will try again.
                if (!currentIsDefault) {
                    return;
                }
                mCurrentIsMale = s;
                DuBeautyEntity item = mBeautifulAndFilterDialog.getDefaultSelect();
                setBeautyValue(item, currentIsDefault);
            }

            @Override
            public void onLuaMessage(final HashMap<String, Object> msgs) {
                // Parsing is posted to SafeHandler instead of running on the thread that delivered
                // the message.
                SafeHandler.getInst().post(new Runnable() {
                    @Override
                    public void run() {
                        LuaMessageHelper.readLuaMessage(msgs, mLuaMessageReadCallback);
                    }
                });
            }

            public void onFilterUIVisible(boolean b) {

            }

            public void onMakeupUIVisible(boolean b) {
                // The makeup panel's visibility switches makeup application on or off in the
                // shared manager.
                FacialMakeupDataManager.getInstance().setMakeupEnable(b);
            }
        };
        mARCapturer.setOnLuaMasCallback(mOnLuaMsgCallback);
    }

    private void setListener() {
        // Every control shares this object as its listener, so all taps are dispatched by view id
        // in onClick.
        mClose.setOnClickListener(this);
        mFlash.setOnClickListener(this);
        mStickerBlankLayout.setOnClickListener(this);
        mReverseBtn.setOnClickListener(this);
        mBeautifyBtn.setOnClickListener(this);
        mBeautifyBtn2.setOnClickListener(this);
        mStickerBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);
        mFlipBtn.setOnClickListener(this);
    }

    private void initSticker() {
        // Selecting a tab moves the pager to the same index, and onPageSelected moves the tab
        // back; the two stay aligned because onSuccess adds one tab for each fragment, in the same
        // order.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                sticker_different_view.setCurrentItem(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        sticker_different_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position with no tab, so the tab count must match
                // the page count.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hook for subclasses: returning true makes deliverBean ignore sticker selections.
     */
    protected boolean disableSelectSticker() {
        return false;
    }

    @Override
    public void onPreSelectSticker() {
    }


    /**
     * The template effect is set only for a CustomEffectItem and is cleared for any other item,
     * including null. The sticker effect is then set from the item's sticker, or cleared with null
     * when no item is given.
     */
    public void deliverBean(DuStickerItem faceItem) {
        if (disableSelectSticker()) {
            return;
        }

        if (faceItem instanceof CustomEffectItem) {
            mARCapturer.setTemplateEffect(((CustomEffectItem) faceItem).mTemplateInfo);
        } else {
            mARCapturer.setTemplateEffect(null);
        }
        if (null != mARCapturer) {
            Sticker sticker = null;
            if (faceItem != null) {
                sticker = faceItem.getSticker();
            }
            mARCapturer.setStickerEffect(sticker, "");
        }
    }

    /**
     * Hook run when a Lua script reports that recording ended; it does nothing here.
     */
    protected void onStickerRecordEnd() {
    }

    public void setCurrentSticker(String sticker) {
        mCurrentSticker = sticker;
    }

    public void setCurrentFilter(String currentFilter) {
        mCurrentFilter = currentFilter;
    }


    /**
     * Applies the stored beauty and makeup to the capturer; the constructor does not call this.
     * When no beauty group is current, the first group in the list becomes current and is applied
     * with user values rather than defaults.
     */
    public void initData() {
        FacialBeautyDataManager.getInstance().getData(new OnDataChangedListener() {
            @Override
            public void onDataUpdate(IBeautyDataManage dbm, List<DuBeautyGroupEntity> list) {

                DuBeautyGroupEntity duBeautyGroupEntity = dbm.getCurrentItem();
                if (duBeautyGroupEntity == null) {
                    if (list != null && list.size() > 0) {
                        duBeautyGroupEntity = list.get(0);
                        dbm.setCurrentItem(duBeautyGroupEntity);
                    }
                }
                if (duBeautyGroupEntity != null) {
                    setBeautyValue(duBeautyGroupEntity, false);
                }
            }

            @Override
            public void onCurrentDataChanged(IBeautyDataManage dbm, DuBeautyGroupEntity currentItem) {

            }
        });

        // Once makeup data has loaded, the saved selections are reapplied through updateMakeup.
        FacialMakeupDataManager.getInstance().loadData(new DataManager.OnDataLoadedListener<MakeupStorageModel>() {
            @Override
            public void onDataLoaded(DataManager<MakeupStorageModel> dataManager) {
                if (dataManager == null) {
                    return;
                }
                updateMakeup(dataManager.getData(), false);
            }
        });
    }

    /**
     * Sends three values under the same type in order: the integer 1, the materials, then the
     * entity's value. The entity must not be null, because it is dereferenced without a check.
     */
    protected void applyMakeup(DuBeautyEntity duBeautyEntity) {
        if (mARCapturer == null) {
            return;
        }
        mARCapturer.setBeautyValue(duBeautyEntity.getType(), 1);
        mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.getMaterials());
        mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.getValue());
    }

    /**
     * Nothing is applied when the model is null, has no data, or has a position of 0 or below. For
     * each group, the entry at mLastItemPos is applied after 200 ms, posted on mBeautifyBtn2. For
     * example, a group with 5 values and mLastItemPos 3 applies entry 3, while positions 1 or 5
     * are skipped. The force argument is not read.
     */
    private void updateMakeup(MakeupStorageModel storageModel, boolean force) {
        if (storageModel == null || storageModel.hasData() == false || storageModel.mPosition <= 0) {
            return;
        }
        final List<DuBeautyGroupEntity> list = storageModel.mData;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final DuBeautyGroupEntity groupEntity = list.get(i);
            if (groupEntity == null) {
                continue;
            }
            final List<DuBeautyEntity> tabs = groupEntity.mBeautyValues; //一组数据
            if (tabs == null) {
                continue;
            }
            final int finalItemPos = groupEntity.mLastItemPos;
            if (finalItemPos == 1 || finalItemPos >= tabs.size()) {
                continue;
            }
            mBeautifyBtn2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The entity is read again from the group when the Runnable runs, so a change
                    // to mBeautyValues during the 200 ms delay is picked up.
                    DuBeautyEntity entity = groupEntity.mBeautyValues.get(finalItemPos);
                    applyMakeup(entity);
                }
            }, 200);
        }
    }

    /**
     * Does nothing when the manager already holds this gender. Otherwise it updates the manager
     * and the dialog, then reapplies the stored makeup for the new gender. The combined dialog
     * must not be null here, because it is used without a check.
     */
    private void onMakeupGenderChanged(final boolean isMale) {
        final boolean isMale2 = FacialMakeupDataManager.getInstance().isIsMale();
        if(isMale == isMale2){
            return ;
        }
        FacialMakeupDataManager.getInstance().setGender(isMale);
        mBeautifulAndFilterDialog.setCurrentGender(isMale);
        boolean enabled = FacialMakeupDataManager.getInstance().isMakeupEnable();
        updateMakeup(FacialMakeupDataManager.getInstance().getData(), enabled);
    }


    /**
     * Entities with a null type are ignored. The default branch sends 0 and then the materials,
     * while the user branch sends only the value.
     */
    protected void setMakeupValue(DuBeautyEntity duBeautyEntity, boolean isDefaultValue) {
        if (mARCapturer == null || duBeautyEntity == null || duBeautyEntity.getType() == null) {
            return;
        }
        if (isDefaultValue) { // 使用默认值
            mARCapturer.setBeautyValue(duBeautyEntity.getType(), 0);
            mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.getMaterials());
        } else { //使用用户修改值
            mARCapturer.setBeautyValue(duBeautyEntity.getType(), duBeautyEntity.getValue());
        }
    }

    @Override
    public void onBiggerEye(int progress) {
        // Progress is scaled by max, e.g. 50 becomes 0.5 for the enlarge-eye strength.
        mARCapturer.setEnlargeEye(progress * 1.0f / max);
    }

    @Override
    public void onBlur(int progress) {
        mARCapturer.setBeautyBlure(progress * 1.0f / max);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every control registered in setListener ends up here, and the tracking call at the end
        // runs for all of them.
        int id = v.getId();
        if (id == R.id.ugc_capture_close) {
            mActivity.finish();
        } else if (id == R.id.ugc_capture_flash) {
            // Flash is refused on the front camera with a toast. On the rear camera, the icon and
            // the flash state are toggled together.
            if (mARCapturer.isFrontCamera()) {
                MToast.showToastMessage(mActivity.getString(R.string.toast_front_camera_not_flash), Toast.LENGTH_SHORT,
                        Gravity.CENTER);
            } else {
                if (mARCapturer.isFlashOn()) {
                    mFlash.setImageResource(R.drawable.ic_flash_off);
                    mARCapturer.switchFlash(false);
                } else {
                    mFlash.setImageResource(R.drawable.ic_flash_on);
                    mARCapturer.switchFlash(true);
                }
            }
        } else if (id == R.id.ugc_capture_reverse_container) {
            if (mARCapturer != null && !disableCameraSwitch()) {
                // After switching, the front camera shows the enable icon. The rear camera shows
                // the off icon, unless the capturer still reports flash on, in which case flash is
                // switched on again and the on icon is shown.
                mARCapturer.switchCamera();
                if (mARCapturer.isFrontCamera()) {
                    mFlash.setVisibility(View.VISIBLE);
                    mFlash.setImageResource(R.drawable.ic_flash_enable);
                } else {
                    mFlash.setVisibility(View.VISIBLE);
                    mFlash.setImageResource(R.drawable.ic_flash_off);
                    if (mARCapturer.isFlashOn()) {
                        mARCapturer.switchFlash(true);
                        mFlash.setImageResource(R.drawable.ic_flash_on);
                    }
                }
            }
        } else if (id == R.id.ugc_capture_beautify_container) {
            // The dismiss listener is set on each click and restores the function layout, which
            // stays hidden while the dialog is open.
            mBeautifulDialog.show();
            mBeautifulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showOrHideAllViews(true);
                }
            });
            showOrHideAllViews(false);
        } else if (id == R.id.ugc_capture_beautify_container2) {
            if (mBeautifulAndFilterDialog != null) {
                mBeautifulAndFilterDialog.show();
                // This replaces the dismiss listener set in initMakeupDialog, so it repeats that
                // gender sync as well as restoring the layout.
                mBeautifulAndFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onMakeupGenderChanged(mARCapturer.isMale());
                        showOrHideAllViews(true);
                    }
                });
                showOrHideAllViews(false);
            }
        } else if (id == R.id.sticker_blank_view) {
            // Tapping the blank area closes the sticker panel only when it is open.
            if (mStickerLayout.getVisibility() == View.VISIBLE) {
                mStickerLayout.setVisibility(View.GONE);
                showOrHideAllViews(true);
            }
        } else if (id == R.id.ugc_capture_sticker_container) {
            mStickerLayout.setVisibility(View.VISIBLE);
            showOrHideAllViews(false);
            // Sticker data is requested only until onSuccess sets isShow; later clicks just show
            // the panel.
            if (!isShow) {
                showStickerFragment();
            }
        } else if (id == R.id.ugc_capture_filter_container) {
            mFilterDialog.show();
            // The dialog is given the capturer's current filter level so that its slider starts at
            // the level in use.
            mFilterDialog.setFilterValue(mARCapturer.getFilterLevel());
            mFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showOrHideAllViews(true);
                }
            });
            // The sticker panel is hidden so that it does not stay open behind the filter dialog.
            mStickerLayout.setVisibility(View.GONE);
            showOrHideAllViews(false);
        } else if (id == R.id.ugc_capture_setting_container) {
            MToast.showToastMessage("点击设置");
        } else if (id == R.id.ugc_capture_flip_container) {
            // Each tap flips mIsFlip and passes the new state as the first argument of setFlip;
            // the second argument is always false.
            if (mIsFlip) {
                mARCapturer.setFlip(false, false);
                mIsFlip = false;
            } else {
                mARCapturer.setFlip(true, false);
                mIsFlip = true;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hook for subclasses: returning true makes the reverse button do nothing.
     */
    protected boolean disableCameraSwitch() {
        return false;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Only the combined dialog is released. Setting it to null makes the null-checked uses,
        // such as updateToolbar, skip it afterwards.
        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.release();
            mBeautifulAndFilterDialog = null;
        }
    }


    @Override
    public void onFaile(String msg) {
        // Sticker loading failures are shown to the user as a toast.
        CToast.showToastMessage(msg);
    }

    @Override
    public void onSuccess(LinkedHashMap<String, ArrayList<DuStickerItem>> map) {
        // Categories are walked in the map's insertion order, which fixes the order of the tabs
        // and pages.
        Set<Map.Entry<String, ArrayList<DuStickerItem>>> entries = map.entrySet();
        for (Map.Entry<String, ArrayList<DuStickerItem>> entry : entries) {
            Log.d(TAG, "addTabView: " + "key = " + entry.getKey() + " value = " + entry.getValue());
        }
        LayoutInflater from = LayoutInflater.from(mActivity);
        ArrayList<StickerFragment> list = new ArrayList<>();
        for (Map.Entry<String, ArrayList<DuStickerItem>> entry : entries) {
            ArrayList<DuStickerItem> value = entry.getValue();
            // Empty categories get neither a page nor a tab, so tab indexes and page indexes stay
            // aligned.
            if( value == null || value.isEmpty()){
                continue;
            }
            String key = entry.getKey();
            StickerFragment stickerFragment = StickerFragment.newInstance(key, value);
            list.add(stickerFragment);

            View view = from.inflate(R.layout.layout_sticker_tab_item, tabLayout, false);
            TextView tabText = view.findViewById(R.id.tabText);
            tabText.setText(key);
            TextPaint paint = tabText.getPaint();
            float measureText = paint.measureText(key);
            // 对的，就是这么简单，一个FontMetrics搞定一切
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // The width is the measured text plus 30 plus the text and tab paddings, and the added
            // 0.5 rounds it before the int cast. For example, text 40.3 wide with no padding gives
            // (int)(40.3 + 0.5 + 30) = 70. The height is the font's bottom minus its top plus the
            // vertical paddings.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (measureText + 0.5f + 30 + tabText.getPaddingLeft() + tabText.getPaddingRight() + view.getPaddingLeft() + view.getPaddingRight()),
                    (int) (textHeight + 0.5f + tabText.getPaddingTop() + tabText.getPaddingBottom() + view.getPaddingTop() + view.getPaddingBottom())
            );
            view.setLayoutParams(layoutParams);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
        // The cast requires the activity to be a FragmentActivity.
        fragmentPagerAdapter = new StickerFragmentPagerAdapter<>(((FragmentActivity)mActivity).getSupportFragmentManager()  );
        LocalStickerFragment localStickerFragment = LocalStickerFragment.newInstance(mActivity);
        // The local-sticker page is always added last, after all downloaded categories, with a
        // fixed label and the same tab sizing.
        list.add(localStickerFragment);

        View view = from.inflate(R.layout.layout_sticker_tab_item, tabLayout, false);
        TextView tabText = view.findViewById(R.id.tabText);
        String key = "本地贴纸";
        tabText.setText(key);
        TextPaint paint = tabText.getPaint();
        float measureText = paint.measureText(key);
        // 对的，就是这么简单，一个FontMetrics搞定一切
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (measureText + 0.5f + 30 + tabText.getPaddingLeft() + tabText.getPaddingRight() + view.getPaddingLeft() + view.getPaddingRight()),
                (int) (textHeight + 0.5f + tabText.getPaddingTop() + tabText.getPaddingBottom() + view.getPaddingTop() + view.getPaddingBottom())
        );
        view.setLayoutParams(layoutParams);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(view);
        tabLayout.addTab(tab);

        // The pages are handed over only after all tabs exist, and isShow is set so that the data
        // is not requested again.
        fragmentPagerAdapter.addData(list);
        sticker_different_view.setAdapter(fragmentPagerAdapter);
        isShow = true;
    }

    /**
     * Returns early when the item equals the last one selected. A null item clears the filter,
     * otherwise the item's filter is applied. The isFromLua and position arguments are not used.
     */
    @Override
    public void changeFilter(FilterItem filterItem, boolean isFromLua, int mBeautyItemSelectedOrDefaultPosition) {
        if (mARCapturer == null) {
            return;
        }
        if (mSelectItem != null && mSelectItem.equals(filterItem)) {
            return;
        }
        mSelectItem = filterItem;
        if (filterItem == null) {
            mARCapturer.setFilter(null);
        } else {
            mARCapturer.setFilter(filterItem.filter);
        }
    }

    @Override
    public void onFilterValueChanged(float newdata) {
        if (mARCapturer != null) {
            // The new level is forwarded directly, without any scaling by max.
            mARCapturer.setFilterLevel(newdata);
        }
    }

    /**
     * true shows the enable icon, the same as the front-camera case in onClick. false matches the
     * rear-camera case, including switching flash back on when the capturer reports it as on.
     */
    public void setFlashView(boolean isChecked) {
        if (isChecked) {
            mFlash.setVisibility(View.VISIBLE);
            mFlash.setImageResource(R.drawable.ic_flash_enable);
        } else {
            mFlash.setVisibility(View.VISIBLE);
            mFlash.setImageResource(R.drawable.ic_flash_off);
            if (mARCapturer.isFlashOn()) {
                mARCapturer.switchFlash(true);
                mFlash.setImageResource(R.drawable.ic_flash_on);
            }
        }
    }

    @Override
    public void onSelectSticker(DuStickerItem trackModel, String newPath) {
        // Every sticker selection goes through deliverBean, so a subclass that disables sticker
        // selection blocks this path too.
        deliverBean(trackModel);
    }

    //显示贴纸弹窗
    private void showStickerFragment() {
        // This object is registered as the singleton's data listener before loading starts, so the
        // result arrives in onSuccess or onFaile.
        StickerManager stickerManager = StickerManager.getInstance();
        stickerManager.setStickerDataListener(this);
        stickerManager.loadDataShow();
    }

    @Override
    public void onWhite(int progress) {
        // Whitening strength is progress / max, e.g. 80 becomes 0.8.
        mARCapturer.setBeautyWhite(progress * 1.0f / max);
    }

    @Override
    public void onSwitch(boolean isCheck) {
        // Switching beauty off sets whitening, smoothing, eye enlargement and cheek thinning to 0.
        // Switching it on restores nothing here; the sliders must send their values again.
        if (!isCheck) {
            mARCapturer.setBeautyWhite(0);
            mARCapturer.setBeautyBlure(0);
            mARCapturer.setEnlargeEye(0);
            mARCapturer.setCheekThin(0);
        }
    }

    @Override
    public void onThinFace(int progress) {
        // The raw progress is kept in the static field before being scaled, e.g. 20 is applied as
        // 0.2.
        LAST_THIN_FACE_PROGRESS = progress;
        mARCapturer.setCheekThin(progress * 1.0f / max);
    }

    public void updateToolbar() {
        // Does nothing once onDestroy has released the dialog.
        if (mBeautifulAndFilterDialog != null) {
            mBeautifulAndFilterDialog.updateToolbar();
        }
    }

    private int getMaxDuration() {
        // Returns a fixed 60, not derived from any setting.
        return 60;
    }

    private int getMinDuration() {
        // Returns a fixed 3, not derived from any setting.
        return 3;
    }

}
