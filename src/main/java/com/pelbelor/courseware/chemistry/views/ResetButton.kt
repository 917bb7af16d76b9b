/*
 * A chemistry view group whose click first runs the base class handling and then calls
 * holdSlideView.addShapes with false. All four constructors only forward to BaseChemistryGroup,
 * and the last one needs API level 21.
 */
package com.pelbelor.courseware.chemistry.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi

class ResetButton : BaseChemistryGroup {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    override fun doActionClick() {
        super.doActionClick()
        holdSlideView.addShapes(false)
    }
}
