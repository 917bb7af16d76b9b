/*
 * String identifiers for the optical experiment functions. They are compile-time constants in a
 * companion object, read as OpticalConstants.FUNC_... with no instance needed.
 */
package com.pelbelor.courseware.optical.entity

class OpticalConstants {
    companion object {
        const val FUNC_OPLASERPEN="expOpLaserPen"
        const val FUNC_OPPROTRACTOR="expOpProtractor"
        const val FUNC_OPGLASSFLUME="expOpGlassFlume"
        const val FUNC_OPTRIPLEPRISM="expOpTriplePrism"
        const val FUNC_OPFLATLENS="expOpFlatLens"
        const val FUNC_OPCONVEXLENS="expOpConvexLens"
        const val FUNC_OPCONCAVELENS="expOpConcaveLens"
        const val FUNC_PINHOLEIMAGING="expOpPinHoleImaging"
        const val FUNC_CONVEXLENSIMAGING="expOpConvexLensImaging"
        const val FUNC_FLATMIRRORIMAGING="expOpFlatMirrorImaging"
        const val FUNC_OPFOLDPAPERBOARD="expOpFoldPaperboard"
    }
}
