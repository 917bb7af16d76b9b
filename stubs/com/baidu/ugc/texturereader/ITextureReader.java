// Stand-in for the Baidu UGC SDK's texture read-back hook (com.baidu.ugc.texturereader.ITextureReader).
package com.baidu.ugc.texturereader;

public interface ITextureReader {
}
