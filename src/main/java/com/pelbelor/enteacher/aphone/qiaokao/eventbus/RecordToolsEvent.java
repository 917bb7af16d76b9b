/*
 * The event can be built from a Tools constant or from an integer code that is looked up in the
 * enum.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * 录制工具点击事件
 */
public class RecordToolsEvent extends BaseEvent{
    public Tools tool;

    public RecordToolsEvent(Tools clickTool) {
        this.tool = clickTool;
    }

    /**
     * Looks the code up with Tools.valueOf(int); an unknown code such as 10, 11 or 21 leaves tool
     * null, so receivers must check for null.
     */
    public RecordToolsEvent(int function) {
        this.tool = Tools.valueOf(function);
    }

    public enum Tools {
        /**
         * 关耳机
         */
        HEADSET_CLOSE(0),
        /**
         * 开始
         */
        START(1),
        /**
         * 暂停
         */
        PAUSE(2),
        /**
         * 保存
         */
        SAVE(3),
        /**
         * 回看
         */
        REVIEW(4),
        /**
         * 橡皮
         */
        ERASER(5),
        /**
         * 清空所有
         */
        CLEAR(6),
        /**
         * 确认
         */
        CONFIRM(7),
        /**
         * 取消
         */
        CANCEL(8),
        /**
         * 关闭
         */
        CLOSE(9),

        /**
         * 切换Q-A
         */
        CHANGE_Q_A(12),
        /**
         * 添加锚点
         */
        ADD_ANCHOR_POINT(13),
        /**
         * 切换到上一页
         */
        PAGE_UP(14),
        /**
         * 切换到下一页
         */
        PAGE_DOWN(15),
        /**
         * 笔
         */
        PEN(16),
        /**
         * 校对
         */
        PROOFREADING(17),
        /**
         * 开耳机
         */
        HEADSET(18),
        /**
         * 删除
         */
        DELETE(19),
        /**
         * 返回
         */
        BACK(20),

        /**
         * 画笔
         */
        PAINT(100);

        /**
         * Integer code for each tool; the codes jump from 9 to 12 and from 20 to 100, and no two
         * constants share one.
         */
        private int value;

        Tools(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Scans every constant in turn and returns the first with a matching code, or null if none
         * matches; this overloads the built-in valueOf(String), which still resolves by name.
         */
        public static Tools valueOf(int value) {
            for (Tools tools : Tools.values()) {
                if (tools.value() == value) {
                    return tools;
                }
            }

            return null;
        }
    }
}
