package com.dalrilor.bpen.common;

/**
 * Text checks of the pen module.
 */
public class NumberChecker {

    /**
     * True if the text is a decimal number that Float.valueOf reads (optional sign and fraction).
     */
    public static boolean isNumeric(String str) {
        return str != null && str.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /**
     * True if a device name has the pen form "MODEL-number" (the service takes the model from the
     * part before the "-").
     */
    public static boolean isValid(String name) {
        return name != null && name.indexOf("-") > 0;
    }
}
