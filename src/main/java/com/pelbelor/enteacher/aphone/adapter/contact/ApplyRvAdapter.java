/*
 * Shows friend requests in a RecyclerView with two row kinds: request rows with avatar, name, job
 * title and a status badge, and a load-more row whose text and spinner follow the item's
 * progressStatus. convert dispatches on getItemType, and each binder styles its views from a
 * single field, status or progressStatus.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.FriendRequestEntity;

import image.fresco.FrescoHelper;

import java.util.List;

public class ApplyRvAdapter extends BaseMultiItemQuickAdapter<FriendRequestEntity, BaseViewHolder> {

    private Context context;

    public ApplyRvAdapter(Context context, @Nullable List<FriendRequestEntity> data) {
        super(data);
        // Maps each FriendRequestEntity layout constant to its row layout, so request items and
        // load-more items inflate different views.
        addItemType(FriendRequestEntity.LAYOUT_FRIEND_REQUEST, R.layout.rv_item_apply);
        addItemType(FriendRequestEntity.LAYOUT_CHECK_MORE, R.layout.rv_item_check_more);
        this.context = context;
    }

    private void bindApplyItem(BaseViewHolder helper, FriendRequestEntity item) {
        SimpleDraweeView ivAvatar = (SimpleDraweeView) helper.getView(R.id.sdv_avatar);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvIdentity = (TextView) helper.getView(R.id.tv_identity);
        TextView tvApplyStatus = (TextView) helper.getView(R.id.tv_apply_status);

        ivAvatar.setImageURI(FrescoHelper.httpUri(item.avatar_url));
        tvName.setText(item.real_name);
        tvIdentity.setText(item.job_title);

        // Pending shows "待审批" in the tab text colour, approved shows "已通过", and refused shows
        // "未通过" in grey. Each case sets text colour, background and label together, so a reused
        // row changes all three.
        switch (item.status){
            case FriendRequestEntity.APPLY_STATUS_WAIT_APPROVAL:
                tvApplyStatus.setTextColor(context.getResources().getColor(R.color.assist_tabtext));
                tvApplyStatus.setBackgroundResource(R.drawable.tv_apply_status_drawable_wait_approval);
                tvApplyStatus.setText("待审批");
                break;
            case FriendRequestEntity.APPLY_STATUS_APPROVALED:
                tvApplyStatus.setTextColor(context.getResources().getColor(R.color.assist_tab_remindtext));
                tvApplyStatus.setBackgroundResource(R.drawable.tv_apply_status_drawable_approvaled);
                tvApplyStatus.setText("已通过");
                break;
            case FriendRequestEntity.APPLY_STATUS_REFUSE:
                tvApplyStatus.setTextColor(context.getResources().getColor(R.color.color_999999));
                tvApplyStatus.setBackgroundResource(R.drawable.tv_apply_status_drawable_refuse);
                tvApplyStatus.setText("未通过");
                break;
        }
    }

    private void bindProgressItem(final BaseViewHolder helper, FriendRequestEntity item){
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress);
        TextView tvProgress = (TextView) helper.getView(R.id.tv_progress);

        // While loading, the spinner shows with "努力加载中...". After a successful page, the spinner
        // hides and the row reads "加载更多". At the end of the data it reads "已经到底了！！！" with no
        // spinner.
        switch (item.progressStatus){
            case FriendRequestEntity.LOAD_STATUS_PROGRESSING:
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setText("努力加载中...");
                break;
            case FriendRequestEntity.LOAD_STATUS_SUCCESS:
                progressBar.setVisibility(View.GONE);
                tvProgress.setText("加载更多");
                break;
            case FriendRequestEntity.LOAD_STATUS_END:
                progressBar.setVisibility(View.GONE);
                tvProgress.setText("已经到底了！！！");
                break;
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, FriendRequestEntity item) {
        // Unlike the agency adapters there is no null check, so a null item throws
        // NullPointerException when getItemType is called.
        switch (item.getItemType()) {
            case FriendRequestEntity.LAYOUT_FRIEND_REQUEST:
                bindApplyItem(helper, item);
                break;
            case FriendRequestEntity.LAYOUT_CHECK_MORE:
                bindProgressItem(helper, item);
                break;
        }
    }
}
