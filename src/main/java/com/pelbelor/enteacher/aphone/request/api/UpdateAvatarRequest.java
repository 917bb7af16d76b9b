/*
 * Builds a request that uploads a new avatar for the current teacher as a base64 string and reads
 * the reply as UploadPhotoEntity. The static uploadAvatar does the work and createRequest only
 * casts its first argument and delegates.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.me.SendUploadAvatarEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class UpdateAvatarRequest extends RequestFactory {

    /**
     * Only the base64_str field of the entity is sent; its other contents are not read here.
     */
    public static Request2 uploadAvatar(SendUploadAvatarEntity sendAvatar) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("base64_str", sendAvatar.base64_str);
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.updateteacheravatar");
        // The plain Class form suffices because UploadPhotoEntity has no generic parameters, so no
        // TypeToken is needed.
        return new ReaderResult<UploadPhotoEntity>(UploadPhotoEntity.class).postQK(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // Argument 0 must be a SendUploadAvatarEntity; null makes uploadAvatar throw
        // NullPointerException when it reads the field.
        return uploadAvatar((SendUploadAvatarEntity) objects[0]);
    }
}
