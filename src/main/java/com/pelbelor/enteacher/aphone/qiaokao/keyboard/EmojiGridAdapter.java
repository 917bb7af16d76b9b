package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelbelor.enteacher.aphone.R;

import java.util.List;

/**
 * Grid adapter showing one page of emoji images.
 */
public class EmojiGridAdapter extends ArrayAdapter<String> {

    /**
     * Passed through to EmojiData when looking up each image.
     */
    private int type;

    /**
     * The page index reaches ArrayAdapter as its resource argument. getView below inflates its own
     * row layout instead.
     */
    public EmojiGridAdapter(int type, Context context, int page, List<String> objects) {
        super(context, page, objects);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a row is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.keyboard_item_row_emoji, null);
        }
        ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_emoji);

        String emojiName = getItem(position);
        Integer resId = EmojiData.getEmojiResId(type, emojiName);
        // Zero means the name has no drawable. The image is then cleared so a recycled row does
        // not keep the one it showed before.
        if (resId != 0) {
            Drawable d
                    = getContext().getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return convertView;
    }

}
