/*
 * Binds StudentReportActivity's rvStuReport field to the R.id.rv_stu_report RecyclerView and
 * clears it on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentReportActivity_ViewBinding implements Unbinder {
	private StudentReportActivity target;

	@UiThread
	public StudentReportActivity_ViewBinding(StudentReportActivity target) {
		// Searches the whole window through its decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public StudentReportActivity_ViewBinding(StudentReportActivity target, View source) {
		this.target = target;

		// Throws if the view is missing or of another type.
		target.rvStuReport = Utils.findRequiredViewAsType(source, R.id.rv_stu_report, "field 'rvStuReport'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StudentReportActivity target = this.target;
		// A second unbind throws, because target is already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvStuReport = null;
	}
}
