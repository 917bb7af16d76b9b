package com.pelbelor.enteacher.aphone.qiaokao;

import android.content.Intent;
import android.view.View;

import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The home page's micro-lesson and live entries, once the teacher's roles have come. */
public final class HomeEntries {
    private HomeEntries() {}

    /**
     * Opens the main screen and taps the entry with this id after the home page has bound the
     * entries to the teacher's roles; it asks for the unread tasks (getundotasktypelist) right then.
     */
    public static MainActivity tap(BackendServer server, int id) throws InterruptedException {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screen.await(() -> !server.requests("teachertaskvideorecording.taskvideorecording.getundotasktypelist").isEmpty());
        View entry = main.findViewById(id);
        entry.performClick();
        Screen.idle();
        return main;
    }
}
