package cn.net.eldatia.liantigou.futures;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.net.sylera.shikaobang.jiangsu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JiangSu";
  public static final int VERSION_CODE = 2030;
  public static final String VERSION_NAME = "2.0.3.0";
  public static final String Bugly_APPID = "YOUR_BUGLY_APP_ID";
  public static final String MYAPP_KEY = "shikaobang.jiangsu";
  public static final String MYAPP_VERSION = "a_2.0.3.0";

  //qq
  public static final String QQ_APPID = "YOUR_QQ_APP_ID";
  public static final String QQ_APPKEY = "YOUR_QQ_APP_KEY";

  //wx
  public static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
  public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";


  //sina
  public static final String SINA_APPID = "YOUR_SINA_APP_ID";
  public static final String SINA_SECRET = "YOUR_SINA_SECRET";



}
