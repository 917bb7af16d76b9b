/*
 * A bottom-sheet dialog lets the user pick one of two invite options and confirm the choice.
 * onBindView looks up the two option rows, their check icons, the cancel and confirm views and an
 * empty area, sends all their clicks to onClick, and starts with the first option selected.
 * Tapping a row calls selectType, which records the choice in selectedType and moves the highlight
 * and check mark. Confirm passes selectedType to the registered listener and closes the dialog;
 * cancel or the empty area close it without a callback.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.base.BaseBottomDialogFragment;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;

public class InviteStudentDialog extends BaseBottomDialogFragment implements View.OnClickListener
{
    /**
     * These values are reported to the listener, and they differ from the 0/1 row index that
     * selectType takes.
     */
    private static final int TYPE_FIRST=1;
    private static final int TYPE_SECOND=2;

    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;

    private ImageView firstCheck;
    private ImageView secondCheck;
    /**
     * Holds TYPE_FIRST or TYPE_SECOND, and stays 0 until resetSelection runs in onBindView.
     */
    private int selectedType;
    private ImageView cancelView;

    private TextView confirmView;
    private View emptySpaceView;

    /**
     * Maps a row index to a type: 0 gives TYPE_FIRST (1) and 1 gives TYPE_SECOND (2), while any
     * other index changes nothing. The chosen row gets the gray background and a visible check;
     * the other row turns white and its check becomes INVISIBLE, so the row keeps its layout
     * space. The views must already be bound by onBindView.
     */
    private void selectType(int type)
    {
        switch (type)
        {
            case 0:
                selectedType=TYPE_FIRST;
                firstLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_F7F8F9));
                secondLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                firstCheck.setVisibility(View.VISIBLE);
                secondCheck.setVisibility(View.INVISIBLE);
                break;
            case 1:
                selectedType=TYPE_SECOND;
                secondLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_F7F8F9));
                firstLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                secondCheck.setVisibility(View.VISIBLE);
                firstCheck.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void resetSelection()
    {
        selectType(0);
    }

    @Override
    public void onBindView(ViewHolder holder, BaseBottomDialogFragment dialog)
    {
        firstLayout=(RelativeLayout) holder.findView(R.id.rl_invite_first);
        secondLayout=(RelativeLayout) holder.findView(R.id.rl_invite_two);
        firstCheck=(ImageView) holder.findView(R.id.img_verfi_first);
        secondCheck=(ImageView) holder.findView(R.id.img_verfi_two);
        cancelView=(ImageView) holder.findView(R.id.img_cancel);
        confirmView=(TextView) holder.findView(R.id.tv_invite_confirm);
        emptySpaceView=holder.findView(R.id.empty_space);
        emptySpaceView.setOnClickListener(this);
        holder.setOnClickListener2(R.id.rl_invite_first,this);
        holder.setOnClickListener2(R.id.rl_invite_two,this);
        holder.setOnClickListener2(R.id.img_cancel,this);
        holder.setOnClickListener2(R.id.tv_invite_confirm,this);
        // Every new binding starts on the first option, so confirming without any tap reports
        // TYPE_FIRST.
        resetSelection();
    }
    /**
     * Optional; when it is null, confirm still closes the dialog but reports nothing.
     */
    OnInviteConfirmListener listener;
    public void setOnInviteConfirmListener(OnInviteConfirmListener listener)
    {
        this.listener=listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_cancel://取消
                // dismissAllowingStateLoss closes the dialog even after the host state was saved,
                // a case in which plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.empty_space://取消
                dismissAllowingStateLoss();
                break;
            case R.id.rl_invite_first://选择第一项
                selectType(0);
                break;
            case R.id.rl_invite_two://选择第二项
                selectType(1);
                break;
            case R.id.tv_invite_confirm://确定提交
                // The listener runs before the dismiss and receives the type last set by
                // selectType.
                if(listener!=null)
                {
                    listener.onConfirm(selectedType);
                }
                dismissAllowingStateLoss();
                break;
        }
        // Runs after the switch for every click, including the clicks that closed the dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStart() {
        // The bottom-display flag is set before super.onStart(), so it is already set when the
        // base start code runs.
        setShowBottom(true);
        super.onStart();
    }

    public interface OnInviteConfirmListener
    {
        void onConfirm(int type);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_invitestudent_layout;
    }
}
