package com.pelbelor.courseware.circuit.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal division for the circuit solver, rounded to a fixed scale.
 */
public class BigDecimalUtil {
    private static final int SCALE = 20;

    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        return a.divide(b, SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal reciprocal(double value) {
        return div(BigDecimal.ONE, BigDecimal.valueOf(value));
    }
}
