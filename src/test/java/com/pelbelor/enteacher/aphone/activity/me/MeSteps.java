package com.pelbelor.enteacher.aphone.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the account screens: the main screen's "我的" tab, a tap on a list row, the way back from a screen started for a result, a web page's call to the app, and an album and a camera that answer with a photo. */
public final class MeSteps {
    private MeSteps() {}

    /** The main screen, as the signed-in teacher sees it, with its last tab ("我的") chosen. */
    public static MainActivity meTab() {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.tl_main);
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        Screen.idle();
        return main;
    }

    /** The profile (个人信息) opened from the 我的 tab once the tab has read the teacher back from the server. */
    public static UserInfoActivity profileReadAgain() throws InterruptedException {
        Object saved = App.getCurrentUser();
        MainActivity main = meTab();
        Screen.await(() -> App.getCurrentUser() != saved);
        main.findViewById(R.id.rl_infos).performClick();
        return Screen.next(main, UserInfoActivity.class);
    }

    /** Taps the row at this position of the list, laid out as on a phone screen. */
    public static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screen.idle();
    }

    /** Back from the child screen, which the shown activity started for a result: the result arrives, the activity shows again. */
    public static void back(ActivityController<?> shown, Intent started, Activity child) {
        shown.pause().stop();
        shadowOf(shown.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shown.restart().start().resume();
        Screen.idle();
    }

    /** Answers the album's pick the activity started last as that app does: the picked photo file. */
    public static void answerAlbum(Activity from) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Screen.idle();
    }

    /** Calls a method of the page bridge that the web view hands to its pages under this name, as a page's script does. */
    public static void callPage(WebView web, String bridge, String method, Object... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(target, args);
                Screen.idle();
                return;
            }
        }
        throw new AssertionError("no page method " + method);
    }

    /** Answers the camera (or crop) request the activity started last as that app does: a photo into its EXTRA_OUTPUT. */
    public static void answerCamera(Activity from) throws Exception {
        Intent camera = shadowOf(from).getNextStartedActivityForResult().intent;
        try (OutputStream out = from.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Screen.idle();
    }
}
