package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

public class SearchRecord {
    public boolean isDeleteMode;//是否是删除状态
    public String searchText;//搜索内容
    public long timeStamp;//搜索时间戳
}
