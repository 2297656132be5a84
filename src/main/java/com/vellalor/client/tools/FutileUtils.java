/*
 * Stateless helpers used across the client: string storage in one private SharedPreferences file,
 * regex checks for numbers and phone numbers, EditText InputFilters, MD5 hashing, a default AMap
 * location option, money rounding, star rows, order status labels and fare estimates. Every fare
 * helper reduces to outofbasic, which charges whole units of the amount above a free base.
 * Price-table strings are read through num, so bad values count as zero. No state is kept apart
 * from the compiled patterns.
 */
package com.vellalor.client.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClientOption;
import com.vellalor.client.entity.PriceList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 零碎工具：SharedPreferences、输入校验、输入过滤、金额格式化、星级、订单状态文字、价格估算。
 */
public class FutileUtils {

    /**
     * saveValue, getValue and romveValue all use this file name, so they read and write the same
     * stored values.
     */
    private static final String SP_NAME = "config";

    /**
     * Matches "-3.5" and "12", but not ".5", "3." or "+1".
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");
    // 大陆手机号：1开头，第二位3-9，共11位（"12345678901"这类测试号不通过）
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 金额：整数部分任意位，最多一个小数点，小数最多两位
    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    /*--------------------------- SharedPreferences ---------------------------*/

    public static void saveValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but a getValue made straight after already sees the
        // new value in memory.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有存过的键返回""（调用处直接 equals("")、split、contains）
     */
    public static String getValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void romveValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    /*--------------------------- 校验 ---------------------------*/

    /**
     * 是否数字（整数或小数，可带负号）；null、""、空格和其他文字都不是
     */
    public static boolean contentisNumer(String content) {
        return content != null && NUMBER.matcher(content).matches();
    }

    /**
     * 是否只由数字组成
     */
    public static boolean contentisintegerNumer(String content) {
        // An empty string fails because \d+ needs at least one digit, and a sign or a decimal
        // point is not allowed.
        return content != null && INTEGER.matcher(content).matches();
    }

    /**
     * 是否手机号
     */
    public static boolean contentisphone(String content) {
        return content != null && PHONE.matcher(content).matches();
    }

    /*--------------------------- 输入过滤 ---------------------------*/

    private static boolean isChinese(char c) {
        // Works on one char, so only ideographs in these BMP blocks count; a character outside the
        // BMP arrives as two surrogate halves, and neither half matches.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    private static boolean isEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * 表情：代理对（大部分emoji）、其他符号类（☀✈等）、变体选择符和零宽连接符
     */
    private static boolean isEmoji(char c) {
        // Each half of a surrogate pair is rejected on its own, so a filter built on this drops
        // the whole character and never leaves half of it.
        return Character.isSurrogate(c)
                || Character.getType(c) == Character.OTHER_SYMBOL
                || c == '\uFE0F' || c == '\u200D';
    }

    private interface CharRule {
        boolean allow(char c);
    }

    /**
     * 只保留规则允许的字符；maxLen>0时再限制总长度
     */
    private static InputFilter charFilter(final CharRule rule, final int maxLen) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (rule.allow(c)) {
                        sb.append(c);
                    }
                }
                // changed records whether anything was dropped, because returning null tells the
                // framework to accept the source unchanged, spans included.
                boolean changed = sb.length() != end - start;
                if (maxLen > 0) {
                    // Room left is maxLen minus the text that survives the edit. For example, with
                    // maxLen 10, a dest of 8 chars, nothing selected and 5 allowed chars typed,
                    // keep = 10 - 8 = 2, so only the first 2 are inserted; once dest holds 10, new
                    // input is dropped.
                    int keep = maxLen - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        return "";
                    }
                    if (sb.length() > keep) {
                        sb.setLength(keep);
                        changed = true;
                    }
                }
                return changed ? sb.toString() : null;
            }
        };
    }

    /**
     * 只能输入汉字和英文字母，最长maxLen个字
     */
    public static InputFilter getChinaEnglishInput(int maxLen) {
        return charFilter(new CharRule() {
            @Override
            public boolean allow(char c) {
                return isChinese(c) || isEnglish(c);
            }
        }, maxLen);
    }

    /**
     * 只能输入汉字、英文字母和数字
     */
    public static InputFilter getChinaEnglishNumberInput() {
        return charFilter(new CharRule() {
            @Override
            public boolean allow(char c) {
                return isChinese(c) || isEnglish(c) || isNumber(c);
            }
        }, 0);
    }

    /**
     * 只能输入英文字母和数字
     */
    public static InputFilter getEnglishNumberInput() {
        return charFilter(new CharRule() {
            @Override
            public boolean allow(char c) {
                return isEnglish(c) || isNumber(c);
            }
        }, 0);
    }

    /**
     * 设置edittext不能输入表情
     */
    public static InputFilter getFeedInput() {
        return charFilter(new CharRule() {
            @Override
            public boolean allow(char c) {
                return !isEmoji(c);
            }
        }, 0);
    }

    /**
     * 金额输入：数字，最多一个小数点，小数点后最多两位；不合格的输入不生效
     */
    public static InputFilter getMoneyInput() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit and tests it against MONEY.
                // MONEY also accepts "", "." and "12.", so partly typed amounts are not blocked.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (MONEY.matcher(result).matches()) {
                    return null;
                }
                // Returning the replaced span leaves dest as it was. For example, with dest "12.3"
                // and the cursor at the end, typing "45" would give "12.345", which fails, so ""
                // is returned and nothing is inserted; a rejected deletion puts the deleted text
                // back.
                return dest.subSequence(dstart, dend);
            }
        };
    }

    /*--------------------------- 其他 ---------------------------*/

    /**
     * 设备信息（机型、SDK、系统版本），登录时上传
     */
    public static String getDevice_info(Context context) {
        return Constants.device_info;
    }

    /**
     * 32位小写MD5
     */
    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255 instead of a sign-extended
                // int. The zero pad keeps every byte at two digits (0x0a becomes "0a"), so the
                // result is always 32 characters, or "" when an exception is caught.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 默认定位参数：高精度、连续定位、需要地址，间隔interval毫秒
     */
    public static AMapLocationClientOption getdefLocationOption(long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        option.setInterval(interval);
        option.setNeedAddress(true);
        return option;
    }

    /**
     * 保留scale位小数（四舍五入），不用科学计数法；num不是数字时抛出NumberFormatException
     */
    public static String getbignum(String num, int scale) {
        // For example, "2.345" with scale 2 gives "2.35", and toPlainString writes "1E+3" as
        // "1000" rather than in exponent form.
        return new BigDecimal(num).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 星级：清空容器后放5颗星，前stars颗（四舍五入）为亮星
     */
    public static void getXingji(LinearLayout container, String stars) {
        container.removeAllViews();
        int num = 0;
        // Non-numbers and null light no stars, and "3.5" rounds to 4. The loop always draws five
        // stars, so values above 5 light all five and negative values light none.
        if (contentisNumer(stars)) {
            num = (int) Math.round(Double.parseDouble(stars));
        }
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(container.getContext());
            star.setImageResource(i < num ? android.R.drawable.star_on : android.R.drawable.star_off);
            container.addView(star);
        }
    }

    /**
     * 代驾订单状态文字（状态码见Constants.ORDER_STATUS_*）
     */
    public static String getDjOrderStatus(String status) {
        // A null status throws NullPointerException from the String switch, and an unknown code
        // gives "". Each Constants case must be a compile-time constant string.
        switch (status) {
            case Constants.ORDER_STATUS_REJECTED_BY_ALL:
                return "所有司机已拒绝";
            case Constants.ORDER_STATUS_WAITING:
                return "待确认";
            case Constants.ORDER_STATUS_DRIVER_CONFIRMED:
                return "司机已确认";
            case Constants.ORDER_STATUS_DRIVER_CANCEL:
                return "司机取消";
            case Constants.ORDER_STATUS_CUSTOMER_CANCEL:
                return "用户取消";
            case Constants.ORDER_STATUS_ON_SITE_WAITING:
                return "已到达候客点";
            case Constants.ORDER_STATUS_SERVICE_START:
                return "开始服务";
            case Constants.ORDER_STATUS_SERVICE_DONE:
                return "服务完成";
            case Constants.ORDER_STATUS_COMPLETED:
                return "已完成";
            case Constants.ORDER_STATUS_COMMENTED:
                return "已评论";
            default:
                return "";
        }
    }

    /**
     * 跑腿订单状态文字
     */
    public static String getPtOrderStutus(String status) {
        // Codes 6 to 9 share one label. Matching is by exact string, so "06" or " 6" falls through
        // to the empty default.
        switch (status) {
            case "0":
                return "无配送员";
            case "1":
                return "待接单";
            case "2":
                return "已接单";
            case "3":
                return "配送员取消";
            case "4":
                return "已过期";
            case "5":
                return "后台取消";
            case "6":
            case "7":
            case "8":
            case "9":
                return "进行中";
            case "10":
                return "已完成";
            default:
                return "";
        }
    }

    /*--------------------------- 价格估算（规则同价格表PriceListdetActivity） ---------------------------*/

    /**
     * 价格表里的数字，空值或非数字按0算
     */
    private static BigDecimal num(String value) {
        // Every price-table field and every user amount goes through here, so null, "" or text
        // such as "abc" count as zero instead of throwing.
        return contentisNumer(value) ? new BigDecimal(value) : BigDecimal.ZERO;
    }

    /**
     * 超出基础量的部分每unit收一次unitprice，不足一个unit按一个unit算；没有超出或unit不大于0时为0
     */
    private static BigDecimal outofbasic(BigDecimal amount, BigDecimal basic, BigDecimal unit, BigDecimal unitprice) {
        BigDecimal out = amount.subtract(basic);
        // A unit of zero or less would divide by zero or give a negative count, so zero is
        // returned instead.
        if (out.signum() <= 0 || unit.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        // Scale 0 with CEILING rounds a part unit up. For example, amount 12, basic 5, unit 2 and
        // unitprice 3 give out 7, 7/2 = 3.5 rounded up to 4, and a charge of 12.
        return out.divide(unit, 0, RoundingMode.CEILING).multiply(unitprice);
    }

    /**
     * 按里程：起步价price含basic_distance公里，之后每unit_distance_out_of_basic公里收unit_price_out_of_basic元；价格表还没到（null）时为0
     */
    public static double getDriverMonery(String distance, PriceList pricelist) {
        if (pricelist == null) {
            return 0;
        }
        BigDecimal price = num(pricelist.getPrice());
        BigDecimal out = outofbasic(num(distance), num(pricelist.getBasic_distance()),
                num(pricelist.getUnit_distance_out_of_basic()), num(pricelist.getUnit_price_out_of_basic()));
        // For example, price 30, basic_distance 5, unit 2, unit price 3 and distance "12" give 30
        // + 12 = 42.0; a non-numeric distance counts as 0 and returns just the base price.
        return price.add(out).doubleValue();
    }

    /**
     * 按时间（分钟）：起步价price含basic_time分钟，之后每unit_out_of_basic_time分钟收unit_price_basic_time元；价格表还没到（null）时为0
     */
    public static double getDriverTimePrice(String minutes, PriceList pricelist) {
        if (pricelist == null) {
            return 0;
        }
        BigDecimal price = num(pricelist.getPrice());
        // Uses the same formula as getDriverMonery, with minutes in place of kilometres and the
        // time fields of the price table.
        BigDecimal out = outofbasic(num(minutes), num(pricelist.getBasic_time()),
                num(pricelist.getUnit_out_of_basic_time()), num(pricelist.getUnit_price_basic_time()));
        return price.add(out).doubleValue();
    }

    /**
     * 等候费，time为秒：免费等待free_waiting_time分钟，之后每unit_time_out_of_basic分钟收unit_price_waiting元
     */
    public static double getWaitMoney(String time, PriceList pricelist) {
        BigDecimal sixty = new BigDecimal(60);
        // The table's minutes are converted to seconds to match time. For example, free 10 min,
        // unit 1 min, price 2 and time "700": 100 s over the 600 s base, 100/60 rounded up to 2,
        // fee 4.0.
        return outofbasic(num(time), num(pricelist.getFree_waiting_time()).multiply(sixty),
                num(pricelist.getUnit_time_out_of_basic()).multiply(sixty), num(pricelist.getUnit_price_waiting())).doubleValue();
    }

    /**
     * 跑腿超重费（不含起步价），weight为公斤：超出basic_weight后每unit_weight_out_of_basic公斤收unit_price_weight_out_of_basic元
     */
    public static double getPtweightMoney(String weight, PriceList pricelist) {
        // Returns only the surcharge, which is zero when weight is at or below basic_weight or is
        // not a number.
        return outofbasic(num(weight), num(pricelist.getBasic_weight()),
                num(pricelist.getUnit_weight_out_of_basic()), num(pricelist.getUnit_price_weight_out_of_basic())).doubleValue();
    }
}
