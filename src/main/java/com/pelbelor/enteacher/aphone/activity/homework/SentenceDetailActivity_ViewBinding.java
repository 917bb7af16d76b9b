/*
 * Binds SentenceDetailActivity's rvContent field to the R.id.rv_content view and clears it again
 * on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class SentenceDetailActivity_ViewBinding implements Unbinder {
	private SentenceDetailActivity target;

	@UiThread
	public SentenceDetailActivity_ViewBinding(SentenceDetailActivity target) {
		// Searches the whole window through its decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SentenceDetailActivity_ViewBinding(SentenceDetailActivity target, View source) {
		this.target = target;

		// Throws if the view is missing or is not a RecyclerView.
		target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SentenceDetailActivity target = this.target;
		// A second unbind throws, because target is already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvContent = null;
	}
}
