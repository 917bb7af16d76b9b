package com.pelbelor.enteacher.aphone.utils;

/**
 * The password rule of registration, password reset and password change.
 */
public class AccountValidator {

    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * At least 8 characters, with at least one digit and one letter.
     */
    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            return false;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            }
        }
        return hasDigit && hasLetter;
    }

    public static String getPasswordRuleMessage() {
        return "密码需包含数字和字母不少于8位";
    }
}
