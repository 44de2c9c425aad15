/*
 * Process-wide mutable static fields that hold device and version data, the logged-in user's
 * credentials and settings sent by the server. Other classes read and write them directly, with no
 * synchronization and no persistence, so every value resets when the process restarts.
 */
package com.dorreno.lib_base.config;

/**
 * 运行时的应用配置：设备信息、版本、登录凭证与服务端下发的配置
 */
public class SystemConfig {
    /** 版本与设备（UITools.initSystemConfig 填写），请求头不接受 null，故给出默认值 */
    public static String versionName = "";
    public static String versionCode = "";
    public static String deviceId = "";
    /**
     * Preset here, unlike the neighbouring fields that start as empty strings and are filled at
     * startup.
     */
    public static String deviceType = "android";
    public static String productID = "";
    public static String channelId = "";
    public static String apiVersion = "1";
    public static String udid = "";
    public static String systemModel = "";
    public static String deviceBrand = "";
    public static String systemDevice = "";
    public static String macAddress = "";
    public static String uriForFile = "";
    public static String UA = "";
    public static String mjbname = "";
    public static String envtype = "";
    /**
     * Set from the display metrics in BaseApp.onCreate; it stays 0 until then.
     */
    public static int screenH;

    /** 登录用户 */
    public static String token = "";
    public static int tokenExpires;
    public static String userId = "";
    public static String mobile = "";
    public static String imId = "";
    public static String imToken = "";
    public static int userType;

    /** 初始化接口下发的配置 */
    public static String appUmsProtocol = "";
    public static String appUmsPrivateProtocol = "";
    public static String reportLink = "";
    public static String system_notify_imid = "";

    public static boolean hasLocationPermission;
}
