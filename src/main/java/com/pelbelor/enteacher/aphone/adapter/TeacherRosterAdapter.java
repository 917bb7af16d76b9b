/*
 * Grid adapter that shows the first character of each roster entry's real_name; KtbStudentAdapter
 * uses it for its header grid. A tap calls RosterSelectListener.onRosterSelected with the entry
 * and the search EditText given at construction, so the listener can act on the search box.
 * getView reuses convertView and keeps a XingViewHolder in its tag to avoid repeated lookups.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;

import java.util.List;

/**
 * @description : 老师姓名花名册的adapter
 */

public class TeacherRosterAdapter extends BaseAdapter {
    private List<TeacherRosterInfoEntity> entities;
    private Context context;
    private RosterSelectListener listener;
    private EditText searchEdit;

    public TeacherRosterAdapter(List<TeacherRosterInfoEntity> entities, Context context, RosterSelectListener listener, EditText etSearch) {
        this.entities = entities;
        this.context = context;
        this.listener = listener;
        this.searchEdit = etSearch;
    }

    private void bindHolder(XingViewHolder viewHolder, int position, ViewGroup parent) {
        final TeacherRosterInfoEntity entity = entities.get(position);
        // isEmpty already rejects null and empty names, which show an empty string; otherwise
        // substring(0, 1) takes the first UTF-16 character of the name.
        if (!TextUtils.isEmpty(entity.real_name) && entity.real_name.length() > 0) {
            viewHolder.textView.setText(entity.real_name.substring(0, 1));

        } else {
            viewHolder.textView.setText("");
        }
        // Rebinding replaces the click listener, so a recycled view always reports the entry it
        // currently shows.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               if (listener!=null){
                   listener.onRosterSelected(entity, searchEdit);
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused convertView must come from this adapter, because its tag is cast to
        // XingViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.head_student_xing_item, parent, false);
            convertView.setTag(new XingViewHolder(convertView));
        }
        bindHolder((XingViewHolder) convertView.getTag(), position, parent);

        return convertView;
    }

    static class XingViewHolder {
        TextView textView;

        XingViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_xing);
        }
    }



    public interface RosterSelectListener {
        /**
         * 选中姓氏列表中某个标签
         * @param student
         * @param searchEdit 搜索框
         */
        void onRosterSelected(TeacherRosterInfoEntity student, EditText searchEdit);

    }
}
