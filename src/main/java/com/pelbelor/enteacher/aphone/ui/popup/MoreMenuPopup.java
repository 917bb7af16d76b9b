package com.pelbelor.enteacher.aphone.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelbelor.enteacher.aphone.R;

/**
 * Chat "more" panel at the bottom of the screen: album, camera and (in a group chat) live. Each
 * button is passed to the listener given by the chat screen.
 */
public class MoreMenuPopup extends PopupWindow {

    public MoreMenuPopup(Context context, View.OnClickListener listener, boolean isGroup) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_chat_more_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_album).setOnClickListener(listener);
        view.findViewById(R.id.tv_camera).setOnClickListener(listener);
        View live = view.findViewById(R.id.tv_live);
        live.setOnClickListener(listener);
        live.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
