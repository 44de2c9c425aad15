/*
 * Static string helpers for validating input (empty checks, phone, e-mail, digits, Chinese text),
 * converting strings to numbers or booleans with fallbacks, and formatting money, percentages and
 * service rates. Most helpers route through isEmpty first, so null, blank and the literal "null"
 * are all treated as missing input. The index-safe substring overloads back decodeUnicode, and
 * getHighlightText builds Android spans for a TextView. The class holds no mutable state; every
 * method depends only on its arguments, apart from getOID and getRandomNum, which read the clock
 * and Math.random.
 */
package com.dorreno.lib_base.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class StringUtils {
    private static final String TAG = "StringUtils";
    private static final int OID_RANDOM_LENGTH = 5;

    private StringUtils() {

    }

    /**
     * 是否为空字符串
     *
     * @param param
     *            字符串参数
     * @return 判断结果
     */
    public static boolean isEmpty(String param) {
        // True for null, for strings that are blank after trim, and for the exact untrimmed string
        // "null"; " null " is not caught here.
        return param == null || "".equals(param.trim()) || "null".equals(param);
    }
    public static boolean isNEmpty(String param) {
        // Extends isEmpty by also matching "null" case-insensitively after trim, so " NULL "
        // returns true.
        return  isEmpty(param) || (isNotEmpty(param) &&  "null".equals(param.trim().toLowerCase()) );
    }

    /**
     * 是否不为空字符串
     *
     * @param param
     *            字符串参数
     * @return 判断结果
     */
    public static boolean isNotEmpty(String param) {
        return (!isEmpty(param));
    }

    /**
     * 判断是否是中文
     *
     * @param param
     *            字符串参数
     * @return 判断结果
     */
    public static boolean isCN(String param) {
        int byteLength = 0;
        int charLength = 0;
        try {
//          utf-8编码表中中文大多占用三个字节的长度，但是给编码做转换，有的中文只占用两个，这里考虑到这种情况。
            byteLength = param.getBytes("UTF-8").length;
            charLength = param.length();
        } catch (UnsupportedEncodingException e) {
            Logger.d(TAG, "StringUtil 中isCN() 方法报异常:" + e);
            return false;
        }

        // UTF-8 byte count equals char count only when every character is single-byte, so this is
        // true as soon as any character needs more than one UTF-8 byte.
        return byteLength != charLength;
    }

    /**
     * 是否为手机号码
     *
     * @param param
     *            手机号码
     * @return 判断结果
     */
    public static boolean isPhoneNumber(String param) {
        // Needs an 11-character string: a leading 1, one character from the class, then nine
        // digits; matches() anchors the whole string, and a null param throws.
        String strPattern = "1[2,3,4,5,6,7,8,9]{1}\\d{9}"; // 手机
        return param.matches(strPattern);
    }

    /**
     * 去除前面的国家码加86的
     *
     * @param phone
     * @return
     */
    public static String getChildMobile(String phone) {
        // Strips a "86", "+86" or "0086" prefix only when the total length fits that prefix plus
        // 11 digits, e.g. "+8613812345678" (14 chars) becomes "13812345678"; phone must be
        // non-null.
        String mobile = phone;
        if (mobile.length() == 13) {    //加了86 长度为13
            if (mobile.substring(0, 2).equals("86")) {
                mobile = mobile.substring(2, mobile.length());
            }
        } else if (mobile.length() == 14) {     //加了+86 长度为14
            if (mobile.substring(0, 3).equals("+86")) {
                mobile = mobile.substring(3, mobile.length());
            }
        } else if (mobile.length() == 15) {     //加了0086 长度为15
            if (mobile.substring(0, 4).equals("0086")) {
                mobile = mobile.substring(4, mobile.length());
            }
        }
        return mobile;
    }

    /**
     * 是否位全数字
     *
     * @param param
     *            字符串参数
     * @return 判断结果
     */
    public static boolean isNumber(String param) {
        // One or more ASCII digits, no sign or decimal point; the empty string gives false.
        return param.matches("[0-9]+");
    }

    /**
     * 是否为邮箱
     *
     * @param param
     *            邮箱地址
     * @return 判断结果
     */
    public static boolean isEmail(String param) {
        // The whole string must match, and the pattern is compiled on every call; a null param
        // throws from matcher().
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
        Matcher mc = pattern.matcher(param);

        return mc.matches();
    }

    /**
     * 判断是否全为中文
     */
    public static boolean isChinese(String source) {
        // With both anchors, find() behaves like a full match, so the empty string returns true.
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5]*$");// 正则表达式
        Matcher result = p.matcher(source);
        return result.find();
    }
    /**
     * 判断是否包含中文
     * @param text
     *            待判断字符
     * @return
     */
    public static boolean isContainChinese(String text) {
        // Unanchored find(), so a single character from the range anywhere is enough.
        String reg = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(reg);
        return  pattern.matcher(text).find();
    }
    /**
     * 将字符串转化为int 方法
     *
     * @param str
     *            源字符串
     * @return 转化结果(出错时返回-1)
     */
    public static int stringToInt(String str) {
        // Leading and trailing spaces are trimmed before parsing, e.g. " 42 " gives 42; empty,
        // "null" and unparsable input all give -1.
        if (isEmpty(str)) {
            return -1;
        }

        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Same parsing as stringToInt(String), but the caller chooses the value returned for empty or
     * unparsable input.
     */
    public static int stringToInt(String str, int errorReturn) {
        if (isEmpty(str)) {
            return errorReturn;
        }

        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return errorReturn;
        }
    }

    /**
     * 将字符串转化为long 方法
     *
     * @param str
     *            源字符串
     * @return 转化结果(出错时返回-1)
     */
    public static long stringToLong(String str) {
        // Long counterpart of stringToInt, returning -1L for empty or unparsable input.
        if (isEmpty(str)) {
            return -1L;
        }

        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * string 转sboolean
     *
     */
    public static boolean stringToBoolean(String str) {

        if (isEmpty(str)) {
            return false;
        }

        try {
            // Boolean.parseBoolean is case-insensitive and never throws, so "TRUE" gives true and
            // any other text gives false.
            return Boolean.parseBoolean(str.trim());
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public static String booleanToString(Boolean bool) {

        return bool ? "true" : "false";
    }

    /**
     * 获取异常栈信息
     *
     * @param cause
     *            异常
     * @return 异常栈信息
     */
    public static String getExceptionStackTrace(Throwable cause) {
        // Stack traces are written into an in-memory StringWriter rather than a stream so they can
        // be returned as text.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printer = new PrintWriter(stringWriter);
        cause.printStackTrace(printer);
        Throwable next = cause.getCause();

        // After the throwable's own trace, each cause in the getCause chain is printed again in
        // turn, until a null cause ends the loop.
        while (next != null) {
            next.printStackTrace(printer);
            next = next.getCause();
        }

        // Closing the PrintWriter flushes any buffered output into stringWriter before it is read.
        printer.close();
        return stringWriter.toString();
    }

    /**
     * 解码unicode编码的字符串
     *
     * @param unicodeStr
     *            unicode字符串
     * @return 解码后字符串
     */
    public static String decodeUnicode(String unicodeStr) {
        StringBuffer buffer = new StringBuffer();

        // "abc".indexOf("\\u")==-1,表示unicodeStr中不存在unicode编码
        if (unicodeStr != null && (unicodeStr.indexOf("\\u") == -1)) {
            return buffer.append(unicodeStr).toString();
        }

        String headStr = "";

        if ((unicodeStr != null) && (!(unicodeStr.equals("")))
                && (!unicodeStr.startsWith("\\u"))) {
            headStr = substring(unicodeStr,0, unicodeStr.indexOf("\\u"));
            unicodeStr = substring(unicodeStr,unicodeStr.indexOf("\\u"), unicodeStr.length());
        }

        buffer.append(headStr);

        while ((unicodeStr != null) && (!(unicodeStr.equals("")))
                && (unicodeStr.startsWith("\\u"))) {
            String unicode = substring(unicodeStr,0, 6);
            unicodeStr = substring(unicodeStr,6, unicodeStr.length());
            buffer.append((char) Integer.parseInt(
                    substring(unicode,2, unicode.length()), 16));

            // "abc".indexOf("a")=0
            if ((unicodeStr.indexOf("\\u") == -1)) {
                buffer.append(unicodeStr);
            } else {
                String tmpStr = substring(unicodeStr,0, unicodeStr.indexOf("\\u"));
                unicodeStr = substring(unicodeStr,unicodeStr.indexOf("\\u"), unicodeStr.length());
                buffer.append(tmpStr);
            }
        }

        return buffer.toString();
    }

    /**
     * 替换 String.substring 方法，以防止越界等
     * (endIndex > str.length() 时，直接返回 str.substring(startIndex)) <br>
     *     (startIndex > endIndex  或  startIndex > str.length() 时，返回 "")
     *
     * @param str
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static String substring(String str, int startIndex, int endIndex) {
        // Empty input (null, blank or "null", per isEmpty) yields "".
        if (isEmpty(str)) {
            return "";
        }
        int length = str.length();

        // Returns "" instead of throwing for inverted ranges or a start past the end, e.g. ("abc",
        // 2, 1) gives "".
        if(startIndex > endIndex) {
            return "";
        }
        if(startIndex > length) {
            return "";
        }
        // An end past the string is clamped, e.g. ("abc", 1, 10) gives "bc"; a negative startIndex
        // is not guarded and still reaches String.substring.
        if(endIndex > length) {
            return str.substring(startIndex, length);
        }
        return str.substring(startIndex, endIndex);
    }

    /**
     * 替换 String.substring 方法，以防止越界等
     * (startIndex > str.length() 时，返回 "") <br>
     *
     * @param str
     * @param startIndex
     * @return
     */
    public static String substring(String str, int startIndex) {
        // Returns "" for empty input or a start past the end, e.g. ("abc", 5) gives "".
        if (isEmpty(str)) {
            return "";
        }
        int length = str.length();
        if(startIndex > length) {
            return "";
        }
        return str.substring(startIndex);
    }

    /**
     * int类型格式化方法(1.3-->"01" 、23->"23")
     *
     * @param param
     *            需要格式化的数字
     * @return 格式化结果
     */
    public static String formatInt(int param) {
        // Pads values below 10 with one leading zero, e.g. 3 gives "03" and 23 gives "23".
        if (param < 10) {
            return "0" + param;
        }

        return String.valueOf(param);

    }

    /**
     * 如果传进来的字符串大于制定的字符串长度，就截取到制定的字符长度的字符串，否则直接返回这个字符串
     */
    public static String cutString(String str, int length) {
        // Truncates to the first length characters, e.g. ("abcdef", 3) gives "abc"; empty input
        // yields "" rather than null.
        if (isEmpty(str)) {
            return "";
        }
        if (str.length() <= length) {
            return str;
        }

        return str.substring(0, length);

    }

    /**
     * 过滤字符串中的特殊字符
     *
     * @param str
     *            过滤前字符串
     * @return 过滤后字符串
     */
    public static String tirmString(String str) {
        if (isEmpty(str)) {
            return "";
        }

        // Each run of spaces, newlines, carriage returns and tabs becomes one space, e.g. "a
        // \n\tb" gives "a b"; leading and trailing runs are also replaced, not removed.
        String regex = "[ \n\r\t]+";
        return str.replaceAll(regex, " ");
    }

    /**
     * 是否位全数字
     *
     * @param param
     *            字符串参数
     * @return 判断结果
     */
    public static boolean isDigital(String param) {
        // Allows an optional leading minus, so "-12" is true while "+12" and "1.0" are false.
        return param.matches("(-)?\\d+");
    }

    /**
     * Accepts integers or one decimal point with digits on both sides, so "3.14" and "-2" pass
     * while ".5" and "5." do not.
     */
    public static boolean isDouble(String param) {
        if (isDigital(param) == true) {
            return true;
        }

        return param.matches("(-)?\\d+\\.\\d+");
    }

    /**
     * True if the string contains any of \ / : * ? " < > |, the characters Windows forbids in file
     * names; a null str throws.
     */
    public static boolean isErrorCodeStr(String str) {
        boolean hasSlashOrColon = false;
        boolean hasWildcardOrQuote = false;
        boolean hasAngleOrPipe = false;

        // check\, /, :
        hasSlashOrColon = (str.contains("\\") || str.contains("/")
                || str.contains(":"));

        // check*, ?, "
        hasWildcardOrQuote = (str.contains("*") || str.contains("?") || str.contains("\""));

        // check>, <, |
        hasAngleOrPipe = (str.contains(">") || str.contains("<") || str.contains("|"));

        return hasSlashOrColon || hasWildcardOrQuote || hasAngleOrPipe;
    }

    /**
     * 传入一个字符串将字符串的显示方式固定为如下 6.123->6.12 6.1-->6.10
     *
     */
    public static String getProcess(String number) {
        // Null or blank input gives "", while non-numeric text is returned unchanged.
        if (number == null || "".equals(number.trim())) {
            return "";
        }

        // 如果是数字 str字符串\d+返回的是一个布尔值，检查number是否是由数字组成的字符串
        if ((isDigital(number) || isDouble(number)) == false) {
            return number;
        }

        // Integers just get ".00" appended, e.g. "6" gives "6.00".
        int index = number.indexOf('.');
        if (-1 == index) {
            return number + ".00";
        }

        String integerPart = number.substring(0, index);
        String decimalPart = number.substring(index + 1);
        StringBuilder builder = new StringBuilder();
        switch (decimalPart.length()) {
            case 0:
                builder.append(integerPart);
                builder.append(".00");
                break;
            case 1:
                builder.append(integerPart);
                builder.append('.');
                builder.append(decimalPart);
                builder.append('0');
                break;
            case 2:
                builder.append(integerPart);
                builder.append('.');
                builder.append(decimalPart);
                break;
            default:
                // With three or more decimals the first three are joined to the integer part and
                // rounded to hundredths, e.g. "6.123" becomes "6123", then 612.3, then 612, then
                // "6.12"; "0.012" becomes 12, then 1, which is padded to "001" and then "0.01".
                String thousandths = integerPart + decimalPart.substring(0, 3);
                double hundredths = Double.parseDouble(thousandths);
                hundredths = hundredths / 10;
                long roundedHundredths = Math.round(hundredths);
                // The sign is dropped here and restored after the point is inserted, so "-6.126"
                // gives -613, then "6.13", then "-6.13"; Math.round rounds halves upward, so
                // "-6.125" gives "-6.12".
                builder.append(String.valueOf(Math.abs(roundedHundredths)));
                // 不足三位时在前面补0（0.012 -> "1" -> "001"），保证小数点前至少有一位
                while (builder.length() < 3) {
                    builder.insert(0, '0');
                }
                builder.insert(builder.length() - 2, '.');
                if (roundedHundredths < 0) {
                    builder.insert(0, '-');
                }
                break;

        }

        return builder.toString();
    }

    /**
     * 如果传入的字符串是数字，返回转换后的值，否则返回默认值
     *
     * @param intString
     * @param defaultVal
     * @return
     */
    public static int getInt(String intString, int defaultVal) {
        // Parses only strings that pass isDigital, so "-5" gives -5 and "5.0" gives defaultVal;
        // digit strings outside the int range still reach parseInt and throw.
        return (isNotEmpty(intString)) && isDigital(intString) ? Integer
                .parseInt(intString) : defaultVal;
    }

    /**
     * URL修改为正确格式
     *
     * @param url
     * @return
     */
    public static String fixUrl(String url) {
        if (url == null)
            return "";
        StringBuffer buffer = new StringBuffer(url);
        // Starts searching after the first "//" so that the one after the scheme is kept; if there
        // is none, indexOf's -1 plus 2 makes the search start at index 1.
        int position = buffer.indexOf("//") + "//".length();
        while (-1 != (position = buffer.indexOf("//", position))) {
            buffer.deleteCharAt(position);
            position += 1;
        }
        return buffer.toString();
    }

    // 转义xml中的字符
    public static String encodeString(String text) {
        if (text == null)
            return "";
        // '&' is escaped first; otherwise the '&' in the entities added by the later replacements
        // would be escaped again, e.g. "<" would become "&amp;lt;".
        text = text.replaceAll("&", "&amp;");
        text = text.replaceAll("<", "&lt;");
        text = text.replaceAll(">", "&gt;");
        text = text.replaceAll("'", "&apos;");
        text = text.replaceAll("\"", "&quot;");
        return text;
    }

    /**
     * 生成OID
     */
    public static String getOID() {
        // A millisecond timestamp followed by five random decimal digits, so values made in the
        // same millisecond differ only in that random suffix.
        StringBuffer buffer = new StringBuffer();
        buffer.append(System.currentTimeMillis());
        buffer.append(getRandomNum(OID_RANDOM_LENGTH));
        return buffer.toString();
    }

    /**
     * A length of zero or below falls back to 10 digits.
     */
    private static String getRandomNum(int numLength) {
        if (numLength <= 0) {
            numLength = 10;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < numLength; i++) {
            // Math.random() returns a value in [0,1), so the truncated product is always a single
            // digit from 0 to 9.
            buffer.append((int) (Math.random() * 10));
        }

        return buffer.toString();
    }

    /**
     * 获取字符串长度
     *
     * @return 字符串长度
     */
    public static int getStringLength(String str, String charset) {
        if (isEmpty(str)) {
            return 0;
        }

        try {
            // Counts encoded bytes rather than chars, e.g. "中" is 3 in UTF-8; empty input gives 0
            // and an unsupported charset name gives -1.
            return str.getBytes(charset).length;
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "获取字符串长度时异常!", e);
            return -1;
        }
    }

    /**
     * 判断两个字符串是否相等,包含空串判断
     *
     * @param str1
     * @param str2
     *
     * @return 两个字符串相等返回true,不等反之
     */
    public static boolean areStringEqual(String str1, String str2) {
        // Null and "" count as equal to each other, but " " is not equal to ""; otherwise plain
        // equals is used.
        if (str1 == null || str1.length() == 0) {
            if (str2 == null || str2.length() == 0) {
                return true;
            } else {
                return false;
            }
        }

        return str1.equals(str2);
    }

    /**
     * 隐藏中间N个字符串，保留开头和结尾各N个字符串
     *
     * @param src
     *            原字符串
     * @param maxLen
     *            最大长度
     * @param endLen
     *            末尾保留长度
     * @return 裁剪后字符串
     */
    public static String hideMiddleString(String src, int maxLen, int endLen) {
        if (src == null) {
            Logger.w(TAG, "getMiddleString, src is null");
            return null;
        }

        // Leaves src unchanged when maxLen leaves no room for at least one leading character plus
        // the three-character "...".
        if (maxLen <= endLen + 3) { // '...'的宽度
            return src;
        }

        if (src.length() <= maxLen) { // 总长度小余最大长度,直接返回源字符串
            return src;
        }

        String last = src.substring(src.length() - endLen);

        // The result is exactly maxLen long, e.g. ("abcdefghij", 8, 2) keeps "ij", firstLen = 8 -
        // 2 - 3 = 3, giving "abc...ij".
        int firstLen = maxLen - endLen - 3;
        return src.substring(0, firstLen) + "..." + last;
    }

    /**
     * 校验字符串长度
     *
     * @param str
     *            待校验字符串
     * @param min
     *            最小长度
     * @param max
     *            最大长度
     * @return 校验结果
     */
    public static boolean isStringLengthOk(String str, int min, int max) {
        // Empty input (per isEmpty) is rejected even when min is 0; the bounds are inclusive.
        if (!isEmpty(str)) {
            int length = str.length();
            return (length >= min && length <= max);
        } else {
            return false;
        }
    }

    /*
     * 返回一个百分比的值 如0.026——>2.60% xxx.xx%的格式
     */
    public static String getPercent(double f) {
        // The percent instance multiplies by 100 and uses the default locale; setting minimum
        // fraction digits to 2 also raises the maximum, so 0.026 gives "2.60%".
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(f);
    }

    /*
     * 返回一个默认的数字 如12132.8——>12132.80 xxx.xx的格式
     */
    public static String getDefaultNumber(double f) {
        // DecimalFormat rounds half-even, uses default-locale symbols and always prints two
        // decimals, e.g. 12132.8 gives "12132.80".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    /*
     * 返回一个默认的数字 如12132.8——>12132.80 xxx.xx的格式
     */
    public static String getDefaultNumber(String str) {
        String result = str;
        // Any parse failure, including null, which makes parseDouble throw, returns the input
        // unchanged.
        try {
            Double value = Double.parseDouble(str);
            result = getDefaultNumber(value.doubleValue());
        } catch (Exception e) {
        }

        return result;
    }

    /*
     * 返回一个默认的数字 如12132.8——>12,132.80 xxx,xxx.xx的格式
     */
    public static String getCashNumber(double f) {
        // Same as getDefaultNumber but with thousands grouping, e.g. 12132.8 gives "12,132.80".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(f);
    }

    /*
     * 返回一个默认的数字 如12132.8——>12,132.80 xxx,xxx.xx的格式
     */
    public static String getCashNumber(String str) {
        // Unparsable or null input is returned unchanged.
        String result = str;
        try {
            Double value = Double.parseDouble(str);
            result = getCashNumber(value.doubleValue());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     *
     * @param str
     *            数字格式校验
     * @return
     */
    public static boolean checkNumber(String str) {
        // True only for text that parses as a double greater than zero, so "0", "-1" and "abc" all
        // give false.
        boolean valid = true;
        try {
            double value = Double.parseDouble(str);
            if (value <= 0) {
                valid = false;
            }
        } catch (Exception e) {
            valid = false;
        }

        return valid;
    }

    /**
     * 余额校验公共处理方法
     *
     * @param str
     * @param num
     * @return
     */
    public static boolean checkDecimal(String str, int num) {
        if (num < 1) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer!");
        }
        // Builds a pattern allowing at most num digits after the separator, e.g. num = 2 accepts
        // "12.34" and rejects "12.345"; String.valueOf turns null into "null", which does not
        // match.
        String regex = String.format("^[0-9]+(.[0-9]{1,%d})?$", num);
        return Pattern.compile(regex).matcher(String.valueOf(str)).matches();

    }

    /**
     * 高亮文字
     *
     */
    public static SpannableStringBuilder getHighlightText(String fullText,
                                                          String highlightText, int color) {
        // Wraps the single text in an array so both overloads share one implementation.
        return getHighlightText(fullText, new String[]{highlightText}, color);
    }

    /**
     * 高亮多组文字
     *
     */
    public static SpannableStringBuilder getHighlightText(String fullText,
                                                          String[] highlightTexts, int color) {
        SpannableStringBuilder builder = null;

        // Returns null rather than a builder when fullText is empty.
        if (isNotEmpty(fullText)) {
            builder = new SpannableStringBuilder(fullText);
            if (BeanUtils.isNotEmpty(highlightTexts)) {
                for (String highlightText : highlightTexts) {
                    if (isNotEmpty(highlightText)) {
                        // Only the first occurrence of each highlight text is colored; texts not
                        // found in fullText are skipped.
                        int highlightBeginIndex = fullText
                                .indexOf(highlightText);
                        if (-1 != highlightBeginIndex) {
                            builder.setSpan(
                                    new ForegroundColorSpan(color),
                                    highlightBeginIndex,
                                    highlightBeginIndex + highlightText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Base64解码
     *
     */
    public  static String getBase64(String encoded) {
        if(encoded ==null){
            return "";
        }
        byte[] data=null;
        try {
            // Null, malformed Base64 or undecodable bytes all give "" after the error is logged.
            data = Base64.decode(encoded, Base64.DEFAULT);
            String text = new String(data,"UTF8");
            return text;
        } catch (Exception e) {
            Logger.e(TAG,TAG,e);
            return "";
        }

    }

    // 验证网址
    public static boolean isHttpUrl(String val) {
        // [a-z0-9]{0,}->匹配至少一次[0-9a-z]多个(.或者/)[a-z0-9]{0,}多个
        String pattern = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//匹配http://www.baidu/gdfgd
        // The trimmed value must match the whole pattern; a null val throws.
        Pattern pat = Pattern.compile(pattern.trim());
        Matcher mat = pat.matcher(val.trim());
        return mat.matches();
    }
    /**
     * 格式化金额
     *
     * @param number
     * @return String
     */
    public static String format2decimals(double number) {
        // Zero is short-circuited, so -0.0 also prints as "0.00"; other values are rounded to two
        // places in the default locale.
        if (number == 0) {
            return "0.00";
        }
        return String.format("%.2f", number);
    }
    /**
     * Prefixes the U+00A5 currency sign to the two-decimal amount.
     */
    public static String formatMoney(double number) {
        return "\u00A5"+format2decimals(number);
    }
    public static String formatMoneyYuan(double money) {
        return format2decimals(money)+"元";
    }
    /*
     * 长度超过10时截取前10位（日期部分），否则原样返回
     */
    public static String formatTimeToDay(String str) {
        String result = str;
        if (!StringUtils.isEmpty(str)){
            if (str.length()>10){
                result = str.substring(0, 10);
            }
        }
        return  result;
    }
    /**
     * 格式化服务费
     * @param serviceCharge 服务费
     * @return
     */
    public static String formatServiceRate(double serviceCharge){
        // BigDecimal keeps 0.07 * 100 at 7 instead of 7.000000000000001
        serviceCharge = BigDecimal.valueOf(serviceCharge).multiply(BigDecimal.valueOf(100)).doubleValue();
        // Keeps the decimal only when it is non-zero, e.g. 0.07 gives 7.0, whose fraction "0"
        // parses to 0, so the result is "7%", while 0.075 gives "7.5%".
        String serviceChargeStr = String.valueOf(serviceCharge);
        if (serviceChargeStr.contains(".")){
            double decimals = Double.parseDouble(serviceChargeStr.substring(
                    serviceChargeStr.indexOf(".") + 1, serviceChargeStr.length()));
            if (decimals > 0){
                serviceChargeStr += "%";
            }else{
                serviceChargeStr =  (int)serviceCharge + "%";
            }
        }else{
            serviceChargeStr =  (int)serviceCharge + "%";
        }
        return serviceChargeStr;
    }


    /**
     * 格式化服务费(只有数值)
     * @param serviceCharge  服务费
     * @return
     */
    public static String formatServiceRateToInt(double serviceCharge){
        // Same scaling and trimming as formatServiceRate without the percent sign, e.g. 0.07 gives
        // "7" and 0.075 gives "7.5".
        serviceCharge = BigDecimal.valueOf(serviceCharge).multiply(BigDecimal.valueOf(100)).doubleValue();
        String serviceChargeStr = String.valueOf(serviceCharge);
        if (serviceChargeStr.contains(".")){
            double decimals = Double.parseDouble(serviceChargeStr.substring(
                    serviceChargeStr.indexOf(".") + 1, serviceChargeStr.length()));
            if (decimals > 0){
                serviceChargeStr += "";
            }else{
                serviceChargeStr =  (int)serviceCharge + "";
            }
        }else{
            serviceChargeStr =  (int)serviceCharge + "";
        }
        return serviceChargeStr;
    }

    /**
     * 默认的编码为utf-8 转码url包，解决中文乱码
     */
    public static String toURLEncoded(String text) {
        if (isEmpty(text)){
            return "";
        }
        try {
            // The text is encoded to bytes in the platform default charset and decoded as UTF-8,
            // then URL-encoded as UTF-8, so spaces become "+".
            String encoded = new String(text.getBytes(), "UTF-8");
            encoded = URLEncoder.encode(encoded, "UTF-8");
            return encoded;
        } catch (Exception e) {
            Logger.e("toURLEncoded error:" + text, e);
        }

        return "";
    }

    /**
     * The password goes through BeanUtils.md532, a fixed constant is prefixed to that result, and
     * the combined string goes through BeanUtils.md532 again.
     */
    public  static String sginPassword(String pass){
        String secret = "PASSWORD_SALT_PLACEHOLDER";
        return BeanUtils.md532(secret + BeanUtils.md532(pass));
    }

    /**
     * 有效性校验
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isValidString(String str) throws PatternSyntaxException {
        // Strips every character that is not an ASCII letter, digit or in the CJK range and
        // compares the result with the input, so the result is true only if nothing was removed;
        // "" gives true and null throws.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        String filtered = Pattern.compile(regEx).matcher(str).replaceAll("").trim();
        if (filtered.equals(str)) {
            return true;
        }
        return false;
    }



    /**
     * Escapes quotes, backslashes, slashes and the named control characters so the result can sit
     * inside a JSON string literal; other characters pass through unchanged, and a null s throws.
     */
    public static String string2Json(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(c);

            }
        }
        return sb.toString();
    }

    /**
     * 格式化Json的内容
     * @param json
     * @return
     */
    public static String formatJson(String json){
        if (isEmpty(json)){
            return "";
        }
        // '$' is replaced first so the '$' introduced by the later replacements is not rewritten;
        // replace works literally, unlike the regex-based replaceAll.
        return json.replace("$","$25").replace("\"","$22").replace("'","$27").replace("\\","$5C");
    }
}
