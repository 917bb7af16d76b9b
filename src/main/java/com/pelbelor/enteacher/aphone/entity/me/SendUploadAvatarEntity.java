package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;

public class SendUploadAvatarEntity implements Serializable {

    /**
     *  "module_name": "avatar",                  #字符串类型：上传类型
     "user_id": 123456,                          #int64：用户id
     "subject_id" : 10101,                       # int 学科id，如果非学科上传为-1
     "suffix_name": "png",                         #字符串类型，文件类型
     "base64_str":"123dferty5678"               #需要提交的图片的base64字符串
     */

    private static final long serialVersionUID = 1L;

    // 上传类型
    public String module_name;
    // 用户id
    public long user_id;

    /**
     * Set this to -1 explicitly for a non-subject upload, because the field defaults to 0.
     */
    public int subject_id;

    // 文件类型
    public String suffix_name;
    // 图片的base64字符串
    public String base64_str;

}
