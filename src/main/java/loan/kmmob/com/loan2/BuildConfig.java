package loan.kmmob.com.loan2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bralavo.zzt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jdai";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.6.1";
}
