/*
 * Adapts a tab title and two icon resource ids to the FlycoTabLayout CustomTabEntity interface,
 * whose three getters the tab bar reads. The constructor sets only the title, so both icons stay 0
 * until their setters run.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private int selectedIcon;
    private String title;
    private int unSelectedIcon;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public int getTabSelectedIcon() {
        return this.selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return this.title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return this.unSelectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnSelectedIcon(int unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }
}
