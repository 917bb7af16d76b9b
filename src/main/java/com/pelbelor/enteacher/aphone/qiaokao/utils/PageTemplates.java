/*
 * Maps an integer page-template code to a display name and aspect ratio, and derives the recording
 * orientation from that ratio. getTemplate builds a new Template on each call, and a ratio above 1
 * counts as landscape.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

public class PageTemplates {

    // 样板名：长：宽
    public static class Template {
        public String name; // 名称
        public float ratio;// 长宽比

        public int getOrientation(){
            // Returns 2 for landscape and 1 otherwise; e.g. code 6 gives 4/3 ≈ 1.33, so 2, while
            // an unknown code's ratio of exactly 1 gives 1.
            return (ratio > 1 ? 2 : 1);// 宽 > 长，横屏
        }
        // Names the record screens' callers use for the orientation they record in.
        public int getValue() { return getOrientation(); }
        public int getRecordType() { return getOrientation(); }
        public boolean isLandscape(){
            return ratio > 1;
        }
    }

    /**
     * 根据样板获取样板名及长宽比
     */
    public static Template getTemplate(int template) {
        // 模板名称、长宽比
        Template instance = new PageTemplates.Template();
        switch (template) {
            case 1: // 0、1:A4（竖9:16）
            // Codes 0 and 1 share the same portrait 9:16 template.
            case 0:
                instance.name = "A4(竖9:16)";
                instance.ratio = 9f / 16f;
                break;
            case 2: // 2:A4（横16:9）
                instance.name = "A4(横16:9)";
                instance.ratio = 16f / 9f;
                break;
            case 3:// 3：PPT（竖9:16）
                instance.name = "PPT(竖9:16)";
                instance.ratio = 9f / 16f;
                break;
            case 4:// 4: PPT（竖3:4）
                instance.name = "PPT(竖3:4)";
                instance.ratio = 3f / 4f;
                break;
            case 5:// 5: PPT（横16:9）
                instance.name = "PPT(横16:9)";
                instance.ratio = 16f / 9f;
                break;
            case 6:// 6:PPT（横4:3）
                instance.name = "PPT(横4:3)";
                instance.ratio = 4f / 3f;
                break;

            // Unknown codes get a placeholder name and ratio 1, which counts as portrait.
            default:
                instance.name = "未知模板";
                instance.ratio = 1;
        }

        return instance;
    }
}
