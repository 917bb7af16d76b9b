// Stand-in for the Baidu UGC SDK's album clip (com.baidu.ugc.bean.LocalAlbumInfo): a picture (0) or video (1)
// and the time range it covers.
package com.baidu.ugc.bean;

public class LocalAlbumInfo {
    public int mediaType;
    public String path;
    public long startTime;
    public long endTime;
}
