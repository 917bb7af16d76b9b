/*
 * Serializable holder for one question's data: names and guid, image, audio and trace URLs, a
 * video anchor list, a calibration point, the printable answer size, the solution mapping list and
 * a nested TemplateConfigInfo. The fields are public and have no logic, so any reader must handle
 * nulls itself.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionInfoEntity implements Serializable {

    public ArrayList<AnchorEntity> video_anchor_list;
    public String name;
    public String ques_guid;
    public String ques_name;
    public String trace_url; //轨迹
    public String audio_url; //音频
    public long task_video_id;
    public String module_name;
    public String catalog_name;
    public String part_name;
    public String cover_img_url;
    public String ques_url; //题目图片
    public String answer_url; //答案图片
    public int template;//模板
    public int calibrate_coor_x; //校准点x坐标
    public int calibrate_coor_y;//校准点y坐标
    public int print_content_width;//答案有效宽度
    public int print_content_height;//答案有效高度

    //个人作品中的题解列表
    public List<QuestionImageInfo> question_mapping;


    public TemplateConfigInfo template_config_info;

}
