/*
 * Image chat entry. The base class first maps the message to a left or right picture type, then
 * this class keeps the image element's local file path and its list of image variants.
 */
package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class PictureMessage extends ChatMessage{
    private String localPath;
    private List<V2TIMImageElem.V2TIMImage> v2TIMImageList;

    public String getLocalPath() {
        return localPath;
    }

    public List<V2TIMImageElem.V2TIMImage> getV2TIMImageList() {
        return v2TIMImageList;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setV2TIMImageList(List<V2TIMImageElem.V2TIMImage> v2TIMImageList) {
        this.v2TIMImageList = v2TIMImageList;
    }

    @Override public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        super.setV2TIMMessage(v2TIMMessage);

        // The message must carry an image element, since getImageElem is dereferenced with no
        // check.
        localPath = v2TIMMessage.getImageElem().getPath();
        v2TIMImageList = v2TIMMessage.getImageElem().getImageList();
    }
}
