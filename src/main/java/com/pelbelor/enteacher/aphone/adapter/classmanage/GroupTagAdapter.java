/*
 * Renders a list of strings as tags in a FlowLayout. The tag at selectedPosition gets the selected
 * background and highlight colour, and every other tag is drawn unselected; setSelectedPosition
 * redraws them all.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public class GroupTagAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {

    private Context context;
    public GroupTagAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String o) {
        // Inflates from the application context while drawables and colours come from the passed
        // context; a new TextView is built on every call.
        TextView tv = (TextView) LayoutInflater.from(App.getAppContext())
                .inflate(R.layout.v_textview_flowalyout_group,
                        parent, false);
        tv.setText(o);

        if(position == selectedPosition){
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_addgroup_select));
            tv.setTextColor(context.getResources().getColor(R.color.themecolor_text_hightlight));
        }else{
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_addgroup_unselect));
            tv.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        return tv;
    }

    /**
     * -1 matches no position, so no tag is highlighted at first.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int currentPosition) {
        selectedPosition = currentPosition;
        // Rebuilds the tag views, so the old highlight is replaced by the new one.
        notifyDataChanged();
    }
}
