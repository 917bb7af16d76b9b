package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout (com.flyco.tablayout): the title and icons of one tab of a
 * {@link com.flyco.tablayout.CommonTabLayout}; an icon id of 0 means no icon.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
