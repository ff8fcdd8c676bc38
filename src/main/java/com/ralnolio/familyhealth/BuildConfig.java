package com.ralnolio.familyhealth;

public final class BuildConfig {
  // Base URLs are read once from system properties (default: the URL written), so a run can point them elsewhere.
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralnolio.yjkapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_SUFFIX = "_360";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "3.5.5";

  public static final String BOX_API_URL = System.getProperty("familyhealth.BOX_API_URL", "https://device.example/service");

  public static final boolean IS_INTERNAL = false;
  public static final String H5_URL = System.getProperty("familyhealth.H5_URL", "https://web.example");
  public static final boolean IS_STAGING = false;
  public static final String API_URL = System.getProperty("familyhealth.API_URL", "https://core.example");


  public static final String PURCHASE_URL = System.getProperty("familyhealth.PURCHASE_URL", "http://shop.example/purchase");

  public static final String PLAN_URL = System.getProperty("familyhealth.PLAN_URL", "https://orders.example/plan");
}
