/*
 * Supplies the face-shape beauty items shown in the beauty panel. The nested enum MFilterType
 * lists each adjustable item with its id, title, icon drawable, starting strength, the BeautyType
 * it drives and a hide flag. generateItem copies one constant into a DuBeautyEntity for the UI.
 * getType turns a stored constant name back into the enum. The singleton also keeps a
 * per-BeautyType map of default strengths that its constructor fills.
 */
package com.baidu.arview.highbeauty;

import com.baidu.arview.R;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.minivideo.arface.bean.BeautyType;

import java.util.HashMap;

public class FacialFeaturesBeautyDataManager {

    /**
     * Created eagerly when the class loads, so the constructor's map filling has finished before
     * getInstance can return it.
     */
    private static FacialFeaturesBeautyDataManager sInstance = new FacialFeaturesBeautyDataManager();
    private HashMap<BeautyType, Float> mDefValue = new HashMap();

    public static FacialFeaturesBeautyDataManager getInstance() {
        return sInstance;
    }

    /**
     * Uses Enum.valueOf, so the string must match a constant name exactly. An unknown name throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static MFilterType getType(String str) {
        return MFilterType.valueOf(str);
    }

    /**
     * Most types default to 0.5, which suggests a midpoint for two-sided sliders. faceWidth,
     * jawAngleWidth, noseWidth and cheekboneWidth start at 0.
     */
    private FacialFeaturesBeautyDataManager() {
        mDefValue.put(BeautyType.whiten, 0.5f);
        mDefValue.put(BeautyType.smooth, 0.5f);
        mDefValue.put(BeautyType.eye, 0.5f);
        mDefValue.put(BeautyType.thinFace, 0.5f);
        mDefValue.put(BeautyType.threeCounts, 0.5f);
        mDefValue.put(BeautyType.upCount, 0.5f);
        mDefValue.put(BeautyType.middleCount, 0.5f);
        mDefValue.put(BeautyType.downCount, 0.5f);
        mDefValue.put(BeautyType.faceWidth, 0f);
        mDefValue.put(BeautyType.chinHeight, 0.5f);
        mDefValue.put(BeautyType.jawAngleWidth, 0f);
        mDefValue.put(BeautyType.eyeDistance, 0.5f);
        mDefValue.put(BeautyType.eyeAngle, 0.5f);
        mDefValue.put(BeautyType.eyebrowDistance, 0.5f);
        mDefValue.put(BeautyType.mouthWidth, 0.5f);
        mDefValue.put(BeautyType.noseWidth, 0f);
        mDefValue.put(BeautyType.noseLength, 0.5f);
        mDefValue.put(BeautyType.cheekboneWidth, 0f);
    }

    /**
     * The id is not unique: every constant from upCount on uses 0. Identify constants by name or
     * BeautyType, not by id.
     */
    public enum MFilterType {
        whiten(0, "\u7f8e\u767d", R.drawable.ic_meiyan_meibai, 0.7f, BeautyType.whiten,false),
        smooth(1, "\u78e8\u76ae", R.drawable.ic_meiyan_mopi, 1f, BeautyType.smooth,false),
        eye(2, "\u5927\u773c", R.drawable.ic_meiyan_dayan, 0f, BeautyType.eye,false),
        thinFace(3, "\u7626\u8138", R.drawable.ic_meiyan_shoulian, 0f, BeautyType.thinFace,false),
        threeCounts(4, "\u8138\u957f", R.drawable.ic_meiyan_changlian, 0.5f, BeautyType.threeCounts,false),
        chinHeight(5, "\u4e0b\u5df4", R.drawable.ic_meiyan_xiaba, 0.5f, BeautyType.chinHeight,false),
        eyeDistance(9, "\u773c\u8ddd", R.drawable.ic_meiyan_yanjv, 0.5f, BeautyType.eyeDistance,false),
        mouthWidth(10, "\u5634\u5f62", R.drawable.ic_meiyan_zuixing, 0.5f, BeautyType.mouthWidth,false),
        eyebrowDistance(11, "\u7709\u8ddd", R.drawable.ic_meiyan_meijv, 0.5f, BeautyType.eyebrowDistance,false),

        /**
         * upCount to eyeAngle pass hide = true, and generateItem copies that flag onto their
         * entities. The nose and cheekbone items below pass false.
         */
        upCount(0, "\u53d1\u9645\u7ebf", R.drawable.ic_meiyan_meibai, 0.5f, BeautyType.upCount, true),
        middleCount(0, "中庭", R.drawable.ic_meiyan_mopi, 0.5f, BeautyType.middleCount, true),
        downCount(0, "下庭", R.drawable.ic_meiyan_dayan, 0.5f, BeautyType.downCount, true),
        faceWidth(0, "\u7a84\u8138", R.drawable.ic_meiyan_shoulian, 0.0f, BeautyType.faceWidth, true),
        jawAngleWidth(0, "\u4e0b\u988c\u89d2", R.drawable.ic_meiyan_changlian, 0f, BeautyType.jawAngleWidth, true),
        eyeAngle(0, "\u773c\u89d2", R.drawable.ic_meiyan_xiaba, 0.5f, BeautyType.eyeAngle, true),
        noseWidth(0, "\u9f3b\u5bbd", R.drawable.ic_meiyan_bikuan, 0.0f, BeautyType.noseWidth, false),
        noseLength(0, "\u9f3b\u957f", R.drawable.ic_meiyan_bichang, 0.5f, BeautyType.noseLength, false),
        cheekboneWidth(0, "\u98a7\u9aa8", R.drawable.ic_meiyan_quangu, 0f, BeautyType.cheekboneWidth, false),

        /**
         * Uses the short constructor, so iconId stays 0, value 0f and hide false.
         */
        globalScaleValue(0, null, BeautyType.globalScaleValue);

        public int id;
        public String icon;
        public int iconId;
        public String title;
        public float value;
        public BeautyType type;
        public boolean hide;

        /**
         * The icon drawable goes into iconId, not the String icon field. Neither constructor
         * assigns that field, so it stays null.
         */
        private MFilterType(int id, String title, int icon, float value, BeautyType beautyType, boolean hide) {
            this.id = id;
            this.title = title;
            iconId = icon;
            this.value = value;
            type = beautyType;
            this.hide = hide;
        }

        private MFilterType(int id, String title, BeautyType beautyType) {
            this.id = id;
            this.title = title;
            type = beautyType;
        }
    }

    /**
     * Returns null for a null type. The entity gets the constant's value as its starting strength,
     * a null icon string and the enum itself as its tag.
     */
    public DuBeautyEntity generateItem(MFilterType type) {
        if (type == null) {
            return null;
        }
        DuBeautyEntity duBeautyEntity = new DuBeautyEntity(type.id, type.title, null, type.value, type);
        duBeautyEntity.setIconId(type.iconId);
        duBeautyEntity.setHide(type.hide);
        return duBeautyEntity;
    }
}
