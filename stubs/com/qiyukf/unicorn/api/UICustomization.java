// Stand-in for the Qiyu SDK's service screen customisation (com.qiyukf.unicorn.api.UICustomization).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
}
