package com.baidu.arview.highbeauty.controller;

/** Told when an edit panel is unfolded (true) or folded back (false). */
public interface OnEditClickListener {
    void onEdit(boolean unfold);
}
