// Stand-in for the Baidu short-video SDK's AR frame processor (com.baidu.ugc.editvideo.record.processor.ARProcessor):
// only the id of the filter it applies by default; the stand-in engine has none.
package com.baidu.ugc.editvideo.record.processor;

public class ARProcessor {
    public static final String DEF_FILTER_ID = "";
}
