package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class TemplateConfigInfo implements Serializable {

    public long id;
    /**
     * Template codes and device config ids differ past 2. For example, template 4 maps to config
     * id 3 and template 5 to id 4.
     */
    public int template;//模板类型（1通用启靠 2选择 4心智 5自定义，依次对应设备配置表id为1，2，3，4）
    public int version;
    public int vertical_lc;//竖版
    public int landscape_lc;//横版
    public int calibrate_coor_x; //校准点x坐标
    public int calibrate_coor_y; //校准点y坐标
    /**
     * Paper and content sizes are in millimetres, while the two calibration tolerances below are
     * in pixels. Convert before comparing them.
     */
    public int paper_width;//打印设备宽度(毫米)
    public int paper_height; //打印设备高度(毫米)
    public int print_content_width;//答案有效宽度(毫米)
    public int print_content_height; //答案有效高度(毫米)
    public int calibration_error; // 校准容错值(像素)
    public int quick_calibration_error; //快速校准容错值(像素)
    public int print_calibrate_coor_x; //打印点校准x坐标
    public int print_calibrate_coor_y; //打印点校准y坐标
    public List<ButtonConfig> button_config_list; //按钮列表

    /**
     * The two corner points bound the button's rectangle. Left-top and right-bottom coordinates
     * must describe the same corners.
     */
    public static class ButtonConfig implements Serializable {
        public int type;//按钮类型1暂停按钮2开始按钮3上一个按钮4继续录制按钮5完成按钮6关闭按钮7播放视频按钮8重新录制按钮9重新录制按钮10提交上传按钮
        public int function;//作用：1注册2暂停3开始4继续5完成6关闭7播放8再次录制9重新录制10提交上传
        public String color;//颜色:green红color yellow黄绿blue蓝
        public int coord_left_top_x;//左上角X坐标
        public int coord_left_top_y;//左上角Y坐标
        public int coord_right_bottom_x;//右下角X坐标
        public int coord_right_bottom_y;//右下角Y坐标
        /**
         * 1 means thick and able to start, 2 means thin and waiting for registration.
         */
        public int thin;//薄厚标识：1厚（可以启动）2薄（等待注册）
    }


}
