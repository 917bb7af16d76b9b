/*
 * Holds one tag type, with its id and name, and the tags listed under it.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.util.List;

public class TallTagEntity {
    public int type_id;//  类型id
    public String type_name; // 类型名称
    public List<ZHLTagInfoEntity> tag_info_list;
}
