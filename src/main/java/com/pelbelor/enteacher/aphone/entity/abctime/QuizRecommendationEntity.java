package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

public class QuizRecommendationEntity implements Serializable {
    /**
     * Unlike ABCTimeBookEntity, equality here is object identity, not id.
     */
    public int id;
    public String pic;
    public int lock;//锁  1未解锁  2解锁
    public String book_name;//绘本名称
    public int is_read;// 是否听过绘本  1听过   2从未听过
    public int cid; // 分类id
    public int sid; // 场景id
    public String scene;
    public String cat_name;
}
