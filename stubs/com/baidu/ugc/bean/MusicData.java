// Stand-in for the Baidu UGC SDK's background-music description (com.baidu.ugc.bean.MusicData).
package com.baidu.ugc.bean;

public class MusicData {
}
