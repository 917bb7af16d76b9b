// Stand-in for the Baidu UGC SDK's follow-recording video description
// (com.baidu.ugc.editvideo.record.transition.VideoFollowData).
package com.baidu.ugc.editvideo.record.transition;

public class VideoFollowData {
}
