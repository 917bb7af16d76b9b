/*
 * Membership snapshot for a user: balances, an overall status and a list of MemberInfo entries,
 * one per membership type. Equality in both classes is narrowed to membership types. Two snapshots
 * are equal when their lists hold the same types in the same order, whatever the expiry times,
 * status, uid or gold.
 */
package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;
import java.util.List;

public class UserMemberEntity implements Serializable {

    /**
     * uid : 0
     * remain_money : -1
     * gold : -1
     * status : 0
     * 0-用户无会员1-有会员（且未过期），2-有会员(但已过期)
     * member_info_list : [{"member_type":1,"expiration_time":0,"expiration_time_str":"","status":0},{"member_type":2,"expiration_time":0,"expiration_time_str":"","status":0},{"member_type":3,"expiration_time":0,"expiration_time_str":"","status":0}]
     */

    private static final long serialVersionUID = -435349526160078373L;

    public long uid;
    public int remain_money;
    public int gold;
    public int status;
    public String expiration_time_str;
    public List<MemberInfo> member_info_list;


    /**
     * Compares only member_info_list; uid, remain_money, gold, status and expiration_time_str play
     * no part. A list [type 1 expiring at 0, type 2] equals [type 1 expiring at 500, type 2]
     * because MemberInfo compares type only. A list [type 2, type 1] does not match, since List
     * equality is positional.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // one.
        if (o == null || getClass() != o.getClass()) return false;

        UserMemberEntity that = (UserMemberEntity) o;

        return member_info_list != null ? member_info_list.equals(that.member_info_list) : that.member_info_list == null;
    }

    /**
     * Hashes the same single field that equals uses, so equal objects share a hash; a null list
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        return member_info_list != null ? member_info_list.hashCode() : 0;
    }

    public static class MemberInfo implements Serializable {

        private static final long serialVersionUID = 4595547581869582465L;
        /**
         * member_type : 1
         * 会员类型 1 虫虫会员 2:普通会员 3:云端会员 4:智能纠错会员 5:一体机被注册VIP 6:一体机买机即送年会员
         * 7:体系金卡 8:初中智能会员 9 初中培优会员 10 高中梯度会员 11领鹿金卡 12:夸克会员
         * expiration_time : 0
         * expiration_time_str :
         * status : 0
         */

        public int member_type;
        public long expiration_time;
        public String expiration_time_str;
        public int status;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MemberInfo that = (MemberInfo) o;

            // Only member_type counts, so entries that differ only in expiry or status are equal
            // and hash alike.
            return member_type == that.member_type;
        }

        @Override
        public int hashCode() {
            return member_type;
        }
    }
}
