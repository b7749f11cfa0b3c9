package belrenex.hearts;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "belrenex.hearts";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2.1";
  public static final int VERSION_CODE = 14;
}
