/*
 * Lists events in a ListView and puts a date header above an event whose start time is on a
 * different day from the item before it. Headers group only neighbouring events, so two events on
 * the same day that are apart in the list each get a header. Rows reuse a ButterKnife-bound
 * ViewHolder stored in the convertView tag. Start and end times are hidden for all-day events or
 * zero timestamps, and importance is shown as exclamation marks.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;

import java.util.List;

public class EventSearchAdapter extends BaseAdapter {
    /**
     * May be null. The adapter then reports zero rows, null items and id -1.
     */
    private List<EventEntity> events;
    private Context context;
    private LayoutInflater inflater;

    public EventSearchAdapter(Context context, List<EventEntity> events) {
        this.context = context;
        this.events = events;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 判断是否显示时间头标头
     */
    private boolean isNewDateGroup(int position) {
        // The first row always starts a group, so the list opens with a date header.
        if (position == 0) {
            return true;
        }
        EventEntity cur, pre;
        cur = getItem(position);
        pre = getItem(position - 1);
        // For example, a row starting at 9:00 and the next one starting at 14:00 the same day
        // share a header. A row on the following day starts a new one.
        return !(CalendarUtils.isSameDay(cur.getStartTime(), pre.getStartTime()));
    }

    /**
     * 根据类型展示优先级
     */
    private void bindPriority(TextView priority, int i) {
        // The view is made visible first, so a recycled row hidden for importance 0 shows again.
        // Importance 0 hides the mark, and 1 to 3 show that many exclamation marks.
        priority.setVisibility(View.VISIBLE);
        switch (i) {
            case 0:
                priority.setVisibility(View.GONE);
                break;
            case 1:
                priority.setText("!");
                break;
            case 2:
                priority.setText("!!");
                break;
            case 3:
                priority.setText("!!!");
                break;
        }
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public EventEntity getItem(int i) {
        return events == null ? null : events.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The event's own id is used as the row id, or -1 when there is no list.
        return events == null ? -1 : events.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventEntity event = getItem(position); // 获取指定位置的event

        ViewHolder vh;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_list, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (event != null) {
            if (isNewDateGroup(position)) {
                vh.mTvLvItemTag.setText(CalendarUtils.formatDateWithWeekday(event.getStartTime()));
                vh.mTvLvItemTag.setVisibility(View.VISIBLE);
            } else {
                vh.mTvLvItemTag.setVisibility(View.GONE);
            }
            // An all-day event, or a start time of 0, hides the start time. INVISIBLE keeps the
            // column width, so titles stay aligned. For an all-day event both times are hidden and
            // the whole-day label is shown.
            if (event.getIsAllDay() == 1 || event.getStartTime() == 0) {
                vh.mTvStartTime.setVisibility(View.INVISIBLE);
            } else {
                vh.mTvStartTime.setVisibility(View.VISIBLE);
                vh.mTvStartTime.setText(CalendarUtils.formatHourMinute(event.getStartTime()));
            }
            if (event.getIsAllDay() == 1 || event.getEndTime() == 0) {
                vh.mTvEndTime.setVisibility(View.INVISIBLE);
            } else {
                vh.mTvEndTime.setVisibility(View.VISIBLE);
                vh.mTvEndTime.setText(CalendarUtils.formatHourMinute(event.getEndTime()));
            }
            vh.mTvWholeDay.setVisibility(event.getIsAllDay() == 1 ? View.VISIBLE : View.GONE);
            vh.mTvTitle.setText(TextUtils.isEmpty(event.getTitle()) ? "" : event.getTitle());
            bindPriority(vh.mTvPriority, event.getImportance());
        }
        return convertView;
    }

    /**
     * These fields are filled by the generated EventSearchAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.tv_lv_item_tag)
        TextView mTvLvItemTag;
        @BindView(R.id.tv_start_time)
        TextView mTvStartTime;
        @BindView(R.id.tv_end_time)
        TextView mTvEndTime;
        @BindView(R.id.tv_whole_day)
        TextView mTvWholeDay;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_priority)
        TextView mTvPriority;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
