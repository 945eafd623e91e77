/*
 * Records a crash by setting a flag in the private "apprate_prefs" preferences, then hands the
 * exception on to the handler it wraps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previousHandler;
    SharedPreferences preferences;

    public CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler, Context context){
        preferences = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // commit() writes synchronously, unlike apply(), so the flag is stored before control
        // passes to the previous handler.
        preferences.edit().putBoolean("pref_app_has_crashed", true).commit();
        previousHandler.uncaughtException(thread, throwable);
    }
}
