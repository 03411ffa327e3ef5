package com.neusoft.qdmusicplayer.utils;

import java.math.BigDecimal;

/**
 * 根据播放ms数和总MS数运算algorithm CurrentPosition
 */
public class CalculateUtils {

    /**
     * 返回计算后的值
     * @param muitplicand 被除数
     * @param mulitifer 除数
     * @return 计算后的值
     */
    public static float getCurrentPosition(float muitplicand, float mulitifer) {
        // For example, 30 of 120 gives 0.25, returned as 25.0. A zero divisor returns 0.
        double roundRatio = roundRatio(muitplicand, mulitifer);
        return (float) (roundRatio * 100);
    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确位数
     * @return 两个参数的除法结果
     */
    private static double div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "没有指精确位数");
        }
        // String.valueOf keeps the float's printed digits, so 0.1f becomes 0.1 rather than its
        // binary expansion.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * 将除法计算结果保留为2位小数
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 保留2位小数的结果，除数为0时返回0
     */
    private static double roundRatio(float v1, float v2) {
        // A zero divisor returns 0 instead of letting BigDecimal throw ArithmeticException.
        if (v2 == 0) {
            return 0;
        } else {
            double ratio = div(v1, v2, 4);
            // Rounds the 4-place quotient to 2 places, for example 1/3 gives 0.3333 and then 0.33,
            // which becomes 33 percent.
            double roundedRatio =  BigDecimal.valueOf(ratio).divide(new BigDecimal(1),2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return roundedRatio;
        }
    }
}
