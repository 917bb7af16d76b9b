/*
 * Shows a bottom sheet of options for adding content. A click on any of its six listed views is
 * passed to the listener set through setButtonListener, and then the sheet closes. The click
 * wiring is done by ButterKnife: onCreateView binds the view the base class inflates, and
 * onDestroyView unbinds it.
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

public class AddDynamicDialog extends BaseFragmentDialog {

    private View.OnClickListener buttonListener;
    Unbinder unbinder;

    /**
     * The arguments Bundle is empty; the sheet's placement and cancel behaviour are set through
     * the base class setters.
     */
    public static AddDynamicDialog create() {
        Bundle bundle = new Bundle();
        AddDynamicDialog dynamicDialog = new AddDynamicDialog();
        dynamicDialog.setArguments(bundle);
        dynamicDialog.setShowBottom(true);
        dynamicDialog.setCancelable(true);
        dynamicDialog.setOutCancel(false);
        return dynamicDialog;
    }

    /**
     * 设置弹窗按钮点击的回调
     */
    public AddDynamicDialog setButtonListener( View.OnClickListener okListener) {
        this.buttonListener = okListener;
        return this;
    }

    /**
     * Returns this so a caller can keep the reference after showing.
     */
    public AddDynamicDialog showDialog(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager());
        return this;
    }

    /**
     * Left empty because the clicks are wired by ButterKnife in onCreateView.
     */
    @Override
    public void bindView(ViewHolder viewHolder, BaseFragmentDialog baseDialog) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can remove the click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_add_dyanmic;
    }

    @OnClick({R.id.tv_by_works, R.id.tv_by_photo, R.id.tv_by_camera, R.id.tv_cancel, R.id.rl_by_works,R.id.tv_by_single_product})
    public void onViewClicked(View view) {
        if (buttonListener != null) {
            buttonListener.onClick(view);
        }

        switch (view.getId()) {
            case R.id.tv_by_works:
            case R.id.tv_by_photo:
            case R.id.tv_by_camera:
            case R.id.rl_by_works:
            case R.id.tv_by_single_product:
            case R.id.tv_cancel:
                this.dismiss();
                break;

            default:
                break;
        }
    }
}
