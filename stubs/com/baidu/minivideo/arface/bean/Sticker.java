// Stand-in for the Baidu AR face SDK's sticker description (com.baidu.minivideo.arface.bean.Sticker):
// the sticker's unpacked folder and the face model it needs.
package com.baidu.minivideo.arface.bean;

import java.io.File;

public class Sticker {
    private File file;
    private AbilityModel ability;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public AbilityModel getAbilityModel() {
        return ability;
    }

    public void setAbility(AbilityModel ability) {
        this.ability = ability;
    }

    public static class AbilityModel {
        private File file;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }
}
