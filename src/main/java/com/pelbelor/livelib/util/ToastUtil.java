/*
 * Shows short messages as toasts, each kind backed by one static Toast that is created on first
 * use and reused afterwards. A new call therefore replaces the text of the toast already on screen
 * rather than stacking another. Most methods take the application context from LiveGlobalData, so
 * they can run without an activity.
 */
package com.pelbelor.livelib.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.livelib.R;
import com.pelbelor.livelib.data.LiveGlobalData;

public class ToastUtil {

    private static Toast textToast;
    private static Toast iconToast;
    private static Toast centerToast;

    /**
     * The dimension resource's size in pixels; getDimensionPixelSize already scales it by the
     * screen density and rounds it.
     */
    public static int dimenToPx(Context context, int dimenID) {
        return context.getResources().getDimensionPixelSize(dimenID);
    }

    public static void showIconToast(Context act, int imgId, String msg) {
        // Built once from the application context and kept in a static field.
        // Later calls only swap the image and the text.
        if (iconToast == null) {
            // Uses the application context so the cached toast does not hold on to an activity.
            act = act.getApplicationContext();
            LinearLayout linearLayout = new LinearLayout(act);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Rounds the screen density to a whole number, used as a pixels-per-dp factor. A
            // density of 2.75 gives 3, so the side padding becomes 60 px and the top and bottom
            // padding 30 px.
            int dimenPx = (int) (act.getResources().getDisplayMetrics().density + 0.5f);
            linearLayout.setPadding(dimenPx * 20, dimenPx * 10, dimenPx * 20, dimenPx * 10);

            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dimenPx * 5);
            // Semi-transparent black, with alpha 0x88 out of 0xff.
            bg.setColor(0x88000000);
            linearLayout.setBackgroundDrawable(bg);

            ImageView imageView = new ImageView(act);
            imageView.setPadding(dimenPx * 10, dimenPx * 10, dimenPx * 10, dimenPx * 10);
            imageView.setImageResource(imgId);
            linearLayout.addView(imageView);

            TextView textView = new TextView(act);
            textView.setTextColor(0xffffffff);
            textView.setTextSize(16);
            textView.setText(msg);
            linearLayout.addView(textView);

            iconToast = new Toast(act);
            iconToast.setView(linearLayout);
            iconToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Relies on the layout built above, with the image at index 0 and the text at index 1.
            LinearLayout linearLayout = (LinearLayout) iconToast.getView();
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            TextView textView = (TextView) linearLayout.getChildAt(1);

            imageView.setImageResource(imgId);
            textView.setText(msg);
        }
        iconToast.show();
    }

    public static void showIconToastFromApp(String msg, int id) {
        showIconToast(LiveGlobalData.getApplication(), id, msg);
    }

    public static void showCenterToast(String title, String msg) {
        if (centerToast == null) {
            LayoutInflater inflater = LayoutInflater.from(LiveGlobalData.getApplication());
            // The layout must contain a TextView with id text; only the msg argument is shown.
            View layout = inflater.inflate(R.layout.live_toast_center, null);
            ((TextView) layout.findViewById(R.id.text)).setText(msg);
            centerToast = new Toast(LiveGlobalData.getApplication());
            centerToast.setView(layout);
            centerToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            TextView text = centerToast.getView().findViewById(R.id.text);
            text.setText(msg);
        }
        centerToast.show();
    }


    public static void showToast(String message) {
        try {
            // makeText is only used to create the toast once; later calls reuse it and just change
            // the text.
            if (textToast == null) {
                textToast = Toast.makeText(LiveGlobalData.getApplication(), message, Toast.LENGTH_SHORT);
                textToast.setGravity(Gravity.CENTER, 0, 0);
            }
            textToast.setText(message);
            textToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
