/*
 * Feeds SubjectEntity items to an AdapterView through BaseAdapter and builds each row as a
 * SubjectChoiceItem. Items and ids come straight from the list by index, with the position used as
 * the id.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.ui.SubjectChoiceItem;

import java.util.List;

/**
 * @description : 科目选择
 */


public class SubjectAdapter2 extends BaseAdapter {
    private List<SubjectEntity> entities;
    private Context context;
    public SubjectAdapter2(List<SubjectEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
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
        SubjectEntity entity = entities.get(position);
        // Each call builds a fresh SubjectChoiceItem from the entity without using convertView, so
        // no state carries over from a previously shown row.
        return new SubjectChoiceItem(context,entity);
    }

}
