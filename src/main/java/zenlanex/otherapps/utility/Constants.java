/*
 * Static keys and settings: four key strings equal to OurOtherAppModel's field names, two further
 * keys, and a fetch interval.
 */
package zenlanex.otherapps.utility;

public class Constants {

     public static String FIREBASE_FETCH_APP_ICON = "appIcon";
    public static String FIREBASE_FETCH_APP_NAME = "appName";
    public static String FIREBASE_FETCH_APP_DOWNLOAD_LINK = "appDownloadLink";
    public static String FIREBASE_FETCH_APP_PACKAGE_NAME = "appPackageName";

    public static String FIREBASE_IS_OPEN_MULTI = "multiplayerSwitch";
    public static String FIREBASE_NUMBER_OF_GAMES = "numberOfGames";
    /**
     * Counted in seconds, 3600 is one hour.
     */
    public static int FIREBASE_FETCH_SECOND = 3600;
}
