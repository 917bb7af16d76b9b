/*
 * Fills one live-course row per LiveCourseEntity. Title, teacher name, avatar, course number and
 * start time are written first. Then live_status picks the status icon, the action button's label,
 * style and visibility, and whether the share icon shows. Taps on the share icon and the action
 * button are registered as child clicks, so the hosting screen handles them.
 */
package com.pelbelor.enteacher.aphone.adapter.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * {description 直播列表}
 */
public class LiveListAdapter extends BaseQuickAdapter<LiveCourseEntity, BaseViewHolder> {
    /**
     * The month-day hour:minute format used for start times in the device locale, e.g.
     * 03月05日 14:30.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    public LiveListAdapter(int layoutResId, @Nullable List<LiveCourseEntity> data) {
        super(layoutResId, data);
    }

    public LiveListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCourseEntity item) {
        TextView title = helper.getView(R.id.tv_livelist_title);//直播名称
        TextView name = helper.getView(R.id.tv_livelist_name);//教师名称
        TextView time = helper.getView(R.id.tv_livelist_time);//时间
        TextView num = helper.getView(R.id.tv_livelist_num);//直播课程号
        TextView gotoNext = helper.getView(R.id.tv_livelist_tonext);//btn

        ImageView statusImg = helper.getView(R.id.img_live_status);//直播状态
        // Both child clicks are registered on every bind, whatever the status. A button that is
        // only INVISIBLE is not removed from the layout.
        helper.addOnClickListener(R.id.img_livelist_share);
        helper.addOnClickListener(R.id.tv_livelist_tonext);

        ImageView share = helper.getView(R.id.img_livelist_share);
        SimpleDraweeView classAvatar = helper.getView(R.id.img_livelist_classAvatar);


        title.setText(item.title);

        // An empty or null teacher_name is written as "" so a recycled row does not keep the
        // previous teacher's name.
        if (TextUtils.isEmpty(item.teacher_name)){
            name.setText("");
        }else {
            name.setText(item.teacher_name);
        }

        classAvatar.setImageURI(item.teacher_avatar);

        num.setText("直播课程号："+item.id);

        // Zero means no start time, and the time view is hidden but keeps its space. Otherwise
        // start_time is treated as seconds and multiplied by 1000L in long arithmetic, e.g.
        // 1700000000 becomes 1700000000000 ms before it is formatted with dateFormat.
        if (item.start_time != 0) {
            time.setVisibility(View.VISIBLE);
            String date1 = TimeUtils.formatDate(item.start_time * 1000L, dateFormat);
            StringBuffer timeBuffer = new StringBuffer();
            timeBuffer.append(date1);
            // Only a course that is live now (status 1) adds the current listener count after the
            // date.
            if (item.live_status == 1) {
                timeBuffer.append(" 正在听课：" + item.live_watch_count + "人");
            }
            time.setText(timeBuffer.toString());
        } else {
            time.setVisibility(View.INVISIBLE);
        }
        // Alpha and visibility are reset before the switch because rows are recycled. Without
        // this, the 0.4 alpha of a status-2 row or a hidden button from a status-3 or status-4 row
        // would carry over to the next item.
        gotoNext.setAlpha(1.0f);
        gotoNext.setVisibility(View.VISIBLE);
        // Statuses 1 to 4 are handled. Any other value leaves the status icon and share icon as
        // the recycled view last showed them.
        switch (item.live_status) {
            case 1://直播中， 立即进入
                statusImg.setImageResource(R.mipmap.icon_live_now);
                share.setVisibility(View.VISIBLE);
                gotoNext.setVisibility(View.VISIBLE);
                gotoNext.setText("立即进入");
                gotoNext.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_02dfc7_25));
                break;
            case 2://即将开始, 立即进入
                statusImg.setImageResource(R.mipmap.icon_live_soon);
                // An upcoming course shows the same label and background as a live one, dimmed to
                // 40% opacity. The click is still registered, so the host decides what a tap does.
                gotoNext.setAlpha(0.4f);
                share.setVisibility(View.VISIBLE);
                gotoNext.setVisibility(View.VISIBLE);
                gotoNext.setText("立即进入");
                gotoNext.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_02dfc7_25));
                break;
            case 3://直播结束， 有回放的时候，显示查看回放 ：没有回放时不显示
                statusImg.setImageResource(R.mipmap.icon_live_finish);
                // An ended course shows the replay button only when if_replay_video is 1.
                // Otherwise the button is INVISIBLE, so the row keeps its height.
                if (item.if_replay_video == 1) {
                    gotoNext.setVisibility(View.VISIBLE);
                    gotoNext.setText("查看回放");
                    gotoNext.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_radius_489fff_25));
                } else {
                    gotoNext.setVisibility(View.INVISIBLE);
                }
                share.setVisibility(View.INVISIBLE);
                break;
            case 4://直播取消
                statusImg.setImageResource(R.mipmap.icon_live_cancle);
                gotoNext.setVisibility(View.INVISIBLE);
                share.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public LiveListAdapter(@Nullable List<LiveCourseEntity> data) {
        super(data);
    }
}
