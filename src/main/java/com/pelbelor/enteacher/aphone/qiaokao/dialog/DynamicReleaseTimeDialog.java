/*
 * Bottom dialog offering three choices: release after audit, release at a set time, or cancel.
 * Each click goes first to an optional listener and then closes the dialog; views are bound in
 * onCreateView and unbound in onDestroyView.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class DynamicReleaseTimeDialog extends BaseFragmentDialog {

    private View.OnClickListener clickListener;

    /**
     * fragment构造方法
     *
     *
     * @return fragment
     */
    public static DynamicReleaseTimeDialog newInstance() {
        Bundle args = new Bundle();
        DynamicReleaseTimeDialog dialog = new DynamicReleaseTimeDialog();
        dialog.setArguments(args);

        dialog.setShowBottom(true);
        dialog.setCancelable(true);
        dialog.setOutCancel(false);
        return dialog;
    }

    /**
     * 设置点击监听
     *
     * @param listener 事件监听
     * @return 当前对话框
     */
    public DynamicReleaseTimeDialog setClickListener(View.OnClickListener listener) {
        // Returns this so it can be chained after newInstance.
        this.clickListener = listener;
        return this;
    }

    public DynamicReleaseTimeDialog showIn(FragmentActivity activity) {
        showDialog(activity.getSupportFragmentManager());
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_dyanmic_release_time;
    }


    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The unbinder is kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_release_after_audit, R.id.tv_release_by_time, R.id.tv_cancel})
    public void onViewClicked(View v) {
        // The listener runs before dismiss and gets the clicked view, so it can branch on its id;
        // with no listener the dialog just closes.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        // Each of the three bound ids closes the dialog after the listener has run.
        switch (v.getId()) {
            case R.id.tv_release_after_audit:
            case R.id.tv_release_by_time:
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
