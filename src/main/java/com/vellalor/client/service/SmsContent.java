/*
 * Watches the SMS provider and, on each change, reads the newest unread inbox message and takes
 * its first run of exactly codeLength digits. The code goes to the handler as what=1 with the code
 * as obj. Because the handler is also passed to super, onChange is delivered on that handler's
 * thread. lastSmsId keeps one message from being sent twice when the provider reports several
 * changes for it.
 */
package com.vellalor.client.service;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码监听：注册在 content://sms 上，收件箱有新的未读短信时取出其中 codeLength 位的数字，
 * 以 what=1、obj=验证码 发给 handler。同一条短信只发一次。
 */
public class SmsContent extends ContentObserver {
    private final Activity activity;
    private final Handler handler;
    private final Pattern codePattern;
    private long lastSmsId = -1;

    public SmsContent(Activity activity, Handler handler, int codeLength) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        // The lookarounds reject a digit on either side: with codeLength 6, "code 123456." yields
        // 123456, but "1234567" yields nothing.
        this.codePattern = Pattern.compile("(?<!\\d)\\d{" + codeLength + "}(?!\\d)");
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"_id", "body"}, "read = ?", new String[]{"0"}, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (id != lastSmsId && body != null) {
                    Matcher matcher = codePattern.matcher(body);
                    if (matcher.find()) {
                        // The id is recorded only after a code is found, so a message without one
                        // is checked again on later changes.
                        lastSmsId = id;
                        Message message = handler.obtainMessage(1, matcher.group());
                        handler.sendMessage(message);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }
}
