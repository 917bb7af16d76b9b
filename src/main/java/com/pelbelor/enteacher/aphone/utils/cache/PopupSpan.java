/*
 * Underlines a text range in black and, on each click, toggles a popup that shows its description
 * text just below the clicked line, starting at the x position of the range start. The popup is
 * built on the first click and reused for later clicks, with the constructor's TextView as anchor.
 */
package com.pelbelor.enteacher.aphone.utils.cache;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

public class PopupSpan extends ClickableSpan {


    /**
     * Character offsets into the TextView's text: endOffset picks the line the popup sits under,
     * and startOffset sets its horizontal position.
     */
    private  int startOffset;
    private  int endOffset;
    private Context context ;
    private PopupWindow popupWindow ;
    private  String describeText ;
    private TextView popupText;
    private TextView mTV;

    public PopupSpan(int startOffset, int endOffset, String describeText,Context context,TextView mTV) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.describeText = describeText ;
        this.context =context;
        this.mTV = mTV;
    }


   /**
    * Inflates the popup layout once and keeps the TextView that later receives the description;
    * the window is outside-touchable, focusable and has a background drawable, so touching
    * elsewhere closes it.
    */
   private void createPopup(){
       View contentView = LayoutInflater.from(context).inflate(R.layout.lispopwondow_view, null);
       popupText = contentView.findViewById(R.id.tv_lisPopwindow);
       // 创建PopupWindow对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
       popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_rounded_coners_bg));

   }

    public int getEndOffset() {
        return endOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {

        TextView textView = (TextView) widget;
        // 获取文本布局和结束位置所在行的边界
        Layout layout = textView.getLayout();
        Rect rect = new Rect();

        layout.getLineBounds(layout.getLineForOffset(endOffset), rect);
        float clickedX = layout.getPrimaryHorizontal(startOffset);
        layout.getSecondaryHorizontal(endOffset);

          if (popupWindow==null){
              createPopup();
              
          }


        if (!popupWindow.isShowing()) {
            popupText.setText(describeText);
            // showAsDropDown places the popup under the anchor's bottom, so adding rect.bottom
            // minus the anchor height lands it at the line bottom: a line ending at 120 in a
            // 300-high TextView gives yoff -180.
            popupWindow.showAsDropDown(mTV, (int) clickedX, rect.bottom - mTV.getHeight());
        } else {
            popupWindow.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(widget);

    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
         ds.setColor(Color.BLACK);
         ds.setUnderlineText(true);
    }
}
