// Stand-in for the Baidu AR face SDK's renderer interface (com.baidu.minivideo.arface.IDumixRenderer):
// the AR engine that takes beauty values by key.
package com.baidu.minivideo.arface;

import com.baidu.minivideo.arface.bean.BeautyType;

public interface IDumixRenderer {
    void setBeautyValue(BeautyType type, float value);

    void setBeautyValue(BeautyType type, String value);
}
