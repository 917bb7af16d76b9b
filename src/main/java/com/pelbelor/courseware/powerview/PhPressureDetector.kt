package com.pelbelor.courseware.powerview

import android.content.Context
import com.pelbelor.courseware.PPTImageView

/**
 * 液体压强实验的检测器（金属盒）：图片随朝向状态切换，随升降器上下移动
 */
class PhPressureDetector(context: Context) : PPTImageView(context)
