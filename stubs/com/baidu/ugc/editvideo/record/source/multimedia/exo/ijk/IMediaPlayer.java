// Stand-in for the Baidu short-video SDK's player interface (com.baidu.ugc.editvideo.record.source.multimedia.exo.ijk.IMediaPlayer).
package com.baidu.ugc.editvideo.record.source.multimedia.exo.ijk;

public interface IMediaPlayer {
}
