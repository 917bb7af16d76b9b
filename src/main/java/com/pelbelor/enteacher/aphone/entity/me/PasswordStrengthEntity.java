/*
 * Holds one password strength code. The default of -1 lies outside the range from 0 for weak to 2
 * for strong, so it matches no strength until assigned.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class PasswordStrengthEntity {
    /**
     * password_strength : 1
     * 行为（0弱1中2强）
     */

    public int password_strength = -1;
}
