// Stand-in for AppNext's AppnextMoreGames (bubble/popup SDK): the "more games" button on one side of the screen, tied to an Appnext.
package com.appnext.appnextsdk;

import android.content.Context;

public class AppnextMoreGames {

    public String side;
    public String category;
    public boolean visible;

    public AppnextMoreGames(Context context, String source) {
    }

    public void initRight() {
        side = "r";
        visible = true;
    }

    public void initLeft() {
        side = "l";
        visible = true;
    }

    public void setAppext(Appnext appnext) {
        setAppext(appnext, null);
    }

    public void setAppext(Appnext appnext, String category) {
        this.category = category;
        appnext.moreGames = this;
    }
}
