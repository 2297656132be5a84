/* Stand-in for AndroidPicker's cn.qqtheme.framework.util.DateUtils: only fillZero is used. */
package cn.qqtheme.framework.util;

public class DateUtils {
    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
