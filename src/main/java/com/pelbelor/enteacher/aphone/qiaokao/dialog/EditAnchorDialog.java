/*
 * Bottom dialog that edits an AnchorEntity passed in as a Parcelable argument. Two radio groups
 * write its type (1 album video, 2 local image) and view_type (1 optional, 2 forced) onto the
 * entity read from the arguments, and confirm hands that entity to the listener before dismissing.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class EditAnchorDialog extends BaseFragmentDialog {

    private AnchorEntity anchor;
    private ConfirmListener confirmListener;

    public static EditAnchorDialog newInstance(AnchorEntity anchor) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ANCHOR_ENTITY", anchor);
        EditAnchorDialog dialog = new EditAnchorDialog();
        dialog.setShowBottom(true);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_edit_anchor;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // The buttons are wired before the argument check, so cancel and confirm work even when no
        // arguments were set.
        holder.setOnClickListener2(R.id.tv_btn_cancel, view -> onCancelClick(view));
        holder.setOnClickListener2(R.id.tv_btn_confirm, view -> onConfirmClick(view));
        if (getArguments() == null) return;
        TextView tvTips = ((TextView) holder.findView(R.id.tv_tips));
        anchor = getArguments().getParcelable("ANCHOR_ENTITY");

        RadioGroup resRg = ((RadioGroup) holder.findView(R.id.rg_res_type));
        // Listeners are attached before the initial check() calls, so those calls also run the
        // handlers, filling the tips text and rewriting the fields.
        resRg.setOnCheckedChangeListener((radioGroup, id) -> onResTypeChanged(radioGroup, id));

        RadioGroup rgPlayModel = ((RadioGroup) holder.findView(R.id.rg_play_model));
        rgPlayModel.setOnCheckedChangeListener((radioGroup, id) -> onPlayModeChanged(tvTips, radioGroup, id));

        if (anchor == null) return;
        // type: 1 相册视频, 2 本地图片
        if (anchor.type == 2) resRg.check(R.id.rb_local_img);
        else resRg.check(R.id.rb_album_video);

        // view_type: 1 选择观看, 2 强制观看
        if (anchor.view_type == 2) rgPlayModel.check(R.id.rb_force_view);
        else rgPlayModel.check(R.id.rb_can_view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        EditAnchorDialog.this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // The listener receives the same anchor object the radio handlers changed.
        if (confirmListener != null) confirmListener.onConfirm(anchor);
        EditAnchorDialog.this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onResTypeChanged(RadioGroup radioGroup, int id) {
        // Ids other than the two buttons leave type unchanged.
        if (id == R.id.rb_album_video) anchor.type = 1;
        else if (id == R.id.rb_local_img) anchor.type = 2;
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    private void onPlayModeChanged(TextView tvTips, RadioGroup radioGroup, int id) {
        if (id == R.id.rb_can_view) {
            tvTips.setText("选择观看：播放到锚点添加时刻，学生可选择是否观看链接资源");
            anchor.view_type = 1;
        } else if (id == R.id.rb_force_view) {
            tvTips.setText("强制观看：播放到锚点添加时刻，自动播放链接资源");
            anchor.view_type = 2;
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public EditAnchorDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public interface ConfirmListener {

        void onConfirm(AnchorEntity anchorEntity);
    }

}
