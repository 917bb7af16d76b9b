/*
 * A bottom bar view that keeps a list of selected question types in step with HomeworkCache, shows
 * a count and summary text, and opens a half-screen popup listing the selections. The constructor
 * reads styled attributes, inflates the bar, then builds the popup, so the popup views exist
 * before any refresh touches them. selectType and loadSelectedItems change selectedItems, and
 * refresh then rebuilds the summary text, estimated time and button states in both the bar and the
 * popup. Removing or clearing entries in the popup also updates HomeworkCache, and the popup is
 * dismissed when nothing is left. The assign buttons either start the confirm-assign screen with
 * the estimated time or open the preview screen, depending on their label text.
 */
package com.pelbelor.enteacher.aphone.math.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.ConfirmAssignActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkPreviewMathActivity;
import com.pelbelor.enteacher.aphone.math.adapter.HomeworkBottomMathAdapter;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 描述： 底部预览用来显示题目详情
 */

public class HomeworkBottomBarMath extends FrameLayout implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Colour of the type count inside the HTML built by setTypeSummary.
     */
    private final String COLOR_00 = "#0ebeb3";

    private int assignIconRes;
    private int backgroundRes;

    private int backgroundColor;
    private int countColor;
    private int resultColor;
    private int resultMaxLines;
    private float iconSize;
    private float titleTextSize;
    private float resultTextSize;
    private int countIconRes;

    /**
     * Read from the attributes with a default of true, and applied to bookImage and countText in
     * initViews.
     */
    private boolean clickable;

    private LinearLayout containerLayout;      //底部预览栏

    private ImageView bookImage;        //左边图标

    // 请谨慎操作以下变量
    private TextView countText;         //中间显示题目数量的
    private TextView resultText;        //用来显示预估时间的
    private Button assignButton;        //布置作业按钮

    // 底部选择预览对话框
    private LinearLayout dialogContainerLayout;
    private ImageView dialogBookImage;        //左边图标
    private TextView dialogCountText;         //中间显示题目数量的
    private TextView dialogResultText;        //用来显示预估时间的
    private Button dialogAssignButton;        //布置作业按钮
    private TextView assignHomeworkText;

    private TextView summaryText;

    private HomeworkBottomMathAdapter adapter;

    /**
     * The popup's adapter holds this same list object, so each change must be followed by
     * notifyDataSetChanged. Entries are matched by item_type.
     */
    private List<HomeworkBottomBarEntity> selectedItems = new ArrayList<>();  // 已经选择的栏目
    private PopupWindow popupWindow;
    /**
     * The sum of spend_time over the selected types plus 59, recomputed by refreshSummary and
     * passed to ConfirmAssignActivity.
     */
    private int estimatedTime;

    public HomeworkBottomBarMath(Context context) {
        this(context,null);
    }

    public HomeworkBottomBarMath(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Sums sel_count across the selected types, so counts 3 and 5 give 8. The popup's assign
     * handlers require this sum to be positive.
     */
    private int getSelectedCount(){
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            count += selectedItems.get(i).sel_count;
        }
        return count;
    }

    /**
     * Builds the bar's result text from the selected names joined with a separator, adds a suffix
     * holding the number of types, then shortens the result. It also writes the type count to the
     * popup and recomputes estimatedTime. With no selection it shows a fixed text and leaves
     * estimatedTime unchanged.
     */
    private void refreshSummary(){
        if (selectedItems==null||selectedItems.size()==0){
            setResult("\u672a\u9009\u62e9\u9898\u76ee");
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        int totalTime = 0,totalCount = 0,length = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            totalTime += selectedItems.get(i).spend_time;
            // The last name gets no trailing separator.
            if (i==selectedItems.size()-1){
                stringBuffer.append(""+selectedItems.get(i).name);
            }else {
                stringBuffer.append(selectedItems.get(i).name+"\u3001");
            }
            totalCount += selectedItems.get(i).sel_count;
            length += selectedItems.get(i).name.length();
        }
        // If the names alone reach 10 characters, the buffer is cut to its first 8 characters plus
        // an ellipsis before the suffix is added.
        if (length>=10){
            stringBuffer.substring(0,8);
            stringBuffer.delete(8,stringBuffer.length());
            stringBuffer.append("...");
        }
        stringBuffer.append("\u7b49"+selectedItems.size()+"\u7c7b");
        length = stringBuffer.length();
        // Text of 13 or more characters keeps its first 7 and last 3 characters around an
        // ellipsis, so a 20-character text becomes 7 + 3 + 3 = 13 characters. A three-character
        // suffix, as with a one-digit type count, stays whole.
        if (length>=13){
            String head = stringBuffer.substring(0, 7);
            String tail = stringBuffer.substring(length - 3, length);
            setResult(head+"..."+tail);
        }else {
            setResult(stringBuffer.toString());
        }

        setTypeSummary(selectedItems.size(), totalCount);
        // Worked example: spend times 30 and 45 give 75, which is stored as 134. A selection whose
        // times sum to 0 still yields 59.
        totalTime += 59;
        estimatedTime = totalTime ;    // 预估时间需要避免出现0
    }

    /**
     * 设置底部预览栏目
     */
    private void createPreviewDialog(){
        // Inflates the popup layout, wires its buttons and list, and sets up the PopupWindow. The
        // constructor calls this once, so popupWindow and the dialog views are set before any
        // other method uses them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_homework_bottom_preview, null);
        TextView tvClear = (TextView) view.findViewById(R.id.tv_clear_all);         // 清空
        RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.rv_bottom_preview);   // 已选列表

        dialogContainerLayout = (LinearLayout) view.findViewById(R.id.ll_container);      //底部预览栏

        dialogBookImage = (ImageView) view.findViewById(R.id.iv_book);        //左边图标

        // 请谨慎操作以下变量
        dialogCountText = (TextView) view.findViewById(R.id.tv_count);         //中间显示题目数量的
        dialogResultText = (TextView) view.findViewById(R.id.tv_total_result);        //用来显示预估时间的
        dialogAssignButton = (Button) view.findViewById(R.id.tv_assignment);

        // Closing, or tapping the icon or the count inside the popup, only dismisses it. The
        // dismiss listener below then restores the window brightness.
        view.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialogBookImage.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        dialogCountText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        assignHomeworkText = (TextView) view.findViewById(R.id.tv_assign_homework);
        assignHomeworkText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starts the confirm screen only when the selected question total is positive.
                // Otherwise the tap is just tracked.
                if (getSelectedCount()>0){
                    ConfirmAssignActivity.startWithSpendTime(getContext(), estimatedTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialogAssignButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses first, then chooses by the button's label. The fixed assign label
                // opens the confirm screen when questions are selected, and any other label opens
                // the preview screen without checking the selection.
                popupWindow.dismiss();
                if ("\u5e03\u7f6e\u4f5c\u4e1a".equals(dialogAssignButton.getText())) {
                    if (getSelectedCount()>0){
                        ConfirmAssignActivity.startWithSpendTime(getContext(), estimatedTime);
                    }
                } else {
                    HomeworkPreviewMathActivity.start(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter gets the same list object, so the clears and removals below appear in the
        // popup after notifyDataSetChanged.
        adapter = new HomeworkBottomMathAdapter(getContext(),selectedItems);
        adapter.setOnItemChildClickListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);

        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears the cache before the local list so that both end up empty, and refresh
                // then shows the empty state.
                HomeworkCache.clearAll(false);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                refresh();
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindow_anim_up_down_100p);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Full screen width and half the screen height, both taken from the default display.
        popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
        popupWindow.setHeight(wm.getDefaultDisplay().getHeight()/2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 dimming set in onClick. This cast requires the view's context to
                // be a BaseActivity.
                BaseActivity activity = (BaseActivity) getContext();
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Reads the styled attributes, each with a default, before inflating the views so that
     * initViews can apply colours, sizes and clickability. The popup is built last, and after that
     * the selection methods can be called.
     */
    public HomeworkBottomBarMath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_select_result_math, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeworkBottomBarMath);

        assignIconRes = typedArray.getResourceId(7, R.mipmap.ic_assign_homework);
        clickable = typedArray.getBoolean(3, true);
        countColor = typedArray.getColor(4, 0xffffffff);
        iconSize = typedArray.getDimension(6, DensityUtils.dp2px(context, 8f));
        countIconRes = typedArray.getResourceId(5, R.mipmap.ic_homework_count);
        resultColor = typedArray.getColor(8, context.getResources().getColor(R.color.black_text_color3));
        resultTextSize = typedArray.getDimension(10, DensityUtils.dp2px(context, 14f));
        resultMaxLines = typedArray.getInt(9, 2);
        backgroundColor = typedArray.getColor(0, 0xffffffff);
        titleTextSize = typedArray.getDimension(2, DensityUtils.dp2px(context, 14f));
        backgroundRes = typedArray.getResourceId(1, R.drawable.shape_radius_8000d5c8_16dp);

        // The TypedArray is recycled only after all values have been read, since it must not be
        // read afterwards.
        typedArray.recycle();
        initViews(view);
        addView(view);
        createPreviewDialog();

    }

    /**
     * Finds the bar's views in the inflated layout, hooks up their click handlers and applies the
     * attribute values.
     */
    private void initViews(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);      //底部预览栏

        bookImage = (ImageView) view.findViewById(R.id.iv_book);        //左边图标

        // 请谨慎操作以下变量
        countText = (TextView) view.findViewById(R.id.tv_count);         //中间显示题目数量的
        resultText = (TextView) view.findViewById(R.id.tv_total_result);        //用来显示预估时间的
        assignButton = (Button) view.findViewById(R.id.tv_assignment);
        bindClickListeners();
        bookImage.setClickable(clickable);
        countText.setTextColor(countColor);
        countText.setClickable(clickable);
        resultText.setTextColor(resultColor);
        // getDimension returns resultTextSize in pixels, so it is converted to sp, the default
        // unit of setTextSize.
        resultText.setTextSize(DensityUtils.px2sp(getContext(), resultTextSize));
        resultText.setMaxLines(resultMaxLines);
    }

    private void setupAssignClick() {
        assignButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The label decides the action: the fixed assign label leads to the confirm screen
                // and any other label to the preview screen. Both paths need at least one selected
                // type, or else a toast is shown.
                if ("\u5e03\u7f6e\u4f5c\u4e1a".equals(assignButton.getText())) {
                    if (selectedItems.size() > 0) {    // 本地已经加入了作业
                        ConfirmAssignActivity.startWithSpendTime(getContext(), estimatedTime);
                    } else {
                        ToastUtils.showTextToast("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u9898\u76ee");
                    }
                } else {
                    if (selectedItems.size() > 0) {
                        HomeworkPreviewMathActivity.start(getContext());
                    } else {
                        ToastUtils.showTextToast("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u9898\u76ee");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindClickListeners() {
        // The count, book icon and result text all open the popup through onClick.
        countText.setOnClickListener(this);
        bookImage.setOnClickListener(this);
        resultText.setOnClickListener(this);
        setupAssignClick();
    }

    private void setCalculateTime(int time) {
        // Integer division truncates, so 119 gives 1 and 59 gives 0. A result of 0 or less shows
        // the same fixed text as an empty selection.
        int min = time / 60;
        if (min <= 0) {
            setResult("\u672a\u9009\u62e9\u9898\u76ee");
        } else {
            setResult("\u9884\u8ba1" + min + "\u5206\u949f");
        }
    }

    private void updateSelection(HomeworkBottomBarEntity entity) {
        // Merges one entity from the cache into selectedItems by item_type. A positive sel_count
        // either updates the matching entry's count, time and name in place or appends the entity.
        // Zero or less removes the entry and also removes it from HomeworkCache.
        if (entity.sel_count > 0) {
            boolean isFind = false;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).item_type == entity.item_type) {
                    isFind = true;
                    selectedItems.get(i).sel_count = entity.sel_count;
                    selectedItems.get(i).spend_time = entity.spend_time;
                    selectedItems.get(i).name = entity.name;
                    break;
                }
            }
            if (!isFind){
                selectedItems.add(entity);
            }
        } else {
            // The loop runs backwards and stops at the first match, so at most one entry is
            // removed.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i).item_type == entity.item_type) {
                    selectedItems.remove(i);
                    HomeworkCache.removeItem(entity.item_type, false);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void loadSelectedItems() {
        // Replaces the contents of the local list with the cache's list. The list object itself is
        // kept because the adapter holds it.
        selectedItems.clear();
        selectedItems.addAll(HomeworkCache.getBottomBarList());
        adapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * 选择一个题目类型
     *
     * @param type 题目类型
     */
    public void selectType(int type) {
        // Reads the current cached state for this type, which updateSelection then adds, updates
        // or removes before the redraw.
        HomeworkBottomBarEntity entity = HomeworkCache.getBottomBar(type);
        updateSelection(entity);
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With nothing selected, the popup is not shown and the click is only tracked.
        if (selectedItems.size() == 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // While the bar's button shows the fixed assign label, the popup's own assign button is
        // hidden, leaving the popup's separate assign text as its action.
        if ("\u5e03\u7f6e\u4f5c\u4e1a".equals(assignButton.getText())) {
            dialogAssignButton.setVisibility(INVISIBLE);
        }
        // Shows the popup at the bottom and dims the activity window to 0.6 alpha. The dismiss
        // listener restores the alpha to 1.0.
        popupWindow.showAtLocation(containerLayout, Gravity.BOTTOM,0,0);
        BaseActivity activity = (BaseActivity) getContext();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the remove icon does anything. Its entry leaves the cache and then the local list
        // by position, the views refresh, and the popup closes once the list is empty.
        if (view.getId() == R.id.iv_remove){
            HomeworkCache.removeItem(selectedItems.get(position).item_type, true);
            selectedItems.remove(position);
            this.adapter.notifyDataSetChanged();
            refresh();
            if (selectedItems.size()==0){
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 根据已选数量更新按钮状态
     */
    void updateButtonStates() {
        // Uses the number of selected types, not questions. Any type makes all three assign
        // controls selected and clickable and shows both counts, while none hides the counts and
        // disables the controls. The count shown is this type count.
        int count = selectedItems.size();
        if (count > 0) {
            dialogAssignButton.setSelected(true);
            dialogAssignButton.setClickable(true);
            assignHomeworkText.setSelected(true);
            assignHomeworkText.setClickable(true);
            assignButton.setSelected(true);
            assignButton.setClickable(true);
            countText.setVisibility(VISIBLE);
            dialogCountText.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(INVISIBLE);
            dialogCountText.setVisibility(INVISIBLE);
            dialogAssignButton.setSelected(false);
            dialogAssignButton.setClickable(false);
            assignHomeworkText.setSelected(false);
            assignHomeworkText.setClickable(false);
            assignButton.setSelected(false);
            assignButton.setClickable(false);
        }
        setCount(count);
    }

    public void setTypeSummary(int typeCount,int allCount){
        // Only typeCount is shown: it is wrapped in a font tag coloured COLOR_00 and parsed by
        // Html.fromHtml into the popup's result text.
        String typeStr = "<font color='" + COLOR_00 + "'>"+typeCount+"</font>";

        dialogResultText.setText(Html.fromHtml("\u603b\u8ba1" + typeStr + "\u7c7b"));
    }

    public void setAssign(String name) {
        // Sets the same label on both assign buttons, and this label is what the click handlers
        // compare against.
        assignButton.setText(name);
        dialogAssignButton.setText(name);
    }

    /**
     * 设置底部已做的数量
     */
    public void setCount(int pagesCount) {
        // Negative counts are clamped to 0 before being written to both count views.
        if (pagesCount < 0) {
            pagesCount = 0;
        }
        countText.setText("" + pagesCount);
        dialogCountText.setText("" + pagesCount);
    }

    /**
     * 设置底部结果文本
     *
     * @param string 底部结果
     */
    public void setResult(String string) {
        // Updates only the bar's result text, not the popup's.
        resultText.setText(string);
    }


    /**
     * 刷新 控件显示状态
     */
    void refresh() {
        // The summary runs first so the summary text and estimatedTime are current, then the
        // button states and counts are updated.
        refreshSummary();
        updateButtonStates();
    }
}
