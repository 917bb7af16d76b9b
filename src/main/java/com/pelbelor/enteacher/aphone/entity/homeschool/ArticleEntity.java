/*
 * Holds one article record parsed from the server, compares articles by guid and title so the same
 * article can be recognised across lists, and builds the article's web page link from guid.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import java.io.Serializable;

public class ArticleEntity implements Serializable {

    /**
     * module_name : 好习惯的力量
     * guid : 29ac019253914970af58f3811f43986b
     * cover_img_url :
     * title : 好习惯只有世界末日才有，不好有成都市迭代后建的烦恼啊
     * remark : 很多好习惯都是可以量化的，比如孩子集中注意力玩一个玩具的方法的时间是多少。
     * publish_time : 1567651200
     * vision : 106171
     */

    public String module_name = "";
    public String guid = "";
    public String cover_img_url = "";
    public String title = "";
    public String remark = "";
    public int publish_time;
    public String url;
    public int vision;


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ArticleEntity that = (ArticleEntity) o;
        // Calls equals on guid and title directly, so both must be non-null. They start as empty
        // strings, but assigning null to either makes this throw a NullPointerException.
        return guid.equals(that.guid)&&title.equals(that.title);
    }

    @Override
    public int hashCode() {
        return 31 * guid.hashCode() + title.hashCode();
    }

    public String getArticleUrl(){

        return "https://web.school.example/views/godson-in-right-way/article.html?guid=" + guid;

    }
}
