/*
 * Plain serializable holder for one piece of share content: a link, text, and an image given as a
 * URL, Base64 data or drawable resource. config_type picks the platform that ShareHelper uses it
 * for.
 */
package zhl.common.share;

import java.io.Serializable;

public class SocializeShareEntity implements Serializable{
    public String share_url;
    public String content;
    public String title;
    /**
     * Either an http or https URL, or Base64 data with an optional header that ends in a comma;
     * ShareHelper uses drawable only when this is empty.
     */
    public String image_url;
    public int drawable;

    //社会化分享信息类型  1-QQ 2-QQ空间 3-微信 4-朋友圈
    public int config_type;
    public int type;

    @Override
    public String toString() {
        return "SocializeShareEntity{" +
                "share_url='" + share_url + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", drawable=" + drawable +
                ", config_type=" + config_type +
                ", type=" + type +
                '}';
    }
}
