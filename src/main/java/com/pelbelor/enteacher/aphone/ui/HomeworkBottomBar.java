/*
 * A bottom bar for choosing homework questions that shows how many question types are selected, a
 * shortened summary of their names, and an assign or preview button. Tapping the count, icon or
 * summary opens a half-screen popup that lists the selected types; in the popup each type can be
 * removed, or all can be cleared. The bar, the popup adapter and HomeworkDataCache stay in step
 * through selectedItems. reloadSelected copies every entry from the cache, selectType merges one
 * type, and removals update both the list and the cache. Each change ends in refreshAll, which
 * rebuilds the summary, resultTime and the button states. The button label decides the action:
 * "布置作业" ("assign homework") opens assignment confirmation, and any other label opens a preview
 * screen chosen by subject.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.app.Activity;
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
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.ConfirmAssignActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkPreviewActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkBottomAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkBottomBarEntity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkPreviewMathActivity;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseActivity;

/**
 * 作业选题底部结果栏
 */
public class HomeworkBottomBar extends FrameLayout implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Colour used by setTypeCount to highlight the type count in the popup.
     */
    private final String highlightColor = "#0ebeb3";
    /**
     * Holds one entry per item_type. The popup adapter holds this same list instance, so changes
     * here appear after notifyDataSetChanged.
     */
    private List<HomeworkBottomBarEntity> selectedItems = new ArrayList<>();
    private LinearLayout bottomContainer;
    private LinearLayout previewContainer;
    private ImageView bookIcon;
    private ImageView previewBookIcon;
    private TextView countText;
    private TextView resultText;
    private Button assignButton;
    private TextView previewCountText;
    private TextView previewResultText;
    private TextView summaryText;
    private Button previewAssignButton;
    private TextView previewAssignText;
    /**
     * Total spend_time plus 59, set by updateResult and passed to ConfirmAssignActivity.
     */
    private int resultTime;
    private HomeworkBottomAdapter adapter;
    private PopupWindow popupWindow;
    private int assignIcon;
    private boolean clickable;
    private int countColor;
    private float iconSize;
    private int countIcon;
    private int resultColor;
    private float resultTextSize;
    private int resultMaxLines;
    private int previewColor;
    private float countSize;
    private int drawableRes;

    public HomeworkBottomBar(Context context) {
        this(context, null);
    }

    /**
     * Adds sel_count over all types; for example, types with 3 and 5 questions give 8. A zero
     * total blocks assignment from the popup.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int index = 0; index < selectedItems.size(); index++) {
            count += selectedItems.get(index).sel_count;
        }
        return count;
    }

    /**
     * When nothing is selected, it shows the "no questions selected" placeholder and returns
     * early, leaving resultTime and the popup's type count unchanged. Otherwise it joins the names
     * with "、" and adds up spend_time, sel_count and the name lengths.
     */
    private void updateResult() {
        if (selectedItems == null || selectedItems.size() == 0) {
            setResult("未选择题目");
            return;
        }
        StringBuffer resultNameTemp = new StringBuffer();
        int resultTime = 0;
        int total = 0;
        int typeLength = 0;
        for (int index = 0; index < selectedItems.size(); index++) {
            resultTime += selectedItems.get(index).spend_time;
            if (index == selectedItems.size() - 1) {
                resultNameTemp.append(selectedItems.get(index).name + "");
            } else {
                resultNameTemp.append(selectedItems.get(index).name + "、");
            }
            total += selectedItems.get(index).sel_count;
            typeLength += selectedItems.get(index).name.length();
        }
        // When the names total 10 or more characters, the joined text is cut to its first 8
        // characters and "..." is added. For example, "ABCDE" and "FGHIJ" become "ABCDE、FG...",
        // and the next line makes it "ABCDE、FG...等2类" (14 characters).
        if (typeLength >= 10) {
            resultNameTemp.substring(0, 8);
            resultNameTemp.delete(8, resultNameTemp.length());
            resultNameTemp.append("...");
        }
        resultNameTemp.append("等" + selectedItems.size() + "类");
        int nameLength = resultNameTemp.length();
        String resultName;
        // Text longer than 20 characters keeps its first 7 and last 3 characters around "...", so
        // the ending "类" suffix stays visible; a 22-character text becomes 13.
        if (nameLength > 20) {
            resultName = resultNameTemp.substring(0, 7) + "..." + resultNameTemp.substring(nameLength - 3, nameLength);
        } else {
            resultName = resultNameTemp.toString();
        }
        setResult(resultName);
        setTypeCount(selectedItems.size(), total);
        // Adding 59 means a later integer division by 60 rounds up; for example, 61 + 59 = 120,
        // and 120 / 60 = 2.
        this.resultTime = resultTime + 59;
    }

    /**
     * Runs once from the constructor. The popup layout repeats the bar's header ids, so the
     * preview fields mirror the bar's fields; tapping the icon or count in the popup closes it.
     */
    private void initPreviewPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_homework_bottom_preview, null);
        TextView clearAllTv = (TextView) contentView.findViewById(R.id.tv_clear_all);
        RecyclerView bottomPreviewRv = (RecyclerView) contentView.findViewById(R.id.rv_bottom_preview);
        previewContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
        previewBookIcon = (ImageView) contentView.findViewById(R.id.iv_book);
        previewCountText = (TextView) contentView.findViewById(R.id.tv_count);
        previewResultText = (TextView) contentView.findViewById(R.id.tv_total_result);
        previewAssignButton = (Button) contentView.findViewById(R.id.tv_assignment);
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        previewBookIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        previewCountText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        previewAssignText = (TextView) contentView.findViewById(R.id.tv_assign_homework);
        previewAssignText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens confirmation without dismissing the popup, and only when at least one
                // question is selected.
                if (getSelectedCount() > 0) {
                    ConfirmAssignActivity.startWithSpendTime(getContext(), resultTime);
                }
            }
        });
        previewAssignButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the next screen opens.
                popupWindow.dismiss();
                if ("布置作业".equals(previewAssignButton.getText())) {
                    EventTracker.trackChooseViewWorkPage("布置作业");
                    if (getSelectedCount() > 0) {
                        ConfirmAssignActivity.startWithSpendTime(getContext(), resultTime);
                    }
                } else {
                    // Any exception from event tracking is swallowed, so navigation still happens.
                    try {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("BtnType", "选好了，去看看");
                        EventTracker.trackEventWithParams("QuJiaoTASNextTextbookChoosePage", hashMap);
                    } catch (Exception e) {

                    }
                    // Subject id 1 opens the math preview; every other subject opens the general
                    // preview.
                    if (App.getCurrentUser().homework_subject_id == 1) {
                        // 数学学科
                        HomeworkPreviewMathActivity.start(getContext());
                    } else {
                        HomeworkPreviewActivity.start(getContext());
                    }
                }
            }
        });
        // The adapter gets selectedItems itself, not a copy, so clears and removals below reach
        // it.
        adapter = new HomeworkBottomAdapter(getContext(), selectedItems);
        adapter.setOnItemChildClickListener(this);
        bottomPreviewRv.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPreviewRv.setAdapter(adapter);
        clearAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared before the local list, and refreshAll then shows the empty
                // state before the popup closes.
                HomeworkDataCache.clearSelectedData(false);
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                refreshAll();
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindow_anim_up_down_100p);
        // This colour value has zero alpha, so the popup background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The popup is full display width and half its height; for example, a 1080x1920 display
        // gives 1080x960.
        popupWindow.setWidth(wm.getDefaultDisplay().getWidth());
        popupWindow.setHeight(wm.getDefaultDisplay().getHeight() / 2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context must be a BaseActivity for this cast. Restoring alpha to 1 undoes
                // the 0.6 dimming applied in onClick.
                Activity activity = (BaseActivity) getContext();
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    public HomeworkBottomBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Applies the styled values read in the constructor, so it must run after they are read. px2sp
     * converts the pixel dimension into the sp unit that setTextSize uses by default.
     */
    private void bindViews(View v) {
        bottomContainer = (LinearLayout) v.findViewById(R.id.ll_container);
        bookIcon = (ImageView) v.findViewById(R.id.iv_book);
        countText = (TextView) v.findViewById(R.id.tv_count);
        resultText = (TextView) v.findViewById(R.id.tv_total_result);
        assignButton = (Button) v.findViewById(R.id.tv_assignment);
        setClickListeners();
        bookIcon.setClickable(clickable);
        countText.setTextColor(countColor);
        countText.setClickable(clickable);
        resultText.setTextColor(resultColor);
        resultText.setTextSize(DensityUtils.px2sp(getContext(), resultTextSize));
        resultText.setMaxLines(resultMaxLines);
    }

    /**
     * The action depends on the label set through setAssign, and both branches show the "select at
     * least one question" toast when nothing is selected.
     */
    private void setAssignClickListener() {
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("布置作业".equals(assignButton.getText())) {
                    if (selectedItems.size() > 0) {
                        ConfirmAssignActivity.startWithSpendTime(getContext(), resultTime);
                    } else {
                        ToastUtils.showTextToast("请至少选择一个题目");
                    }
                } else {
                    if (selectedItems.size() > 0) {
                        if (App.getCurrentUser().homework_subject_id == 1) {
                            // 数学学科
                            HomeworkPreviewMathActivity.start(getContext());
                        } else {
                            HomeworkPreviewActivity.start(getContext());
                        }
                    } else {
                        ToastUtils.showTextToast("请至少选择一个题目");
                    }
                }
            }
        });
    }

    private void setClickListeners() {
        countText.setOnClickListener(this);
        bookIcon.setOnClickListener(this);
        resultText.setOnClickListener(this);
        setAssignClickListener();
    }

    /**
     * Divides by 60 with truncation: 125 gives "预计2分钟" ("about 2 minutes"), and anything below 60
     * shows the placeholder.
     */
    private void setCalculateTime(int time) {
        int resultTime = time / 60;
        if (resultTime <= 0) {
            setResult("未选择题目");
        } else {
            setResult("预计" + resultTime + "分钟");
        }
    }

    /**
     * A positive sel_count updates the entry with the same item_type in place, or appends the item
     * if none exists. A zero or negative count removes that entry from the list and from the
     * cache, and does nothing if the type is absent.
     */
    private void updateEntity(HomeworkBottomBarEntity item) {
        if (item.sel_count > 0) {
            boolean exisited = false;
            for (int index = 0; index < selectedItems.size(); index++) {
                if (selectedItems.get(index).item_type == item.item_type) {
                    selectedItems.get(index).sel_count = item.sel_count;
                    selectedItems.get(index).spend_time = item.spend_time;
                    selectedItems.get(index).name = item.name;
                    exisited = true;
                    break;
                }
            }
            if (!exisited) {
                selectedItems.add(item);
            }
        } else {
            for (int index = selectedItems.size() - 1; index >= 0; index--) {
                if (selectedItems.get(index).item_type == item.item_type) {
                    selectedItems.remove(index);
                    HomeworkDataCache.removeSelectedItem(item.item_type, false);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新加载选中列表
     */
    public void reloadSelected() {
        // Replaces the contents rather than the list object, so the adapter keeps pointing at the
        // same list.
        selectedItems.clear();
        selectedItems.addAll(HomeworkDataCache.getBottomBarEntities());
        adapter.notifyDataSetChanged();
        refreshAll();
    }

    /**
     * 新增或更新指定类型数据
     */
    public void selectType(int type) {
        // The cache must return an entity for this type, because updateEntity reads its sel_count
        // at once.
        HomeworkBottomBarEntity newData = HomeworkDataCache.getBottomBarEntity(type);
        updateEntity(newData);
        refreshAll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // With nothing selected the popup does not open. In assign mode the popup's own button is
        // hidden but still takes its space, and the activity window is dimmed to 0.6 until
        // dismiss.
        if (selectedItems.size() == 0) {
            return;
        }
        if ("布置作业".equals(assignButton.getText())) {
            previewAssignButton.setVisibility(INVISIBLE);
        }
        popupWindow.showAtLocation(bottomContainer, Gravity.BOTTOM, 0, 0);
        Activity activity = (BaseActivity) getContext();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the remove icon reacts. The entry is removed from the cache and then from the list
        // at that position, and the popup closes when the last entry goes.
        if (view.getId() == R.id.iv_remove) {
            HomeworkDataCache.removeSelectedItem(selectedItems.get(position).item_type, true);
            selectedItems.remove(position);
            this.adapter.notifyDataSetChanged();
            refreshAll();

            if (selectedItems.size() == 0) {
                popupWindow.dismiss();
            }
        }
    }

    void refreshButtons() {
        // The count shown is the number of selected types, not the sum of sel_count.
        int count = selectedItems.size();
        if (count > 0) {
            previewAssignButton.setSelected(true);
            previewAssignButton.setClickable(true);
            previewAssignText.setSelected(true);
            previewAssignText.setClickable(true);
            assignButton.setSelected(true);
            assignButton.setClickable(true);
            countText.setVisibility(VISIBLE);
            previewCountText.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(INVISIBLE);
            previewCountText.setVisibility(INVISIBLE);
            previewAssignButton.setSelected(false);
            previewAssignButton.setClickable(false);
            previewAssignText.setSelected(false);
            previewAssignText.setClickable(false);
            assignButton.setSelected(false);
            assignButton.setClickable(false);
        }
        setCount(count);
    }


    /**
     * Builds HTML so the type number is coloured; for example, type 3 shows "总计3类" ("3 types in
     * total") with the 3 highlighted.
     */
    public void setTypeCount(int type, int total) {
        String resultHiglight = "<font color='" + highlightColor + "'>" + type + "</font>";
        previewResultText.setText(Html.fromHtml("总计" + resultHiglight + "类"));
    }

    public void setAssign(String assignText) {
        assignButton.setText(assignText);
        previewAssignButton.setText(assignText);
    }

    public void setCount(int count) {
        // Negative counts are shown as 0.
        if (count < 0) {
            count = 0;
        }
        countText.setText(count + "");
        previewCountText.setText(count + "");
    }

    public void setResult(String result) {
        resultText.setText(result);
    }

    /**
     * The summary is rebuilt before the buttons and counts are refreshed.
     */
    void refreshAll() {
        updateResult();
        refreshButtons();
    }

    public HomeworkBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Custom attributes are read by index, each with a default when unset. They must be read
        // before bindViews applies them, and the popup and its adapter are built last, before any
        // selectType or reload call.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_select_result, null);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeworkBottomBar);
        assignIcon = ta.getResourceId(7, R.mipmap.ic_assign_homework);
        clickable = ta.getBoolean(3, true);

        countColor = ta.getColor(4, 0xFFFFFFFF);
        iconSize = ta.getDimension(6, DensityUtils.dip2px(context, 8f));
        countIcon = ta.getResourceId(5, R.mipmap.ic_homework_count);

        resultColor = ta.getColor(8, context.getResources().getColor(R.color.black_text_color3));
        resultTextSize = ta.getDimension(10, DensityUtils.dip2px(context, 14f));
        resultMaxLines = ta.getInt(9, 2);

        previewColor = ta.getColor(0, 0xFFFFFFFF);
        countSize = ta.getDimension(2, DensityUtils.dip2px(context, 14f));
        drawableRes = ta.getResourceId(1, R.drawable.shape_radius_8000d5c8_16dp);

        // Recycled once every value has been copied into fields.
        ta.recycle();

        bindViews(view);
        addView(view);
        initPreviewPopup();
    }
}
