// Stand-in for the Baidu UGC SDK's metadata reader (com.baidu.ugc.media.MetadataRetriever): the platform's
// MediaMetadataRetriever does the work.
package com.baidu.ugc.media;

import android.media.MediaMetadataRetriever;

public class MetadataRetriever extends MediaMetadataRetriever {
}
