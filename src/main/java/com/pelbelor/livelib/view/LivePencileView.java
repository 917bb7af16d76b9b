package com.pelbelor.livelib.view;

import android.content.Context;

import com.pelbelor.enteacher.aphone.qiaokao.view.PencileView;

/**
 * The pen cursor over the live board: the recording board's PencileView, with the board's canvas
 * taken as the screen's size.
 */
public class LivePencileView extends PencileView {

    public LivePencileView(Context context) {
        super(context, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public void setEraserMode(boolean eraser) {
        showPencil(eraser);
    }
}
