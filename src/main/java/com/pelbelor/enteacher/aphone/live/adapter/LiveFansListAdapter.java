/*
 * Binds each student bean to a fans list row: Glide loads the avatar as a 120×120 circle with a
 * placeholder, the row shows the student's real name, and a divider is hidden only when the row's
 * student_id equals that of the last entry in the adapter's data.
 */
package com.pelbelor.enteacher.aphone.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.StudentInfoListBean;

import java.util.List;

public class LiveFansListAdapter extends BaseQuickAdapter<StudentInfoListBean, BaseViewHolder> {
    public LiveFansListAdapter(@Nullable List<StudentInfoListBean> data) {
        super(R.layout.dialog_fans_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentInfoListBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_header);
        TextView name = (TextView) helper.getView(R.id.tv_name);
        View view_line = helper.getView(R.id.view_line);
        // The divider is hidden below the last item
        if (mData.get(mData.size() - 1).student_id == item.student_id) {
            view_line.setVisibility(View.INVISIBLE);
        } else {
            // Resetting to VISIBLE is needed because recycled holders keep the previous row's
            // visibility; since ids are compared rather than positions, any row sharing the last
            // row's student_id also loses its divider.
            view_line.setVisibility(View.VISIBLE);
        }
        // The image is requested at 120×120 pixels before the circle crop, and the placeholder
        // drawable is shown until the avatar arrives.
        RequestOptions options = RequestOptions.circleCropTransform().override(120, 120).placeholder(R.drawable.live_user_head);
        Glide.with(mContext)
                .load(item.avatar_url)
                .apply(options)
                .into(imageView);
        name.setText(item.real_name);
    }
}
