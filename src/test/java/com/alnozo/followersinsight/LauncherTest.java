/*
 * Looks up the launcher activity by querying the package manager for the main or launcher intent
 * limited to this package. It starts that activity with an empty database, so no account is
 * stored. It checks that the activity finishes and names NotifyLoginActivity as the next screen,
 * then builds that screen from the captured intent and renders its decor view into a bitmap. The
 * database is reset after the test so later tests start empty.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import unnamed.TestDb;

/** Starts the app as its host does (the manifest's launcher intent) and saves the first screen to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @After
    public void dropDb() throws Exception {
        TestDb.reset();
    }

    @Test
    public void launcherStarts() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The launch intent needs an explicit component, and Class.forName needs the resolved
        // class name; found.get(0) takes the first match and throws if no launcher activity is
        // declared.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // setup runs create, start, postCreate, resume and visible, so any hand-off made in those
        // callbacks has already been recorded when the next line reads it.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // With no account yet the launcher hands over to the sign-in screen, which the screenshot shows.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertEquals(NotifyLoginActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(NotifyLoginActivity.class, next).setup().get();
        View v = activity.getWindow().getDecorView();
        assertNotNull(v);
        // The decor view has a width and height only because setup laid it out; a zero size would
        // make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/launch.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
