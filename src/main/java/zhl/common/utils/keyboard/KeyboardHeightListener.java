package zhl.common.utils.keyboard;

/**
 * Height in pixels while the keyboard is shown; zero when hidden.
 */
public interface KeyboardHeightListener {

    /**
     * 键盘高度回调
     * @param height  键盘的高度/或隐藏时为0
     * @param orientation  当前屏幕方向
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
