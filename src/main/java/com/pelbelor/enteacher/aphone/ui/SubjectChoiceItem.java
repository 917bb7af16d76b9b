/*
 * A checkable row that inflates rz_subject_item into itself and shows one subject's icon and name
 * next to a checkbox. Checked state is held by the inner CheckBox; setChecked also swaps the icon
 * between the subject's check and normal images. Only the SubjectEntity constructor supplies the
 * subject, and the XML constructors leave it null.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;

public class SubjectChoiceItem extends RelativeLayout implements Checkable {

    private ImageView icon;
    private TextView nameView;
    private CheckBox checkBox;

    private SubjectEntity subject;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubjectChoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SubjectChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The subject must be assigned before initView, which reads it to fill in the icon and name.
     */
    public SubjectChoiceItem(Context context, SubjectEntity subject) {
        super(context);
        this.subject = subject;
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this makes the inflated layout a child of this RelativeLayout, so the
        // lookups below search that subtree.
        View _View = LayoutInflater.from(context).inflate( R.layout.rz_subject_item, this, true);

        checkBox = (CheckBox) _View.findViewById(R.id.cb_subject_check);
        icon = (ImageView) _View.findViewById(R.id.iv_subject_icon);
        nameView = (TextView) _View.findViewById(R.id.tv_subject_name);

        if (subject != null) {
            icon.setImageResource(subject.getNormalIcon());
            nameView.setText(subject.subject_name);
        }
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // Reads subject for the icon, so this needs an instance built with a SubjectEntity.
        checkBox.setChecked(checked);
        if (checked) {
            icon.setImageResource(subject.getCheckIcon());
        } else {
            icon.setImageResource(subject.getNormalIcon());
        }
    }

    @Override
    public void toggle() {
        // Flips only the checkbox; the icon keeps its current image.
        checkBox.toggle();
    }
}
