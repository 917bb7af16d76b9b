package com.pelbelor.enteacher.aphone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrilor.bpen.service.BluetoothLEService;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity;
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import backend.BackendServer;
import backend.BosServer;
import butterknife.internal.DebouncingOnClickListener;
import zhl.common.base.ActivityStackManager;
import zhl.common.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person sees under Robolectric: the visible texts of an activity and its dialogs, and a PNG. */
public final class Screen {
    private Screen() {}

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** The BOS stand-in, one a run, over bos.standin.dir with the app's buckets. */
    private static BosServer bos;

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (requests answer on other threads), ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** Creates and shows the activity that the intent names, as Android starts it; the intent must name cls. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        enableClicks();
        keepStorage();
        ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null); // a toast of an earlier test's app shows there
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    private static void unsubscribe(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Unsubscribes the fragments, and the fragments inside them, that the manager holds. */
    private static void unsubscribe(androidx.fragment.app.FragmentManager fragments) {
        for (androidx.fragment.app.Fragment fragment : fragments.getFragments()) {
            unsubscribe(fragment);
            unsubscribe(fragment.getChildFragmentManager());
        }
    }

    /**
     * ButterKnife ignores clicks from one click until a task it posted then has run; a test that ended
     * before that leaves clicks off for the next test in the same sandbox.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A device's external storage stays in one place while the app runs, and the app keeps paths on it in
     * constants; Robolectric gives each test a new folder, so all tests share one.
     */
    private static void keepStorage() {
        File storage = new File("target/external-storage").getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /** From the launcher through the privacy agreement and its explanation to the login home, as a first start goes. */
    public static LoginHomePageActivity agreeToLoginHome() {
        Context ctx = RuntimeEnvironment.getApplication();
        GuideActivity guide = open(GuideActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        inDialog(R.id.tv_agree).performClick();
        idle();
        inDialog(R.id.tv_ok).performClick();
        idle();
        return open(LoginHomePageActivity.class, shadowOf(guide).getNextStartedActivity());
    }

    /** Lets bindService reach the pen service, as Android does for a service in the manifest (the main screen binds it). */
    public static void bindPenService(Application app) {
        Intent pen = new Intent(app, BluetoothLEService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pen, new ComponentName(app, BluetoothLEService.class),
                Robolectric.buildService(BluetoothLEService.class, pen).create().get().onBind(pen));
    }

    /** Signs in as the app's password login does; true when the sign-in succeeded. */
    public static boolean signIn(Application app, String phone, String password) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        login.loginWithPassword(app, phone, password);
        await(() -> Boolean.TRUE.equals(login.getLoginSuccessLiveData().getValue()));
        return Boolean.TRUE.equals(login.getLoginSuccessLiveData().getValue());
    }

    /**
     * Starts the stand-in server on the example data (journal target/backend-journal-NAME.jsonl) and the BOS stand-in, points the app at them
     * and signs in as its teacher after a first start, as a person comes to the main screen: the pen service can be
     * bound, storage is granted, the guide has run once and the app is initialised. Stop the server after the test.
     */
    public static BackendServer signedIn(String name) throws Exception {
        return signedIn(name, "13800000001", "secret123");
    }

    /** As {@link #signedIn(String)}, for another user of the example data. */
    public static BackendServer signedIn(String name, String phone, String password) throws Exception {
        keepStorage();
        // A new run of the app: screens of earlier tests are not open in it, nor subscribed to its event bus.
        List<Activity> stale = ReflectionHelpers.getField(ActivityStackManager.getInstance(), "activities");
        for (Activity activity : stale) {
            unsubscribe(activity);
            if (activity instanceof FragmentActivity) {
                unsubscribe(((FragmentActivity) activity).getSupportFragmentManager());
            }
        }
        stale.clear();
        OPENED.clear();
        BackendServer server = BackendServer.start(new File("src/test/resources/backend/teacher.json"),
                new File("target/backend-journal-" + name + ".jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        if (bos == null) bos = BosServer.start(BosServer.defaultRoot(), 0, "zhledu", "zhl-live");
        System.setProperty("bos.url", bos.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        bindPenService(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsUtils.putBoolean(app, "KEY_FIRST_IN_APP", true);
        AppInitializer.getInstance(app).init();
        assertTrue(signIn(app, phone, password));
        return server;
    }

    /** The activity that the given one started last, created and shown; its class must be cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return open(cls, intent);
    }

    /** Visible texts of the activity's window, then of each dialog that is showing. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The view with this id in the newest showing dialog, or null. */
    public static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The colour of the picture an ImageView shows, at fractions x and y of its width and height. */
    public static int pixel(View image, double x, double y) {
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
        return b.getPixel((int) (b.getWidth() * x), (int) (b.getHeight() * y));
    }

    /** Draws the view into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void png(View root, int width, int height, File out) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** Visible texts of one view and its children (a list row, a dialog's content). */
    public static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Destroys the activities that open started, newest first, as leaving them does (so their EventBus and IM receivers go). */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        idle();
    }

    /** Feeds the microphone a 220 Hz tone of this amplitude for this long (16 kHz), then ends its input. */
    public static void speak(int amplitude, double seconds) {
        short[] samples = new short[(int) (16000 * seconds)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * 220 * i / 16000.0));
        }
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, samples.length - at[0]);
                System.arraycopy(samples, at[0], data, offset, n);
                at[0] += n;
                return n;
            }
        });
    }

    /** Opens the main screen, taps this home-page entry and opens the activity it starts, whose class must be cls. */
    public static <T extends Activity> T fromHome(int entry, Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(entry).performClick();
        idle();
        return next(main, cls);
    }
}
