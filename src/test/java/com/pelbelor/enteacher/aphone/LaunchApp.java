package com.pelbelor.enteacher.aphone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import backend.BosServer;
import ketangbao.ClassroomPcServer;


/**
 * Starts the app as a person would: Robolectric creates the Application from the manifest and
 * starts the launcher activity (or -Dlaunch.activity=CLASS with -Dlaunch.extras=key=value,...);
 * prints the visible texts of the screen and its dialogs and writes a PNG. The backend stand-in
 * runs on this machine with the data file -Dbackend.data (default: the example teacher), the BOS stand-in
 * over -Dbos.standin.dir, the classroom PC stand-in on -Dktb.pc.port (default: a free port) with the
 * example teacher's class as its current one.
 * Not part of the suite (the name does not end in Test). Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(new File(System.getProperty("backend.data", "src/test/resources/backend/teacher.json")),
                new File("target/backend-journal.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        BosServer bos = BosServer.start(BosServer.defaultRoot(), 0, "zhledu", "zhl-live");
        System.setProperty("bos.url", bos.getBaseUrl());
        ClassroomPcServer pc = ClassroomPcServer.start(Integer.getInteger("ktb.pc.port", 0), 1);
        System.setProperty("ktb.pc.port", String.valueOf(pc.getPort()));
        File data = new File(System.getProperty("backend.data", "src/test/resources/backend/teacher.json"));
        Application ctx = RuntimeEnvironment.getApplication();
        Screen.bindPenService(ctx);
        String name = System.getProperty("launch.activity", "");
        if (!name.isEmpty() && !name.matches(".*(\\.login\\.|\\.register\\.|Login|Guide).*")) {
            // A screen behind the sign-in: sign in first, as the app's password login does, with the data file's first user.
            JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
            System.out.println("Signed in: " + Screen.signIn(ctx, user.get("phone").getAsString(), user.get("password").getAsString()));
        }
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent(ctx, Class.forName(name.startsWith(".") ? ctx.getPackageName() + name : name));
        for (String kv : System.getProperty("launch.extras", "").split(",")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else intent.putExtra(k, v);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            Screen.idle();
            System.out.println("Screen: " + cls.getName());
            for (String t : Screen.texts(c.get())) System.out.println("  " + t);
            File out = new File(System.getProperty("launch.out", "target/screenshots/launch.png"));
            View root = c.get().getWindow().getDecorView();
            Dialog top = ShadowDialog.getLatestDialog();
            Screen.png(top != null && top.isShowing() ? top.getWindow().getDecorView() : root, 480, 800, out);
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
            bos.stop();
            pc.stop();
        }
    }
}
