/*
 * Holds an article shared by a user and builds the share link from share_guid. A null share_guid
 * appears as the text "null" in the link, as Java string concatenation does.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import java.io.Serializable;

public class ShareArticleEntity implements Serializable {

    /**
     * share_guid : 29ac019253914970af58f3811f43986b
     * article_title : 好习惯只有世界末日才有，不好有成都市迭代后建的烦恼啊
     */

    public String share_guid;
    public String user_name;
    public String article_title;

    public String getShareUrl(){
        return "https://web.school.example/views/godson-in-right-way/article.html?guid=" + share_guid + "&time=" + 123 + "#/articleshare";

    }

}
