/*
 * Builds H5 page URLs by appending query parameters. urlFormat is the main entry: it either only
 * strips the "hsinaif=third" marker, or adds the login token (when logged in and the URL has no
 * token yet) followed by fixed device and app fields from SystemConfig. getShareUrl and jointUrl
 * append a single pair. All three choose '?' or '&' depending on whether the URL already holds a
 * '?'.
 */
package com.dorreno.lib_common.utils;

import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.utils.DeviceUtils;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_common.common.UserContext;
import com.dorreno.lib_common.db.UserInfoRecord;

/**
 * H5加载地址管理
 */
public class UrlFormatUtils {

    /**
     * 显示H5的url封装：追加token、channel、vercode、verson.
     * url为空时返回null;
     * <p/>
     * url: 原始url地址
     */
    public static String urlFormat(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        /*
         * 含有hsinaif=third时只移除该参数，不再追加其他参数
         */
        if (url.contains("hsinaif=third")) {
            // The marker is 13 characters long. Directly after '?' and not at the end, it is
            // removed along with the next character, so a?hsinaif=third&x=1 becomes a?x=1.
            // Otherwise the separator before it is removed too, so a?b=1&hsinaif=third becomes
            // a?b=1.
            int index = url.indexOf("hsinaif=third");
            StringBuilder builder = new StringBuilder(url.trim());
            if (String.valueOf(url.charAt(index - 1)).equals("?") && index + 13 < url.length()) { // 不在最后
                builder.replace(index, index + 14, "");
            } else {
                builder.replace(index - 1, index + 13, "");
            }
            return builder.toString();
        }

        String sub = "?";
        url = url.trim();
        if (url.contains("?")) {
            sub = "&";
        }

        StringBuilder builder = new StringBuilder(url);
        // The token is added only once: a URL that already has "token=" keeps its own. The
        // trailing '&' here lets the common fields follow without a separator of their own.
        if (UserContext.isLogined() && !url.contains("token=")) {
            UserInfoRecord user = UserContext.getUserInfo();
            builder.append(sub)
                    .append("token=").append(user.token)
                    .append("&fromUserId=").append(user.userId)
                    .append("&");
        }else{
            builder.append(sub);
        }
        builder.append("channel=").append(SystemConfig.channelId)
                .append("&verno=").append(SystemConfig.versionCode)
                .append("&appVersion=").append(SystemConfig.versionName)
                .append("&apiVersion=").append(SystemConfig.apiVersion)
                .append("&deviceType=").append(SystemConfig.deviceType)
                .append("&deviceId=").append(SystemConfig.deviceId)
                .append("&mjbname=").append(SystemConfig.mjbname)
                .append("&sdk=").append(DeviceUtils.getSdk())
                .append("&tc=").append(1)
                .append("&et=").append(SystemConfig.envtype);

        return builder.toString();
    }

    /**
     * 拼接 分享url
     */
    public static String getShareUrl(String url, String shareType) {
        url = url.trim();
        String sub = "?";
        if (url.contains("?")) {
            sub = "&";
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(sub).append("shareType=").append(shareType);

        return builder.toString();
    }

    /**
     * 在url后面拼接 key -- value
     */
    public static String jointUrl(String url, String key, String value) {
        // The key and value are appended as given, with no encoding and no check for an existing
        // key.
        url = url.trim();
        String sub = "?";
        if (url.contains("?")) {
            sub = "&";
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(sub).append(key + "=").append(value);

        return builder.toString();
    }
}
