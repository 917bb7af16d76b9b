package com.baidu.arview.sticker.bean;

/**
 * Sticker whose resources are already on disk, so it is never downloaded.
 */
public class DuFileFaceItem extends DuStickerItem {
}
