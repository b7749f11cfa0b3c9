/*
 * Holds one entry describing another app as four strings, set only by the constructor and read
 * back through getters, plus a fixed drawable resource id for a logo.
 */
package zenlanex.otherapps.models;

import zenlanex.otherapps.R;

public class OurOtherAppModel{

    String appIcon;
    String appName;
    String appDownloadLink;
    String appPackageName;

    public OurOtherAppModel(String appIcon, String appName, String appDownloadLink, String appPackageName) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.appDownloadLink = appDownloadLink;
        this.appPackageName = appPackageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    /**
     * Returns the same resource id for every instance, whatever appIcon holds.
     */
    public int getDefaultAppLogo() {return R.drawable.img_batak;}
}
