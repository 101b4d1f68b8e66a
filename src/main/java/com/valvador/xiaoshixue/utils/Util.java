/*
 * Static formatting helpers.
 */
package com.valvador.xiaoshixue.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具
 */
public class Util {

    /**
     * 金额保留两位小数（四舍五入），如 12.5 显示 12.50；不带货币符号，不受系统语言影响
     */
    public static String formatPrice(double price) {
        // BigDecimal.valueOf goes through Double.toString, so 2.345 rounds to 2.35; toPlainString
        // never uses exponent notation.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
