package com.baidu.arview.widget.mlinearlayout;

/** A view that follows the app's theme. */
public interface ITheme {
    void onChangeTheme(String path);

    void onApplyTheme(String theme);
}
