/*
 * Serializable user profile kept as public fields: identity, location, school, teaching materials,
 * membership and teacher roles. Several int codes default to -1 so that an unset value differs
 * from every listed code. getBusinessIcon builds an image address from business_id, and toString
 * lists most fields while masking password and code.
 */
package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 用户实体
 */
public class UserEntity implements Serializable {

    /**
     * Java serialization accepts a stored object only when its UID equals this value; changing it
     * makes previously serialized instances fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 3259151408908544659L;

    /**
     * Defaults to 0, which is none of the listed codes, so a new instance has no business selected
     * until one is assigned.
     */
    public int business_id = 0;//   账户代码 学科-点-练(by_points):1 阅读写作-写(lw): 3 拍照搜题(ts):4 刷校题卷(brush_school_real_examine_paper):2  ；周赛题卷(weekly_olympiad_competition_test_paper):5  ；在线跟赛(online_competition):6  ；高考备考(college_entrance_exam):7; 竞赛(competition):8；  综合学习(comprehensive):9; 阅考教学版(webapp) 10;外语：11；专题讲析:12 写作在线教学：13（当老师获取详情的时候，阅读写作-写 的business_id是 10）
    public int edition_id = 0;// 版本id
    public long user_id;// 用户id
    /**
     * avatar_id, sex, school_id, book_type, audit_status, title, research_type and
     * homework_subject_id all start at -1, so an untouched instance can be told apart from one
     * that holds code 0.
     */
    public long avatar_id = -1;// 头像id
    public String avatar_url;// 头像url
    public String province_code;// 省份code
    public String province_name;// 省份名称
    public String city_code;// 城市code
    public String city_name;// 城市名称
    public String area_code;// 区code
    public String area_name;// 区名称
    public String nick_name;// 昵称
    public String real_name;// 真实姓名
    public int sex = -1;// 性别0男1女
    public int birthday;// 出生时间搓
    public String birthday_str;// 出生时间字符串
    public String phone;// 手机
    public int school_id = -1;// 学校id
    public String school_name;// 学校名称
    public String signature;// 签名
    public int book_type = -1;// 教材版本
    public int audit_status = -1;//0通过，1审核中，2驳回
    public int id_type;//baby=baby,qq=qq,sina_weibo=sina_weibo,weixin=wechat
    public String open_id;//第三方id
    /**
     * Defaults to 1, the second term, not 0.
     */
    public int term = 1;//0上学期1下学期

    public String business_name;// 产品体系名
    public String edition_name;// 出版社名称
    public String book_name;// 教材名称

    public int title = -1;// 教师职称(1-初级，2-中级，3-高级)
    public String title_name;// 教师职称

    public String app_name;// 应用关联名称 （账号关联）

    public int teacher_duties;// 教师职务id
    public String teacher_duties_name;// 教师职务名称

    /**
     * Defaults to 1 rather than 0, so a new instance reads as a member of type 1 until another
     * value is assigned.
     */
    public int member_type = 1;//用户会员类型 0-暂无会员，1-领鹿金会员，2-云端会员，3-智能纠错会员，4-一体机
    public String invitation_code;//	推荐码
    public int add_time;//	注册时间
    public int subject_id;//	主学科
    public String webchat;
    public int gold;
    public int class_num;//	班级人数
    /**
     * Holds the raw text while set, but toString prints only *** or null in its place.
     */
    public String password;
    public String code;
    public int certificate_status;//是否上传证书 yes:有 no:没有
    public int exercise_type;//0-普通习题课，1-精品习题课，默认为0

    public String research_type_name;//教研身份名称
    public int research_type = -1;//教研身份：1-特级教师，24-学科经理，32-教研员，33-电教员，35-电子白板主编，36-慕课主讲老师，37-施训老师

    public int grade_id;//	年级id
    public int agency_id;//	版本id
    public String agency_name;//	版本名称
    public int homework_edition_id;//	作业版本id
    public String homework_edition_name;//	作业版本名称
    public int homework_book_volume;//作业册数：0-全部；1-上册；2-下册
    public int homework_book_type;//作业：教材类型：1-同步；7-方法；9-提优；10-培优
    public String stage_type_name;// 学科教研身份教师：jdt-初中  gdt-高中  xdt-小学  all-综合
    public int homework_lj_grade;//1:灵机题目详情接口中是否呈现解析和答案

    /**
     * Starts at 0 and is the last field that toString prints.
     */
    public int requestType = 0;

    public int homework_subject_id = -1;
    public int type ;//	1-普通老师，2-学科经理，3-纳新老师
    public boolean isNeedUpdataVic_subject_list;
    /** 副学科*/
    public List<Integer> vice_subject_list;
    public String user_sig;// 鹿聊sdk交互Token

    /** 学科系统图标地址*/
    public String getBusinessIcon(){
        // Concatenates business_id into a fixed image path, so business_id 3 gives a name ending
        // in app-3.png and the default 0 gives app-0.png; nothing checks the id against the listed
        // codes.
        return "https://student-primary.app.example/app/common/images/app-" + business_id  + ".png";
    }



    /**
     * Builds a one-line dump of identity, location, school, teaching and membership fields.
     * invitation_code, the research, agency, homework and stage fields, type, vice_subject_list
     * and user_sig are left out.
     */
    @Override
    public String toString() {
        // password and code print as null when unset and as *** otherwise, so their text never
        // appears in the returned string; phone and names print in full.
        return "UserEntity{" +
                "business_id=" + business_id +
                ", edition_id=" + edition_id +
                ", user_id=" + user_id +
                ", avatar_id=" + avatar_id +
                ", avatar_url='" + avatar_url + '\'' +
                ", province_code='" + province_code + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                ", area_code='" + area_code + '\'' +
                ", area_name='" + area_name + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", real_name='" + real_name + '\'' +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", birthday_str='" + birthday_str + '\'' +
                ", phone='" + phone + '\'' +
                ", school_id=" + school_id +
                ", school_name='" + school_name + '\'' +
                ", signature='" + signature + '\'' +
                ", book_type=" + book_type +
                ", audit_status=" + audit_status +
                ", id_type=" + id_type +
                ", open_id='" + open_id + '\'' +
                ", term=" + term +
                ", business_name='" + business_name + '\'' +
                ", edition_name='" + edition_name + '\'' +
                ", book_name='" + book_name + '\'' +
                ", title=" + title +
                ", title_name='" + title_name + '\'' +
                ", app_name='" + app_name + '\'' +
                ", teacher_duties=" + teacher_duties +
                ", teacher_duties_name='" + teacher_duties_name + '\'' +
                ", member_type=" + member_type +
                ", add_time=" + add_time +
                ", subject_id=" + subject_id +
                ", webchat='" + webchat + '\'' +
                ", gold=" + gold +
                ", class_num=" + class_num +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", code='" + (code == null ? null : "***") + '\'' +
                ", certificate_status=" + certificate_status +
                ", exercise_type=" + exercise_type +
                ", grade_id=" + grade_id +
                ", requestType=" + requestType +
                '}';
    }
}
