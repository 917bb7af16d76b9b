package com.baidu.arview.highbeauty.bean;

/** The face-beauty gender: the default from the data, and the one the user chose (1 male, 0 female). */
public class BeautyGenderEntity {
    public boolean mDefaultGenderIsMale;
    public int mCurrentGender;
    public boolean mCurrentInit;
}
