/*
 * Static helpers that open SharedPreferences for a context: a file chosen by name, the homework
 * file that both splash preference classes share, or the app's default file.
 */
package com.valvador.xiaoshixue.splash.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPHelper {

    private static final String FILE_NAME_HOMEWORK_SP = "student_homework_execute_time_sp";

    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        // MODE_PRIVATE restricts the file to this app.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getHomeworkSharedPreferences(Context context) {
        return getSharedPreferences(context, FILE_NAME_HOMEWORK_SP);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
