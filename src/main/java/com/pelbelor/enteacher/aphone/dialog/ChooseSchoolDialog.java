/*
 * Shows a bottom sheet where the user picks a province, then a city, then a district, with one tab
 * per level in a RadioGroup above a RecyclerView list. Checking a tab shows that level's cached
 * list and requests it when the cache is empty; the province result may be auto-picked from the
 * user's province name. Picking a row writes it into selectedData at the tab's index, trims deeper
 * levels and their caches, and opens the next tab; with a callback set, a district pick hands
 * selectedData to it and closes the dialog. The tabs, selectedData and the three caches are shared
 * state that must stay in step, and showWithCallback sets selectedData before binding reads it.
 */
package com.pelbelor.enteacher.aphone.dialog;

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
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.DensityUtils;

/**
 * 描述: 选择学校
 */
public class ChooseSchoolDialog extends BaseBottomDialogFragment implements View.OnClickListener, RequestCallback2 {
    /**
     * TITLE_KEY, DATA_KEY, BID_KEY and LOCATION_KEY name the arguments newInstance stores in the
     * bundle.
     */
    public static String TITLE_KEY = "KEY_TITLE";
    public static String DATA_KEY = "KEY_DATA";
    public static String BID_KEY = "KEY_BID";
    public static String LOCATION_KEY = "KEY_LOCATION";
    /**
     * 最大层级数
     */
    private static final int MAX_LEVELS = 3;
    /**
     * A tab's position in the RadioGroup is its level, and the same index addresses selectedData.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;
    public static String FROM_KEY = "KEY_FROM";
    private RadioGroup radioGroup;
    private View leftArrow;
    private View rightArrow;
    private View blueStripe;
    private HorizontalScrollView horizontalScrollView;
    private ClassSelectAdapter classSelectAdapter;
    private RecyclerView recyclerView;
    private FrameLayout topLayout;
    private UserEntity user;
    private SelectionCallback callback;
    private int tabSpacing;
    /**
     * When true, requests send 0 as the business id instead of user.business_id; it is read from
     * BID_KEY and defaults to true.
     */
    private boolean useDefaultBid;
    /**
     * 每次滚动距离
     */
    private int scrollStep;
    /**
     * When false, the province result is never auto-picked from user.province_name; it is read
     * from LOCATION_KEY and defaults to true.
     */
    private boolean locationSuccess;
    /**
     * Per-level caches that request results fill and clearLevelsFrom empties when a higher level
     * changes; an empty cache makes loadLevel request again.
     */
    List<DistanceEntity> rootItems = new ArrayList<>();//省
    List<DistanceEntity> cityItems = new ArrayList<>();//市
    List<DistanceEntity> districtItems = new ArrayList<>();//区

    /**
     * 选中中选中的数据
     */
    private List<DistanceEntity> selectedData;
    /**
     * 用于选择的各个层级列表展示
     */
    private List<DistanceEntity> displayedItems = new ArrayList<>();
    private List<DistanceEntity> pendingData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return v;
    }

    private void initViews() {
    }

    /**
     * @param level 0 省  1市  2区
     */
    private void showLevel(int level) {
        // Levels deeper than the selection are clamped. With one level picked, asking for level 2
        // gives min(1, 3) = 1, because a district list needs a picked city.
        if (level > selectedData.size()) {
            level = Math.min(selectedData.size(), MAX_LEVELS);
        }
        // displayedItems is the adapter's backing list (setupAdapter passes it in), so it is
        // refilled in place from the level's cache rather than replaced.
        displayedItems.clear();
        List<DistanceEntity> levelData = null;
        switch (level) {
            case LEVEL_PROVINCE:
                levelData = rootItems;
                displayedItems.addAll(levelData);
                break;
            case LEVEL_CITY:
                levelData = cityItems;
                displayedItems.addAll(levelData);
                break;
            case LEVEL_DISTRICT:
                levelData = districtItems;
                displayedItems.addAll(levelData);
                break;
        }

        //重置数据状态
        for (int i = 0; i < displayedItems.size(); i++) {
            displayedItems.get(i).ischecked = true;
            displayedItems.get(i).ischecked = false;
        }

        int idx = -1;//默认选项
        if (selectedData != null && selectedData.size() > level) {
            DistanceEntity targetItem = selectedData.get(level);
            for (int i = 0; i < displayedItems.size(); i++) {
                DistanceEntity ditem = displayedItems.get(i);
                // Matches by name when the stored pick has one, otherwise by id; a pick with an
                // empty name and id 5 selects the row whose id is 5. With no match idx stays -1
                // and no row is checked.
                if (!TextUtils.isEmpty(targetItem.name) ? ditem.name.equals(targetItem.name) : ditem.id == targetItem.id) {
                    idx = i;
                    break;
                }
            }
            //设置数据选择状态
            if (idx >= 0) {
                displayedItems.get(idx).ischecked = true;
            }
        }
        classSelectAdapter.setNewData(displayedItems);
    }

    /**
     * 清除层级缓存数据
     *
     * @param levelIndex 清除范围
     */
    private void clearLevelsFrom(int levelIndex) {
        // The cases fall through: from LEVEL_PROVINCE both the city and district caches are
        // emptied, from LEVEL_CITY only districts, and from LEVEL_DISTRICT nothing, so lists under
        // a changed parent are fetched again.
        switch (levelIndex) {
            case LEVEL_PROVINCE:cityItems.clear();
            case LEVEL_CITY:districtItems.clear();
            case LEVEL_DISTRICT:
        }
    }

    /**
     * 加载某一层级数据
     */
    private void loadLevel(int level) {
        // Uses the same clamp as showLevel; the cached list, possibly empty, is shown at once and
        // a request goes out only when that cache is empty.
        if (level > selectedData.size()) {
            level = Math.min(selectedData.size(), MAX_LEVELS);
        }
        showLevel(level);
        switch (level) {
            case LEVEL_PROVINCE:
                if (!rootItems.isEmpty()) {//缓存
                    return;
                }
                // Type 30 fills rootItems in onRequestSucceeded.
                sendRequest2(RequestFactory.create(30, useDefaultBid ? 0 : user.business_id));
                break;
            case LEVEL_CITY:
                if (!cityItems.isEmpty()) {//缓存
                    return;
                }
                // Type 31 sends the picked province's code as its parent; after the clamp, level 1
                // implies selectedData holds at least one entry.
                sendRequest2(RequestFactory.create(31, useDefaultBid ? 0 : user.business_id, selectedData.get(LEVEL_PROVINCE).code));
                break;
            case LEVEL_DISTRICT:
                if (!districtItems.isEmpty()) {//缓存
                    return;
                }
                // Type 32 sends the picked city's code; after the clamp, level 2 implies at least
                // two entries.
                sendRequest2(RequestFactory.create(32, useDefaultBid ? 0 : user.business_id, selectedData.get(LEVEL_CITY).code));
                break;
        }
    }

    /**
     * Goes through the hosting BaseActivity when there is one, otherwise through RequestManager;
     * either way this dialog receives the callbacks.
     */
    private void sendRequest2(Request2 request) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).executeRequest(request, this);
        } else {
            RequestManager.execute(request, this);
        }
    }

    /**
     * Adds one tab per level already in selectedData, labelled with its name, or a single "请选择"
     * tab when nothing is picked, and caches each tab's width on its tag for updateStripe.
     */
    private void createTabs() {
        for (int i = 0; i < selectedData.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            radioButton.setText(selectedData.get(i).name);
            getCachedWidth(radioButton);
            radioGroup.addView(radioButton);
        }
        if (radioGroup.getChildCount() == 0) {
            RadioButton defButton = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            defButton.setText("请选择");
            getCachedWidth(defButton);
            radioGroup.addView(defButton);
        }
    }

    /**
     * 获取按钮的measureWidth
     */
    private int getCachedWidth(View radioButton) {
        // Returns the width cached in the tag and measures only when none is cached yet.
        return measureTabWidth(radioButton, false);
    }

    /**
     * 获取按钮的measureWidth
     *
     * @param force 是否强制刷新
     */
    private int measureTabWidth(View tab, boolean force) {
        // The tag holds the measured width as an Integer. force re-measures after the text
        // changes, since a stale width misplaces the stripe and the centring scroll.
        Object cacheVal = tab.getTag();
        int width;
        if (cacheVal != null && !force) {
            width = (int) cacheVal;
        } else {
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = tab.getMeasuredWidth();
            tab.setTag(width);
        }
        return width;
    }

    /**
     * The empty view shows "暂无数据" while a level's list is empty, including while its request is
     * still pending.
     */
    private void setupAdapter() {
        classSelectAdapter = new ClassSelectAdapter(R.layout.item_class_selector_dialog, displayedItems);
        recyclerView.setAdapter(classSelectAdapter);

        // 设置emptyView
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.student_empty_view, null, false);
        ((TextView) emptyView.findViewById(R.id.tv_tip)).setText("暂无数据");
        classSelectAdapter.setEmptyView(emptyView);

        classSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //显示当前选择的层级
                RadioButton rb = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // The checked tab's index is the level of the tapped row; onLevelPicked also needs
                // the tab count to decide whether later tabs must go.
                int checkedIndex = radioGroup.indexOfChild(rb);
                int rbCount = radioGroup.getChildCount();
                DistanceEntity checkedItem = (DistanceEntity) adapter.getItem(position);

                onLevelPicked(rb, checkedIndex, rbCount, checkedItem);

            }
        });
    }

    /**
     * 当一个层级被选中时
     */
    private void onLevelPicked(RadioButton rb, int checkedIndex, int rbCount, DistanceEntity checkedItem) {
        // The pick replaces the entry at checkedIndex, or is appended when that level has none,
        // and the branch below trims anything after it. Example: selection [P, C, D] with 3 tabs,
        // and P2 picked on tab 0. The list becomes [P2, C, D]
        // and is trimmed to [P2]. Tab 2 is removed, and tab 1 is reset to "请选择".
        if (selectedData == null) {
            // Created here when showWithCallback was given no list, sized for the three levels.
            selectedData = new ArrayList<>(MAX_LEVELS);
        }
        if (checkedIndex < selectedData.size()) {
            selectedData.set(checkedIndex, checkedItem);
        } else {
            selectedData.add(checkedIndex, checkedItem);
        }
        rb.setText(checkedItem.name);

        // Re-measured because the text just changed.
        measureTabWidth(rb, true);
        if (checkedIndex < rbCount - 1) {
            // Keeps the tab right after checkedIndex so it can be reused as the next level's
            // placeholder instead of inflating a new one.
            for (int i = rbCount - 1; i > checkedIndex + 1; --i) {
                radioGroup.removeViewAt(i);
            }

            for (int i = selectedData.size() - 1; i > checkedIndex; --i) {
                selectedData.remove(i);
            }
            // Cached lists below the changed level belong to the old parent, so they are dropped
            // and fetched again when their tab opens.
            clearLevelsFrom(checkedIndex);

            RadioButton nextRb = (RadioButton) radioGroup.getChildAt(checkedIndex + 1);
            nextRb.setText("请选择");
            measureTabWidth(nextRb, true);
            // Checking it fires onCheckedChanged, which loads that level under the new parent.
            nextRb.setChecked(true);
            return;
        }

        // Below district, a new tab from the same layout is appended (no text is set here) and
        // checked, which loads the next level.
        if (checkedIndex < LEVEL_DISTRICT) {
            RadioButton rbUnchecked = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            radioGroup.addView(rbUnchecked);
            rbUnchecked.setChecked(true);
        } else {
            //选择最后一级
            if (callback != null) {
                // The callback gets selectedData itself, the list the picks were written into. The
                // dismissal is inside this branch, so with no callback the dialog stays open.
                callback.onSelected(selectedData);
                dismissAllowingStateLoss();
            }
        }
    }


    private void initListeners() {
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_class_selector;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseBottomDialogFragment bottomDialogFragment) {
        // Converts dp through the display density; for example, 10 dp is 30 px at density 3.
        tabSpacing = dpToPx(10);
        // A quarter of the screen width, for example 270 px on a 1080 px screen.
        scrollStep = getResources().getDisplayMetrics().widthPixels / 4;
        blueStripe = holder.getView(R.id.blue_stripe);
        radioGroup = (RadioGroup) holder.getView(R.id.radioGroup);
        leftArrow = holder.getView(R.id.iv_to_left);
        rightArrow = holder.getView(R.id.iv_to_right);
        horizontalScrollView = (HorizontalScrollView) holder.getView(R.id.horizontal_scroll_view);
        recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topLayout = (FrameLayout) holder.getView(R.id.fl_top);
        TopDismissBinder.bindTopDismiss(topLayout, this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        initListeners();

        // Order matters: the tabs exist before the listener is set, and the adapter exists before
        // a checked tab calls showLevel through the listener.
        createTabs();

        setupAdapter();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = radioGroup.findViewById(checkedId);
                measureTabWidth(rb, true);
                // Posted so it runs on the UI thread after the tab, possibly just added or
                // renamed, has been laid out and has a screen position.
                rb.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToTab(rb);
                    }
                });
                updateStripe(group, rb);

                int level = radioGroup.indexOfChild(rb);
                loadLevel(level);
            }
        });
        // Checking the last tab selects the deepest level and fires the listener, which does the
        // first load.
        RadioButton rbMax = (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 1);
        rbMax.setChecked(true);
    }

    protected int dpToPx(int i) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // The arrows scroll the tab strip by scrollStep in either direction.
        switch (view.getId()) {
            case R.id.iv_to_left:
                horizontalScrollView.smoothScrollBy(-scrollStep, 0);
                break;
            case R.id.iv_to_right:
                horizontalScrollView.smoothScrollBy(scrollStep, 0);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BID_KEY and LOCATION_KEY default to true when absent.
        if (getArguments() != null) {
            user = (UserEntity) getArguments().getSerializable(DATA_KEY);
            useDefaultBid = getArguments().getBoolean(BID_KEY, true);
            locationSuccess = getArguments().getBoolean(LOCATION_KEY, true);
        }
    }

    /**
     * noBid becomes useDefaultBid, so true sends business id 0; outCancelable is applied directly
     * to the fragment, not through the bundle.
     */
    public static ChooseSchoolDialog newInstance(String title, boolean outCancelable, UserEntity userEntity, boolean noBid, boolean isLocationSuccess) {
        ChooseSchoolDialog dialog = new ChooseSchoolDialog();
        dialog.setCancelable(outCancelable);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_KEY, title);
        bundle.putSerializable(DATA_KEY, userEntity);
        bundle.putBoolean(BID_KEY, noBid);
        bundle.putBoolean(LOCATION_KEY, isLocationSuccess);
        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * 将蓝条移动到选中按钮下方
     */
    private void updateStripe(RadioGroup group, RadioButton tab) {
        // The left margin is the sum of the widths of the tabs before this one, plus half the
        // amount by which this tab is wider than the 20 dp stripe. With earlier tabs of 120 and 90
        // px, this tab 100 px and the stripe 60 px at density 3, the margin is 210 + 40/2 = 230.
        int idx = group.indexOfChild(tab);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blueStripe.getLayoutParams();
        int margin = 0;
        int tw;//tabWidth
        Object cacheVal;
        for (int i = 0; i < idx; i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            cacheVal = button.getTag();
            if (cacheVal == null) {
                button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                tw = button.getMeasuredWidth();
                button.setTag(tw);
            } else {
                tw = (int) cacheVal;
            }
            margin += tw;
        }

        params.width = DensityUtils.dip2px(getActivity(), 20f);
        int offset = tab.getMeasuredWidth() - params.width;

        // When the tab is no wider than the stripe, no offset is added and the stripe starts at
        // the tab's left edge.
        if (offset > 0) {
            //居中处理
            margin += offset / 2;
        }
        params.setMargins(margin, 0, 0, 0);
        blueStripe.setLayoutParams(params);

    }

    /**
     * 将选中项居中展示
     */
    private void scrollToTab(RadioButton tab) {
        // Moves the tab's centre to the screen's horizontal centre. On a 1080 px screen with a 200
        // px tab at x 800, offset = 540 − 100 − 800 = −360, so the strip scrolls 360 px and the
        // tab lands at x 440, centred on 540.
        int[] loc = new int[2];
        tab.getLocationOnScreen(loc);
        int px = getResources().getDisplayMetrics().widthPixels / 2;
        int offset = px - getCachedWidth(tab) / 2 - loc[0];
        horizontalScrollView.smoothScrollBy(-offset, 0);
    }

    /**
     * Sets the selection and the callback before showing, since binding reads selectedData to
     * build the tabs; later picks edit this same list.
     */
    public void showWithCallback(FragmentManager mgr, List<DistanceEntity> selectedData, SelectionCallback callback) {
        this.callback = callback;
        this.selectedData = selectedData;
        showDialog(mgr);
    }

    /**
     * onSelected gets the province, city and district picks, in that order, after a district pick.
     */
    public interface SelectionCallback {
        void onSelected(List<DistanceEntity> data);
    }

    @Override
    public void onRequestFailed(Request2 request, String failedInfo) {
        // The level's cache stays empty, so checking its tab again sends the request again.
        ProgressDialogFragment.dismissProgress(getActivity());
        showMessage(failedInfo);
    }

    @Override
    public void onRequestSucceeded(Request2 request, AbsResult absResult) {
        // 取消等待框
        ProgressDialogFragment.dismissProgress(getActivity());
        // Each result replaces its level's cache and is shown while its tab is checked. For provinces,
        // when the user has a province name and location succeeded, the row with exactly that name is
        // picked as if tapped, which advances to the city tab. With no match the province list stays open.
        if (absResult.getR()) {
            List<DistanceEntity> baseEntityList = null;
            DistanceEntity temp = null;
            switch (request.getType()) {
                case 30:
                    baseEntityList = (List<DistanceEntity>) absResult.getT();
                    rootItems.clear();
                    rootItems.addAll(baseEntityList);
                    // A result that arrives after the user has moved to another tab is cached but
                    // not shown, and no auto-pick runs.
                    if (currentLevel() != LEVEL_PROVINCE) {
                        break;
                    }
                    showLevel(LEVEL_PROVINCE);

                    // An auto-pick needs a non-empty province name and a successful location.
                    if (TextUtils.isEmpty(user.province_name) || !locationSuccess) {
                        break;
                    }

                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
                    int checkedIndex = radioGroup.indexOfChild(rb);
                    int rbCount = radioGroup.getChildCount();

                    // Searches the rows showLevel just handed to the adapter, and the first row
                    // with that name wins.
                    for (DistanceEntity distanceEntity : classSelectAdapter.getData()) {
                        if (distanceEntity.name.equals(user.province_name)) {
                            temp = distanceEntity;
                            break;
                        }
                    }

                    if (temp != null) {
                        // Takes the same path as a tap, so the city tab opens and its request is
                        // sent.
                        onLevelPicked(rb, checkedIndex, rbCount, temp);
                    }
                    break;
                case 31:
                    baseEntityList = (List<DistanceEntity>) absResult.getT();
                    cityItems.clear();
                    cityItems.addAll(baseEntityList);
                    // Shown only if the city tab is still the checked one.
                    if (currentLevel() == LEVEL_CITY) {
                        showLevel(LEVEL_CITY);
                    }
                    break;
                case 32:
                    baseEntityList = (List<DistanceEntity>) absResult.getT();
                    districtItems.clear();
                    districtItems.addAll(baseEntityList);
                    if (currentLevel() == LEVEL_DISTRICT) {
                        showLevel(LEVEL_DISTRICT);
                    }
                    break;
            }
        } else {
            showMessage(absResult.getMsg());
        }
    }

    /**
     * The index of the checked tab, capped at the selection size to match the clamp in loadLevel
     * and showLevel.
     */
    private int currentLevel() {
        int level = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        return Math.min(level, selectedData.size());
    }


}
