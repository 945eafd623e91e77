package unnamed;

public class ConfigStore {


    private static ConfigStore instance = null;

    private String[] values = null;

    private ConfigStore() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    //institute as array
    public void setValues(String enabledBoostedPostServices, String appVersion, String adBannerStatus, String userOnboardingTipsStatus,
            String advertStatus) {
        // Index order is the contract for readers: 0 boosted post services, 1 app version, 2 ad
        // banner, 3 onboarding tips, 4 advert status.
        values = new String[] {
            enabledBoostedPostServices,
            appVersion,
            adBannerStatus,
            userOnboardingTipsStatus,
            advertStatus
        };
    }

    /**
     * Null until setValues runs; returns the stored array itself.
     */
    public String[] getValues() {
        return values;
    }

}
