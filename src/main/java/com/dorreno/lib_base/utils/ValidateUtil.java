/*
 * Validation and formatting helpers for strings. They compute MD5 hex digests of files and text,
 * and run regex checks for identity card numbers, emails, mobile numbers, digits, prices and JSON.
 * They also derive birthday and sex from identity card numbers and mask phone, identity and bank
 * numbers for display. Both MD5 methods render the digest through BigInteger and then pad it with
 * appendMd5, because toString(16) drops leading zeros.
 */
package com.dorreno.lib_base.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * des:正则验证工具
 */
public class ValidateUtil {

    /**
     * 获取文件的MD5
     * @param file
     * @return
     */
    public static String getMd5ByFile(File file) {
        // Returns "" for a null or missing file but null when hashing fails, so callers have to
        // handle both.
        String value = null;
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is memory-mapped read-only, with file.length() as the mapped size,
            // and the mapping is fed straight to the digest.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the value non-negative, so the hex string has no minus sign.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
            value = appendMd5(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return value;
    }

    /**
     * 获取字符串的MD5
     *
     * @param text
     * @return
     */
    public static String md5(String text) {
        // Stays null if MD5 or UTF-8 is unavailable. A null text throws a NullPointerException,
        // which is not caught.
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes("UTF-8"));
            BigInteger bi = new BigInteger(1, md.digest());
            digest = bi.toString(16);
            digest = appendMd5(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return digest;

    }

    /**
     * 本地MD5加密，不够32位的在前面补0；
     * @param strMd5
     * @return
     */
    private static String appendMd5(String strMd5){
        // Example: a digest whose first byte is 0x0a gives 31 hex characters from BigInteger, so
        // one "0" is prepended to reach 32.
        while(strMd5.length()!=32){
            strMd5="0"+strMd5;
        }
        return strMd5;
    }

    /**
     * 正则表达式匹配
     * @param pattern
     * @param text
     * @return
     */
    private static boolean match(String pattern, String text) {
        // matches() requires the whole text to match, so the patterns need no anchors. A null text
        // throws.
        return Pattern.compile(pattern).matcher(text).matches();
    }

    /** 用户名是否合法（至少2个字符） */
    public static boolean isUserName(String userName) {
        if (TextUtils.isEmpty(userName)) return false;
        return userName.length() >= 2;
    }

    /** 验证的身份证是否合法。 */
    public static boolean isIdentityCard(String identityCard) {
        // Accepts 18 characters. A six-digit area code not starting with 0, then a year starting
        // 1-9 and a two-digit month 0x or 10-12. Then a day, three sequence digits and a final
        // digit or X/x. The checksum digit is not verified.
        return match("^[1-9][0-9]{5}[1-9][0-9]{3}((0[0-9])|(1[0-2]))(([0|1|2][0-9])|3[0-1])[0-9]{3}([0-9]|X|x)$", identityCard);
    }

    /**
     * 判断是否为电子邮件地址
     *
     * @param email
     * @return
     */
    public static boolean isValidEmail(String email) {
        // The part before @ must start and end with a letter or digit. The domain needs one or
        // more dot-terminated labels and a final label of two or more letters.
        return match("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,})", email);
    }

    /**
     * 判断是否是合法的手机号，以1开头，剩余10位为数字
     *
     * @return 是否合法
     */
    public static boolean isMobile(String phone) {
        if (TextUtils.isEmpty(phone)){
            return false;
        } else {
            // Exactly 11 digits starting with 1. The second digit is not range-checked.
            return phone.matches("^1\\d{10}$");
        }
    }

    /**
     * 是否为数字
     *
     * @param value
     * @return
     */
    public static boolean isNumeric(String value) {
        // The pattern allows zero digits, so an empty string counts as numeric.
        return match("[0-9]*", value);
    }

    /**
     * 判断是否金额输入正确
     *
     * @param price
     * @return
     */
    public static boolean isPrice(String price) {
        // The integer part has 1 to 8 digits with no leading zero, plus an optional 1 or 2
        // decimals. "12.5" passes, but "0.5" and "123456789" fail.
        return match("^([1-9][0-9]{0,7})(\\.\\d{1,2})?$", price);
    }

    /**
     * 通过身份证号码获取生日
     *
     * @param cardCode
     * @return
     */
    public static String getUserBrithdayByCardId(String cardCode) {
        String birthday = "";
        // 18位身份证号码
        if (cardCode.length() == 18) {
            // Characters 7-14 of an 18-digit number hold yyyyMMdd, so "19900101" becomes
            // "1990-01-01". Any length other than 18 or 15 returns "".
            birthday = cardCode.substring(6, 14);
            birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
        }

        // 15位身份证号码
        else if (cardCode.length() == 15) {
            birthday = cardCode.substring(6, 12);
            // 15-digit numbers store a two-digit year, and the int 19 is concatenated as text:
            // "900101" becomes "1990-01-01".
            birthday = 19 + birthday.substring(0, 2) + "-" + birthday.substring(2, 4) + "-" + birthday.substring(4, 6);
        }
        return birthday;
    }

    /**
     * 通过身份证号码获取性别（奇数为男，偶数为女；位数不对返回空串）
     *
     * @param cardCode
     * @return
     */
    public static String getUserSexByCardId(String cardCode) {
        String sex = "男";
        if (cardCode.length() == 18) {
            // For 18 digits the second-to-last character is read, and for 15 digits the last one.
            // An odd digit gives 男 and an even one 女. A non-digit there throws
            // NumberFormatException.
            int sexNum = Integer.parseInt(cardCode.trim().substring(cardCode.length() - 2, cardCode.length() - 1)) % 2;
            sex = (sexNum != 0) ? "男" : "女";
        } else if (cardCode.length() == 15) {
            int sexNum = Integer.parseInt(cardCode.trim().substring(cardCode.length() - 1, cardCode.length())) % 2;
            sex = (sexNum != 0) ? "男" : "女";
        } else {
            sex = "";
        }
        return sex;
    }

    /** 手机号码中间4位数字以*代替 */
    public static String getMaskPhone(String phone) {
        if (TextUtils.isEmpty(phone)){
            return "";
        }
        // Each digit with three digits right before it and four right after is starred, so
        // "13812345678" becomes "138****5678".
        return phone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
    }

    /** 身份证中间部分以*代替，保留前4位和最后5位 */
    public static String getMaskId(String id) {
        if (TextUtils.isEmpty(id)){
            return "";
        }
        // Needs 4 digits, 9 digits, then 5 word characters. An 18-character number keeps its first
        // 4 and last 5 around nine stars. Text without such a run is returned unchanged.
        return id.replaceAll("(\\d{4})\\d{9}(\\w{5})", "$1*********$2");
    }

    /** 银行卡中间6~12数字以*代替 */
    public static String getMaskBankId(String bankId) {
        if (!TextUtils.isEmpty(bankId) && bankId.length()>=15) {
            // Keeps indices 0-5 and everything from index 12, replacing indices 6-11 with six
            // stars. Null, empty or shorter input is returned as is.
            return bankId.substring(0, 6) + "******" + bankId.substring(12);
        } else {
            return bankId;
        }
    }

    /**
     * 判断json格式是否合法
     * @return 合法json格式返回true,否则返回false
     */
    public static boolean isJson(String json) {
        JsonElement jsonElement;
        try {
            // Only a JSON object or array counts. Bare values such as "1" or "true", and text that
            // fails to parse, give false.
            jsonElement = new JsonParser().parse(json);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        if (!jsonElement.isJsonObject() && !jsonElement.isJsonArray()) {
            return false;
        }
        return true;
    }
}
