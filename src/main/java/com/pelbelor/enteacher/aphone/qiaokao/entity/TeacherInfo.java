package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class TeacherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String avatar_url;//string	老师头像地址
    /**
     * Per the comments, these counts come back as 0, never missing, when there is no data.
     */
    public int attention_count;//int	关注量（没有时返回0）
    public int praise_count;//int	获赞量（没有时返回0）
    public String real_name;//string	老师名称
    public String teacher_type_name;//string	老师类型名称
    public String signature;//string	老师签名描述
    public int release_dynamics_status;//是否已发布动态	1 未发布，2 已发布
    public int if_secret;//int	是否加密，0 不是，1 是
    public String secret_code_info;//string	密钥设置时间规则描述
    /**
     * 0 means none, 1 digits, 2 letters. Any other value is not listed.
     */
    public int secret_code;//int	密钥（不选择、数字、字母），0 不选择，1 数字，2 字母
    public int business_id;

}
