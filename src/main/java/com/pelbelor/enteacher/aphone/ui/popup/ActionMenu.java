/*
 * with(context) creates the Builder, exposed as the public field builder. The caller chains
 * anchor, items, location and listener on it and then calls show(), which lays the items out as a
 * horizontal row of TextViews in a PopupWindow. The click lambdas read the builder's anchor and
 * listener fields when clicked, not when shown. Changing the builder after show() therefore
 * affects later clicks.
 */
package com.pelbelor.enteacher.aphone.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small floating menu (e.g. "copy" on a long-pressed chat message) shown at a screen point; a
 * tap on an item closes it and reports the anchor view, its position and the item index.
 */
public class ActionMenu {

    public interface ActionMenuItemListener {
        void onItemClick(View anchorView, int anchorViewPosition, int position);
    }

    public final Builder builder;

    private ActionMenu(Context context) {
        builder = new Builder(context);
    }

    public static ActionMenu with(Context context) {
        return new ActionMenu(context);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int anchorViewPosition;
        /**
         * Without items(), show() displays an empty row.
         */
        private String[] items = new String[0];
        private int x;
        private int y;
        private ActionMenuItemListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchorView, int anchorViewPosition) {
            this.anchorView = anchorView;
            this.anchorViewPosition = anchorViewPosition;
            return this;
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        /**
         * Used with Gravity.NO_GRAVITY, so these are offsets from the top-left of the anchor's
         * window.
         */
        public Builder location(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setOnItemClickListener(ActionMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * anchor() must be called first: showAtLocation takes its window from the anchor view.
         */
        public PopupWindow show() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundColor(Color.parseColor("#CC000000"));
            // The true flag makes the popup focusable, so it takes key input such as back while
            // shown.
            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Items get 10 dp of horizontal and 5 dp of vertical padding; at density 3 that is 30
            // px and 15 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.length; i++) {
                // A final copy of i for the click lambda to capture.
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextColor(Color.WHITE);
                item.setPadding(padding, padding / 2, padding, padding / 2);
                item.setOnClickListener(v -> {
                    // The popup closes before the listener runs, so the listener can open another
                    // menu.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onItemClick(anchorView, anchorViewPosition, position);
                    }
                });
                layout.addView(item);
            }
            popup.setOutsideTouchable(true);
            // Sets a fully transparent background drawable, used with outside-touch dismissal.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            return popup;
        }
    }
}
