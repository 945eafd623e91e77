/*
 * Creates AppnextUnity with an Activity and an app id, then calls several of its methods before
 * its Appnext instance exists. It then polls the private "appnext" field until it is set and
 * checks that the earlier calls took effect: popup callback, bubble, more-games side and app id.
 * It also checks that the image archive was written and unpacked under the app's private
 * directories, and that later calls reuse the same instance.
 */
package com.appnext.appnextsdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.appnext.appnextsdk.Appnext;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part: creates the bridge with an app id and calls its methods. */
@RunWith(RobolectricTestRunner.class)
public class AppnextUnityTest {

    @Test
    public void bridgeUnpacksImagesAndDrivesAppnext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppnextUnity bridge = new AppnextUnity(activity, "u1");
        // Right after construction the bridge reports not ready.
        assertFalse(bridge.isReady());
        // These calls come before appnext exists. The asserts after the wait show they were still
        // applied.
        bridge.cancelPopup();
        bridge.setPopupClosedCallback("Main Camera");
        bridge.showBubble();
        bridge.addMoreGamesRight();
        Field field = AppnextUnity.class.getDeclaredField("appnext");
        field.setAccessible(true);
        // Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper in between so
        // work posted to it can run.
        for (int i = 0; i < 200 && field.get(bridge) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Appnext appnext = (Appnext) field.get(bridge);
        assertSame(UnityCallback.getInstance(), appnext.popupClosedInterface);
        // The zip is written under app_appnext, and its contents are unpacked into files/appnext.
        assertTrue(new File(activity.getDir("appnext", Context.MODE_PRIVATE), "images2.zip").length() > 0);
        assertTrue(new File(activity.getFilesDir(), "appnext").list().length > 0);
        assertEquals("u1", appnext.appId);
        assertTrue(bridge.isBubbleVisible());
        // addMoreGamesRight sets the side to "r".
        assertEquals("r", appnext.moreGames.side);
        bridge.setAppID("u2");
        assertEquals("u2", appnext.appId);
        bridge.addContentView();
        // addContentView keeps the same Appnext instance.
        assertSame(appnext, field.get(bridge));
        bridge.setPopupClosedCallback("Main Camera");
        assertSame(UnityCallback.getInstance(), appnext.popupClosedInterface);
        // UnityCallback.cam holds the name passed to setPopupClosedCallback.
        assertEquals("Main Camera", UnityCallback.cam);
    }
}
