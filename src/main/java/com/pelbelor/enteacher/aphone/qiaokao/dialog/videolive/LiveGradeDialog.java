/*
 * Shows a grade picker whose check boxes are found by walking the inflated layout, labelled from
 * gradeNames in the order they are found, and pre-checked from a JSON id list passed in the
 * arguments. Each check change adds or removes that box's id in a shared sorted set. Confirm turns
 * the set into an id string and a joined name string, hands both to the listener, then closes.
 * newInstance must supply the arguments before bindView runs, and the listener has to be set
 * before confirm to receive anything.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.videolive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.JsonHp;

public class LiveGradeDialog extends BaseFragmentDialog {
    /**
     * Filled by collectCheckBoxes in layout traversal order, and that order decides which grade
     * each box gets; cleared at the start of each bindView so boxes are not appended twice.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * The label at index i goes on the i-th collected box, whose id is i + 1; confirm maps an id
     * back with id - 1.
     */
    private String[] gradeNames = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二",
            "初三", "高一", "高二", "高三"};
    /**
     * May stay null, in which case confirm only closes the dialog.
     */
    private GradeSelectListener onCheckedListener;

    // grade ids are 1-based positions in gradeNames
    private TreeSet<Integer> selectedGrades = new TreeSet<>();
    /**
     * One listener instance is shared by every box, so all of them feed the same selectedGrades
     * set, which as a TreeSet yields ids in ascending order whatever the click order.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onCheckChanged;

    /**
     * Pre-order, depth-first walk: a CheckBox is taken without looking inside it, a ViewGroup is
     * searched child by child, and any other view is ignored.
     */
    private void collectCheckBoxes(View view) {
        if (view instanceof CheckBox) {
            checkBoxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectCheckBoxes(viewGroup.getChildAt(i));
            }
        }
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // Arrays.toString over the sorted set gives a JSON-style list, e.g. ids 5 then 2 checked
        // gives "[2, 5]", and an empty set gives "[]"; bindView can parse either back with Gson.
        String ids = Arrays.toString(selectedGrades.toArray());
        StringBuilder stringBuilder = new StringBuilder();
        for (Object o : selectedGrades) {
            try {
                // Unboxes the Integer; an id outside 1..12 makes the array index throw, the catch
                // skips it, so it appears in ids but not in names.
                int id = (int) o;
                String name = gradeNames[id - 1];
                // A full-width comma goes before every name; the leading one is removed
                // afterwards.
                stringBuilder.append("，");
                stringBuilder.append(name);
            } catch (Throwable ignore) {
            }

        }
        // E.g. ids 2 and 5 build "，二年级，五年级", and substring(1) leaves "二年级，五年级"; with nothing
        // selected the builder is empty and "" is passed.
        String names = stringBuilder.length() > 0 ? stringBuilder.substring(1) : stringBuilder.toString();
        if (onCheckedListener != null) {
            onCheckedListener.onGradesSelected(ids, names);
        }
        // The listener runs before the dialog is dismissed.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // The tag was stored as Integer i + 1 and round-trips through toString; a box with no
            // tag throws, is caught, and leaves the selection unchanged. Adding or removing an id
            // twice has no further effect on the set.
            int gradeId = Integer.valueOf(buttonView.getTag().toString());
            if (isChecked) {
                selectedGrades.add(gradeId);
            } else {
                selectedGrades.remove(gradeId);
            }
        } catch (Throwable ignore) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Expects a JSON array of ints such as "[2, 5]"; null or "" leaves nothing pre-checked.
        String ids = getArguments().getString(DEFAULT_CHECKED);
        if (!TextUtils.isEmpty(ids)) {
            List<Integer> list = JsonHp.getGson().fromJson(ids, new TypeToken<List<Integer>>() {
            }.getType());
            // Merged into the existing set, so duplicate ids collapse into one.
            selectedGrades.addAll(list);
        }
        holder.setOnClickListener2(R.id.tv_btn_cancel, this::onCancelClick);
        holder.setOnClickListener2(R.id.tv_btn_confirm, this::onConfirmClick);
        // Clearing first keeps a repeated bindView from collecting the same boxes again.
        checkBoxes.clear();
        collectCheckBoxes(holder.getItemView());
        for (int i = 0; i < checkBoxes.size(); i++) {
            // Boxes beyond the twelfth get no label, tag or listener; with fewer than twelve boxes
            // the later grades cannot be chosen.
            if (i < gradeNames.length) {
                CheckBox checkBox = checkBoxes.get(i);
                checkBox.setText(gradeNames[i]);
                checkBox.setTag(i + 1);
                // On the first bind the listener is attached only after the initial state is set,
                // so pre-checking does not pass through onCheckChanged; the id is already in the
                // set.
                checkBox.setChecked(selectedGrades.contains(i + 1));
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    }

    /**
     * Returns this so it can be chained onto newInstance.
     */
    public LiveGradeDialog setOnCheckedListener(GradeSelectListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_live_grade;
    }

    /**
     * Stores the JSON id list under DEFAULT_CHECKED for bindView, lets outside taps cancel, and
     * passes a width of 400 to the base dialog.
     */
    public static LiveGradeDialog newInstance(String grades) {
        Bundle bundle = new Bundle();
        bundle.putString(DEFAULT_CHECKED, grades);
        LiveGradeDialog instance = new LiveGradeDialog();
        instance.setOutCancel(true);
        instance.setArguments(bundle);
        instance.setWidth(400, false);
        return instance;
    }

    private static final String DEFAULT_CHECKED = "DEFAULT_CHECKED";

    public interface GradeSelectListener {
        void onGradesSelected(String ids, String names);
    }
}
