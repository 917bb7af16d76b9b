// Stand-in for the Baidu UGC SDK's video-merge progress listener type (com.baidu.ugc.record.OnVideoMergeProgressListener).
package com.baidu.ugc.record;

public interface OnVideoMergeProgressListener {
}
