/*
 * Formats a count for display, keeping values under 10000 as digits and dividing larger ones by
 * 10000 with one truncated decimal before the unit.
 */
package com.ixtaro.lib_util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数量显示格式：不到一万原样显示，一万及以上以“万”为单位保留一位小数（舍去），如 12345 显示 1.2万、20000 显示 2万
 */
public class FormatNumberUtil {

    private static final int TEN_THOUSAND = 10000;

    public static String getFormatNumber(long number) {
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        }
        // DOWN truncates, so 19999 gives 1.9, not 2.0; for 200000, stripTrailingZeros yields 2E+1
        // and toPlainString turns it into "20".
        BigDecimal value = BigDecimal.valueOf(number)
                .divide(BigDecimal.valueOf(TEN_THOUSAND), 1, RoundingMode.DOWN)
                .stripTrailingZeros();
        return value.toPlainString() + "万";
    }
}
