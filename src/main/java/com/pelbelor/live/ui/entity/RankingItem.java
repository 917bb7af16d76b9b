/*
 * Holds one ranking row: an image path, a name and a fan count, set directly or through the
 * three-argument constructor.
 */
package com.pelbelor.live.ui.entity;

public class RankingItem {
    public RankingItem() {
    }

    public RankingItem(String image_path, String name, int fans) {
        this.imagePath = image_path;
        this.name = name;
        this.fans = fans;
    }

    public String imagePath;
    public String name;
    public int fans;
}
