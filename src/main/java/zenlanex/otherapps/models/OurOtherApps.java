/*
 * Holds the app list parsed from a JSON response and prints it as names with their package names.
 */
package zenlanex.otherapps.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list as the JSON files hold it: {"otherAppsList": [{"appIcon": ..., "appName": ...,
 * "appDownloadLink": ..., "appPackageName": ...}, ...]}.
 */
public class OurOtherApps {

    /**
     * Starts empty, so a body without otherAppsList yields an empty list rather than null when
     * Gson builds the object through its no-argument constructor.
     */
    List<OurOtherAppModel> otherAppsList = new ArrayList<>();

    public List<OurOtherAppModel> getOtherAppsList() {
        return otherAppsList;
    }

    @Override
    public String toString() {
        // Two apps give "OurOtherApps{A (a.pkg), B (b.pkg)}"; an empty list gives
        // "OurOtherApps{}".
        StringBuilder builder = new StringBuilder("OurOtherApps{");
        for (int i = 0; i < getOtherAppsList().size(); i++) {
            OurOtherAppModel app = getOtherAppsList().get(i);
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(app.getAppName()).append(" (").append(app.getAppPackageName()).append(')');
        }
        return builder.append('}').toString();
    }
}
