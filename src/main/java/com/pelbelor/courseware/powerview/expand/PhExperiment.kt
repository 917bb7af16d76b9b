/*
 * Trig extensions that take angles in degrees, rounding helpers for floats, and coarse constants
 * PI = 3.14 and integer G = 10.
 */
package com.pelbelor.courseware.powerview.expand

import kotlin.math.roundToInt

const val PI = 3.14
const val G = 10

fun Double.sin(): Double {
    return Math.sin(Math.toRadians(this))
}

fun Double.cos(): Double {
    return Math.cos(Math.toRadians(this))
}

fun Double.tan(): Double {
    return Math.tan(Math.toRadians(this))
}

//保留一位小数
fun Float.toLastOne(): Float {
    // Scales, rounds and scales back: 2.46f gives 24.6, which rounds to 25, giving 2.5.
    return (this * 10).roundToInt() / 10.0f
}

//保留六位小数
fun Float.toLastSix(): Float {
    return (this * 1000000).roundToInt() / 1000000f
}

//保留六位小数
fun Double.toFloatLastSix(): Float {
    return (this * 1000000).roundToInt() / 1000000f
}
