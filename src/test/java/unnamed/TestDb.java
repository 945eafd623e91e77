package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What outlives each Robolectric test: the database helper, a process-wide singleton, and the
 * background tasks a test starts.
 */
public final class TestDb {

    private TestDb() {
    }

    /** Closes and drops the helper, so the next test opens its own database file. */
    public static void reset() throws Exception {
        Field instance = FollowersDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((FollowersDatabase) instance.get(null)).close();
        instance.set(null, null);
    }

    /** Runs the background tasks queued so far, and those their results start, with their results. */
    public static void drain() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
