/*
 * A chemistry view group that adds no behaviour of its own. Each of its four constructors passes
 * its arguments straight to BaseChemistryGroup, and the four-argument form is marked as needing
 * API level 21.
 */
package com.pelbelor.courseware.chemistry.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi

class TestTubeBrushView : BaseChemistryGroup {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
