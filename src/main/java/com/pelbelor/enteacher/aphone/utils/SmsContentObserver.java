package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while the registration screen waits for a verification code: when a new
 * message arrives, the first 4–6 digit number in its body is put into the given field.
 */
public class SmsContentObserver extends ContentObserver {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context context;
    private final Handler handler;
    private final EditText codeView;

    public SmsContentObserver(Context context, Handler handler, EditText codeView) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.codeView = codeView;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (body != null) {
                    Matcher matcher = CODE.matcher(body);
                    if (matcher.find()) {
                        final String code = matcher.group();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                codeView.setText(code);
                                codeView.setSelection(code.length());
                            }
                        });
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the SMS permission the code is typed by hand.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
