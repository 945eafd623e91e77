// Stand-in for AdColony's ad: how an attempt to show it went; an ad that was never filled.
package com.jirbo.adcolony;

public class AdColonyAd {

    public boolean noFill() {
        return true;
    }

    public boolean canceled() {
        return false;
    }

    public int getAvailableViews() {
        return 0;
    }

    public boolean notShown() {
        return true;
    }

    public boolean shown() {
        return false;
    }

    public boolean skipped() {
        return false;
    }

    public boolean iapEnabled() {
        return false;
    }

    public String iapEngagementType() {
        return "";
    }

    public String iapProductID() {
        return "";
    }
}
