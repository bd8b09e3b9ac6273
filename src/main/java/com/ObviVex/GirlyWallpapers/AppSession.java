package com.ObviVex.GirlyWallpapers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numbers the runs of the app: the same id for every call in one process, one higher on the next
 * start.
 */
final class AppSession {
    private static int sessionId = -1;

    static synchronized int getSessionId(Context context) {
        if (sessionId == -1) {
            SharedPreferences preferences = context.getSharedPreferences("app_session", Context.MODE_PRIVATE);
            sessionId = preferences.getInt("session_id", 0) + 1;
            preferences.edit().putInt("session_id", sessionId).apply();
        }
        return sessionId;
    }
}
