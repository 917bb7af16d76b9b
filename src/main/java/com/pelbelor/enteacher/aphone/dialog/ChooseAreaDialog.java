/*
 * Shows a bottom-sheet picker for a province, city and county chain: a horizontal row of radio
 * buttons acts as tabs, one per level, and the list below shows the candidates for the checked
 * tab. Checking a tab runs loadDataForLevel, which shows the cached entries or sends request type
 * 30, 31 or 32 (the last two keyed by the parent's code). onRequestSuccess fills that cache and
 * refreshes the list if the same level is still checked. Tapping a row goes through selectItem,
 * which records the choice at the tab's index in selectedEntities, trims deeper tabs and data, and
 * opens the next tab or closes the dialog. selectedEntities is the list handed to show(), edited
 * in place and passed to the callback in onDismiss, so show() must supply it before the view is
 * bound.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.ClassSelectAdapter;
import com.pelbelor.enteacher.aphone.dialog.base.BaseBottomDialogFragment;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

/**
 * 选择地区弹窗，省、市、区县三级级联选择
 */
public class ChooseAreaDialog extends BaseBottomDialogFragment implements View.OnClickListener, RequestCallback2 {
    /**
     * Each level is also a tab index in radioGroup and an index in selectedEntities: 0 is the
     * province, 1 the city, 2 the county.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_COUNTY = 2;
    /**
     * Caps the tab count, so selectItem adds no tab after index 2.
     */
    private static final int MAX_LEVEL_COUNT = 3;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static String bidKey = "KEY_BID";
    public static String titleKey = "KEY_TITLE";
    public static String dataKey = "KEY_DATA";
    /**
     * Per-level caches of fetched entries; an empty cache is what triggers a request in
     * loadDataForLevel, so clearLevelData forces a refetch for the deeper levels.
     */
    List<DistanceEntity> provinceList = new ArrayList<>();
    List<DistanceEntity> cityList = new ArrayList<>();
    List<DistanceEntity> countyList = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private View blueStripe;
    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private View leftArrow, rightArrow;
    private int stripeWidthPx;
    private int scrollStep;//scrollBy 的距离
    private FrameLayout topFrame;
    private ClassSelectAdapter adapter;
    /**
     * Backing list of the adapter; refreshList refills it in place from one of the caches.
     */
    private List<DistanceEntity> displayList = new ArrayList<>();
    private UserEntity user;
    private boolean noBid;
    /**
     * Chosen entry per level, with index equal to level; it is the same object passed to show(),
     * so edits here are visible to the caller.
     */
    private List<DistanceEntity> selectedEntities;
    private List<DistanceEntity> areaList;

    /**
     * 清楚指定级别的数据，用于选择了新的省份后，清空旧的城市和区县，或者选择了新的城市后，清空旧的区县
     *
     * @param level 级别，需要清空此级别后的数据
     */
    private void clearLevelData(int level) {
        switch (level) {
            case LEVEL_PROVINCE:
                cityList.clear();
                countyList.clear();
                break;
            case LEVEL_CITY:
                countyList.clear();
                break;
            // The county level has nothing below it, so nothing is cleared.
            default:
                break;
        }
    }

    /**
     * Records a row tapped while tab lastCheckedIndex is checked, where count is the current tab
     * count. Example with tabs [province, city, county] and a new province picked at index 0: tab
     * 2 is removed, entries 2 and 1 are dropped, the city and county caches are cleared, and tab 1
     * is reset to 请选择 and checked, which loads the new cities.
     */
    private void selectItem(RadioButton lastCheckedRadioButton, int lastCheckedIndex, int count, DistanceEntity distanceEntity) {
        if (selectedEntities == null) {
            selectedEntities = new ArrayList<>(MAX_LEVEL_COUNT);
        }
        // 每个级别只保留一个选中项
        if (lastCheckedIndex < selectedEntities.size()) {
            selectedEntities.set(lastCheckedIndex, distanceEntity);
        } else {
            // Here lastCheckedIndex equals the list size, since a tab beyond the chosen entries is
            // created only after the previous level was chosen.
            selectedEntities.add(lastCheckedIndex, distanceEntity);
        }
        lastCheckedRadioButton.setText(distanceEntity.name);
        // Forced re-measure because the text changed; the cached width in the tag feeds stripe
        // alignment and centering.
        measureViewWidth(lastCheckedRadioButton, true);
        if (lastCheckedIndex < count - 1) {
            //选择了前序的 item，需要将选中 item 之后的数据全部清除
            //1. 首先清除被选中的 radioButton 的下一个之后的 radioButton
            for (int i = count - 1; i > lastCheckedIndex + 1; i--) {
                radioGroup.removeViewAt(i);
            }
            //2. 清除选中 item 之后的数据
            for (int i = selectedEntities.size() - 1; i > lastCheckedIndex; i--) {
                selectedEntities.remove(i);
            }
            clearLevelData(lastCheckedIndex);
            //3. 将下一个 radioButton 重置为待选择状态并选中
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(lastCheckedIndex + 1);
            radioButton.setText("请选择");
            measureViewWidth(radioButton, true);
            // Checking the reset tab fires onCheckedChanged, which moves the stripe and loads the
            // now empty city or county level, sending a fresh request.
            radioButton.setChecked(true);
        } else {
            if (lastCheckedIndex < MAX_LEVEL_COUNT - 1) {
                //如果选择不是最后一项，则增加一个新的 radioButton
                RadioButton radioButton = (RadioButton) ((LayoutInflater) getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.radio_button_for_class_selector_dialog, null);
                // Adding and then checking the new tab fires the listener, which measures it,
                // aligns the stripe and requests the next level's list.
                radioGroup.addView(radioButton);
                radioButton.setChecked(true);
            } else {
                //点击了最后一项，则可以返回了
                if (callback != null) {
                    // Closing here leads to onDismiss, which hands the three chosen levels to the
                    // callback.
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * 加载数据列表
     *
     * @param distanceLevel 级别
     */
    private void loadDataForLevel(int distanceLevel) {
        // After this clamp the level never exceeds the number of chosen entries, so the parent
        // entry read with get(level - 1) below is in range; e.g. one entry chosen and tab 2
        // checked gives level 1.
        if (distanceLevel > selectedEntities.size()) {
            distanceLevel = Math.min(selectedEntities.size(), MAX_LEVEL_COUNT);
        }
        // The list is shown from the cache first; if the cache is empty, the request below fills
        // it and onRequestSuccess refreshes the list again.
        refreshList(distanceLevel);
        switch (distanceLevel) {
            case LEVEL_PROVINCE:
                if (provinceList.isEmpty()) {
                    // business_id is sent as 0 when noBid is set.
                    sendRequest(RequestFactory.create(30, noBid ? 0 : user.business_id));
                }
                break;
            case LEVEL_CITY:
                if (cityList.isEmpty()) {
                    // Cities are requested with the chosen province's code, and counties below
                    // with the chosen city's code.
                    sendRequest(RequestFactory.create(31, noBid ? 0 : user.business_id, selectedEntities.get(0).code));
                }
                break;
            case LEVEL_COUNTY:
                if (countyList.isEmpty()) {
                    sendRequest(RequestFactory.create(32, noBid ? 0 : user.business_id, selectedEntities.get(1).code));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Arguments carry the user and the noBid flag; the callback and the preselected list are given
     * later through show().
     */
    public static ChooseAreaDialog newInstance(boolean cancelable, UserEntity user, boolean noBid) {
        ChooseAreaDialog dialog = new ChooseAreaDialog();
        dialog.setCancelable(cancelable);
        Bundle args = new Bundle();
        args.putSerializable(dataKey, user);
        args.putBoolean(bidKey, noBid);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 测量控件显示的宽度，并缓存在 tag 中
     */
    private int getCachedWidth(View view) {
        return measureViewWidth(view, false);
    }

    /**
     * 测量控件显示的宽度，可以强制测量或者优先从缓存中拿
     */
    private int measureViewWidth(View view, boolean force) {
        // The tag is kept for an Integer width; measure(0, 0) passes UNSPECIFIED specs, so the
        // width is the button's natural size whatever its parent.
        Object tag = view.getTag();
        if (tag == null || force) {
            view.measure(0, 0);
            int w = view.getMeasuredWidth();
            view.setTag(w);
            return w;
        } else {
            return (Integer) tag;
        }
    }


    /**
     * 初始化列表适配器和空布局
     */
    private void setupAdapter() {
        adapter = new ClassSelectAdapter(R.layout.item_class_selector_dialog, displayList);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.student_empty_view, null, false);
        ((TextView) emptyView.findViewById(R.id.tv_tip)).setText("暂无数据");

        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The checked tab decides which level the tapped row belongs to.
                RadioButton lastCheckedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup
                        .getCheckedRadioButtonId());
                int lastCheckedIndex = radioGroup.indexOfChild(lastCheckedRadioButton);
                int count = radioGroup.getChildCount();
                DistanceEntity distanceEntity = (DistanceEntity) adapter.getItem(position);
                selectItem(lastCheckedRadioButton, lastCheckedIndex, count, distanceEntity);
            }
        });
    }

    /**
     * 构建单选按钮
     */
    private void buildRadioButtons() {
        /// 根据初始数据构建radiobutton
        for (int i = 0; i < selectedEntities.size(); ++i) {
            // One tab per preselected entry, each labelled with its name and with its width cached
            // up front for stripe placement.
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout
                            .radio_button_for_class_selector_dialog,
                    null);
            button.setText(selectedEntities.get(i).name);
            getCachedWidth(button);
            radioGroup.addView(button);
        }
        // With no preselection, a single 请选择 tab is shown for the province level.
        if (radioGroup.getChildCount() == 0) {
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout
                            .radio_button_for_class_selector_dialog,
                    null);
            button.setText("请选择");
            getCachedWidth(button);
            radioGroup.addView(button);
        }
    }

    /**
     * 将蓝色条对齐在radiobutton下面
     */
    private void alignStripeUnder(RadioGroup radioGroup, RadioButton radioButton) {
        // The left margin is the sum of the widths of all tabs before this one, plus half the
        // spare width so the 20dp stripe sits centered. Example: preceding tabs 120px and 90px,
        // this tab 100px, stripe 60px: 210 + (100 - 60) / 2 = 230.
        int index = radioGroup.indexOfChild(radioButton);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) blueStripe.getLayoutParams();
        int leftMargin = 0;
        for (int i = 0; i < index; ++i) {
            RadioButton preButton = (RadioButton) radioGroup.getChildAt(i);
            Object width = preButton.getTag();
            if (width == null) {
                preButton.measure(0, 0);
                int w = preButton.getMeasuredWidth();
                preButton.setTag(w);
                leftMargin += w;
            } else {
                leftMargin += (int) width;
            }
        }
        int dp20 = DensityUtils.dp2px(getActivity(), 20.0F);
        lp.width = dp20;
        // A tab narrower than the stripe gets no centering offset, leaving the stripe at the tab's
        // left edge.
        int i = radioButton.getMeasuredWidth() - lp.width;
        if (i > 0) {
            leftMargin += (i / 2);
        }
        lp.setMargins(leftMargin, 0, 0, 0);
        blueStripe.setLayoutParams(lp);
    }


    /**
     * 将radiobutton滚动到屏幕中间
     */
    private void scrollToCenter(RadioButton radioButton) {
        int[] location = new int[2];
        radioButton.getLocationOnScreen(location);
        int w = getResources().getDisplayMetrics().widthPixels;
        // dx ends as the gap between the target left edge and the current one. Example: screen
        // 1080, tab 200, tab at x 700: dx = 440 - 700 = -260, so scrolling by 260 moves the tab
        // left to x 440.
        int dx = w / 2 - getCachedWidth(radioButton) / 2;
        dx = dx - location[0];
        scrollView.smoothScrollBy(-dx, 0);
    }

    /**
     * 发送请求
     *
     * @param req 请求
     */
    public void sendRequest(Request2 req) {
        // Goes through the host activity when it is a BaseActivity, otherwise through
        // RequestManager; results come back to onRequestSuccess or onRequestError here.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).execute(req, this);
        } else {
            RequestManager.execute(req, this);
        }
    }

    private void refreshList(int distanceLevel) {
        // Same clamp as in loadDataForLevel.
        if (distanceLevel > selectedEntities.size()) {
            distanceLevel = Math.min(selectedEntities.size(), MAX_LEVEL_COUNT);
        }
        displayList.clear();
        switch (distanceLevel) {
            case LEVEL_PROVINCE:
                displayList.addAll(provinceList);
                break;
            case LEVEL_CITY:
                displayList.addAll(cityList);
                break;
            case LEVEL_COUNTY:
                displayList.addAll(countyList);
                break;
            default:
                break;
        }

        //先置空所有数据
        for (int i = 0; i < displayList.size(); i++) {
            displayList.get(i).ischecked = true;
            displayList.get(i).ischecked = false;
        }
        // Marks the row that matches the entry already chosen at this level, so reopening a level
        // highlights the previous choice.
        if (selectedEntities != null && selectedEntities.size() > distanceLevel) {
            //找到匹配选中的数据
            DistanceEntity distanceEntity = selectedEntities.get(distanceLevel);
            int index = -1;
            for (int i = 0; i < displayList.size(); i++) {
                //如果有 name 则根据 name 来判断，否则根据 id
                if (!TextUtils.isEmpty(distanceEntity.name) ? displayList.get(i).name.equals(distanceEntity.name) : displayList.get(i).id == distanceEntity.id) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {//找到了匹配的数据，将数据选中
                displayList.get(index).ischecked = true;
            }
        }
        adapter.setNewData(displayList);
    }

    @Override
    public void onBindView(ViewHolder holder, BaseBottomDialogFragment dialogFragment) {
        stripeWidthPx = dpToPx(10);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The arrow buttons scroll the tab row by a quarter of the screen width.
        scrollStep = width / 4;
        blueStripe = holder.getView(R.id.blue_stripe);
        radioGroup = (RadioGroup) holder.getView(R.id.radioGroup);
        leftArrow = holder.getView(R.id.iv_to_left);
        rightArrow = holder.getView(R.id.iv_to_right);
        scrollView = (HorizontalScrollView) holder.getView(R.id.horizontal_scroll_view);
        recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topFrame = (FrameLayout) holder.getView(R.id.fl_top);
        TopDismissBinder.bindTopDismiss(topFrame, this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // Tabs must exist before the final setChecked below, and the adapter too, because the
        // listener this check fires reaches refreshList, which calls the adapter.
        buildRadioButtons();
        setupAdapter();

        // Each tab change re-measures the tab, since its text may have changed, then moves the
        // stripe and loads that tab's level.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                final RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                checkedButton.measure(0, 0);
                checkedButton.setTag(checkedButton.getMeasuredWidth());
                // Centering is posted so the tab's screen position is read after layout has placed
                // it.
                checkedButton.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCenter(checkedButton);
                    }
                });
                // alignStripeUnder reads getMeasuredWidth, which the measure call above has just
                // set.
                alignStripeUnder(group, checkedButton);
                loadDataForLevel(radioGroup.indexOfChild(checkedButton));
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        //如果上次没选择完整，则增加一个新的 radioBtn，以便选择
        RadioButton lastButton = (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 1);
        // The listener is registered before this call, so checking the last tab fires it, and the
        // dialog opens on the deepest tab and loads its level.
        lastButton.setChecked(true);
    }

    @Override
    public void onRequestError(Request2 request, String msg) {
        // Closes the host activity's progress dialog before reporting the message.
        ProgressDialogFragment.dismissDialog(getActivity());
        showMessage(msg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        ProgressDialogFragment.dismissDialog(getActivity());
        if (result.getR()) {
            switch (request.getType()) {
                case 30:
                    provinceList.clear();
                    // The payload is cast to a DistanceEntity list for each of the three request
                    // types.
                    provinceList.addAll((List<DistanceEntity>) result.getT());
                    // Refreshes only if the province tab is still checked, so a late response does
                    // not replace another level's list; the cache is filled either way.
                    if (currentLevel() == LEVEL_PROVINCE) {
                        refreshList(LEVEL_PROVINCE);
                    }
                    break;
                case 31:
                    cityList.clear();
                    cityList.addAll((List<DistanceEntity>) result.getT());
                    if (currentLevel() == LEVEL_CITY) {
                        refreshList(LEVEL_CITY);
                    }
                    break;
                case 32:
                    countyList.clear();
                    countyList.addAll((List<DistanceEntity>) result.getT());
                    if (currentLevel() == LEVEL_COUNTY) {
                        refreshList(LEVEL_COUNTY);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On a failed result the caches stay as they were, so the next check of that tab
            // requests again if its cache is empty.
            showMessage(result.getMsg());
        }
    }

    private int currentLevel() {
        // Index of the checked tab, clamped to the chosen-entry count the same way
        // loadDataForLevel clamps it.
        int level = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        return Math.min(level, selectedEntities.size());
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_left:
                scrollView.smoothScrollBy(-scrollStep, 0);
                break;
            case R.id.iv_to_right:
                scrollView.smoothScrollBy(scrollStep, 0);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.user = (UserEntity) getArguments().getSerializable(ChooseAreaDialog.dataKey);
            // A missing flag defaults to true, which makes requests go out with business id 0.
            this.noBid = getArguments().getBoolean(ChooseAreaDialog.bidKey, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so the list may hold fewer than three levels when the dialog is
        // closed early.
        if (callback != null) {
            callback.onChecked(selectedEntities);
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_area_selector;
    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }

    /**
     * Must be used so the callback and the preselected list are set before the view is bound; the
     * list is kept by reference and filled as the user picks.
     */
    public void show(FragmentManager fragmentManager, List<DistanceEntity> distanceEntities, CheckedCallback callback) {
        this.callback = callback;
        selectedEntities = distanceEntities;
        showDialog(fragmentManager);
    }

    private CheckedCallback callback;

    /**
     * Receives the chosen entries in level order.
     */
    public interface CheckedCallback {
        void onChecked(List<DistanceEntity> checkedList);
    }
}
