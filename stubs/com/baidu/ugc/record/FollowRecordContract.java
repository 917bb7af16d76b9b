// Stand-in for the Baidu UGC SDK's follow-recording contract (com.baidu.ugc.record.FollowRecordContract).
package com.baidu.ugc.record;

public interface FollowRecordContract {
    interface FollowRecordListener {
    }
}
