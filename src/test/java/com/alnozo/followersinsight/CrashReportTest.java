/*
 * Checks that the application's uncaught-exception handler marks the crash in the apprate_prefs
 * preferences and still passes the exception on to the default handler that was in place before
 * onCreate ran. The runner's own handler is saved first and put back in finally, so later tests
 * see it even if an assert fails.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsRecordedAndPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] seen = new Throwable[1];
        // Set before onCreate so this capturing handler is the one already in place when the app
        // starts; seen[0] holds whatever reaches it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen[0] = e);
        try {
            // The application starts as the host starts it, with a handler already in place.
            Application app = RuntimeEnvironment.getApplication();
            app.onCreate();
            RuntimeException crash = new RuntimeException("crash");
            Thread worker = new Thread(() -> { throw crash; });
            worker.start();
            worker.join();

            // assertSame requires the very exception thrown on the worker, not a copy or a
            // wrapper.
            assertSame(crash, seen[0]);
            assertTrue(app.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE)
                    .getBoolean("pref_app_has_crashed", false));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
