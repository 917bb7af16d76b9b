package com.baidu.arview.utils;

public class JavaTypesHelper {
    /** The text as an int, or defValue when it is null or not a number. */
    public static int toInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
