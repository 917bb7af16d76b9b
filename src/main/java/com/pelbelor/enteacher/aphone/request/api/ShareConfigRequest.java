/*
 * Builds requests for share configuration, either for the default business or for a given business
 * id, and reads the reply as a list of SocializeShareEntity. The two static builders can be called
 * directly, without an instance, and createRequest chooses between them by argument count. Unlike
 * the other builders in this package, both post through postPublic rather than postQK.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;

/**
 * 获取分享配置
 */
public class ShareConfigRequest extends RequestFactory {

    /**
     * Three size values offered to other code; SHARE_ICON_SIZE and SHARE_ICON_LARGE_SIZE hold the
     * same value, 48.
     */
    public static final int SHARE_ICON_SIZE = 48;
    public static final int SHARE_ICON_SMALL_SIZE = 30;
    public static final int SHARE_ICON_LARGE_SIZE = 48;


    public static Request2 queryShareConfig(final int type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("op_path", "config.common.getshareconfig");
        // Business id 0 is what separates this query from queryShareConfigForBusiness, which
        // otherwise sends the same keys.
        maps.put("business_id", 0);
        maps.put("type", type);
        TypeToken<List<SocializeShareEntity>> type2 = new TypeToken<List<SocializeShareEntity>>() {

        };
        return new ReaderResult<List<SocializeShareEntity>>(type2).postPublic(maps);
    }

    public static Request2 queryShareConfigForBusiness(final int type,int businessId) {
        HashMap<String, Object> maps = new HashMap<>(4);
        maps.put("op_path", "config.common.getshareconfig");
        // The caller's business id replaces the fixed 0 sent by queryShareConfig.
        maps.put("business_id", businessId);
        maps.put("type", type);
        TypeToken<List<SocializeShareEntity>> type2 = new TypeToken<List<SocializeShareEntity>>() {
        };
        return new ReaderResult<List<SocializeShareEntity>>(type2).postPublic(maps);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // One Integer argument selects the default business and two select a given one; any other
        // count, including zero, returns null, so callers must check for null.
        if (objects.length==1){
            return queryShareConfig((int) objects[0]);
        }
        if (objects.length==2){
            return queryShareConfigForBusiness((int) objects[0],(int)objects[1]);
        }
        return null;
    }
}
