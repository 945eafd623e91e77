package unnamed;

import android.content.res.Resources;

public class DisplayUtils {

    /** The display's width in pixels; it needs no Context. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
