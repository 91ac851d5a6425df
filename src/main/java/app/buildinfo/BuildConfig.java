package app.buildinfo;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.kyzgame.batugame.ssbt1125";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ssbt1125";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final int BUILD_NUMBER = 1125;
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.kyzgame.batugame.ssbt1125";
  public static final int FORMAT_VERSION = 1;
  public static final String APP_KEY = "YOUR_REYUN_APP_KEY";
}
