/*
 * Turns slide shapes into chemistry-experiment views chosen by the shape's func string.
 * getChGroupView builds the container view for a whole apparatus, and getChChildView builds the
 * view for one of its parts. makeData rewrites func, and for most apparatus shapes also
 * extensionStyle.chemistryState, for shapes matched by fixed ids. The getters see those values
 * only if makeData has already run on the shape. Child keys are the apparatus key with a part name
 * appended, so "expChAlcoholLamp" plus "cove" gives "expChAlcoholLampcove".
 */
package com.pelbelor.courseware.chemistry;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.chemistry.views.AlcoholLampBodyView;
import com.pelbelor.courseware.chemistry.views.AlcoholLampCoveView;
import com.pelbelor.courseware.chemistry.views.AlcoholLampView;
import com.pelbelor.courseware.chemistry.views.AsbestosBodyView;
import com.pelbelor.courseware.chemistry.views.AsbestosView;
import com.pelbelor.courseware.chemistry.views.BottleCoveView;
import com.pelbelor.courseware.chemistry.views.CharcoalBottleBodyView;
import com.pelbelor.courseware.chemistry.views.CharcoalBottleCoveView;
import com.pelbelor.courseware.chemistry.views.CharcoalBottleView;
import com.pelbelor.courseware.chemistry.views.CrucibleTongsBodyView;
import com.pelbelor.courseware.chemistry.views.CrucibleTongsView;
import com.pelbelor.courseware.chemistry.views.CuOBottleBodyView;
import com.pelbelor.courseware.chemistry.views.FE2O3BottleBodyView;
import com.pelbelor.courseware.chemistry.views.FilterPaperBodyView;
import com.pelbelor.courseware.chemistry.views.FilterPaperView;
import com.pelbelor.courseware.chemistry.views.H2SO4BottleBodyView;
import com.pelbelor.courseware.chemistry.views.HCLBottleBodyView;
import com.pelbelor.courseware.chemistry.views.LimeWaterBodyView;
import com.pelbelor.courseware.chemistry.views.LimeWaterBottleView;
import com.pelbelor.courseware.chemistry.views.LimeWaterCoveView;
import com.pelbelor.courseware.chemistry.views.MatchBodyView;
import com.pelbelor.courseware.chemistry.views.MatchBoxBodyView;
import com.pelbelor.courseware.chemistry.views.MatchBoxView;
import com.pelbelor.courseware.chemistry.views.MatchView;
import com.pelbelor.courseware.chemistry.views.MedicineSpoonView;
import com.pelbelor.courseware.chemistry.views.OxygenBottleBodyView;
import com.pelbelor.courseware.chemistry.views.OxygenBottleCoveView;
import com.pelbelor.courseware.chemistry.views.OxygenBottleView;
import com.pelbelor.courseware.chemistry.views.ResetButton;
import com.pelbelor.courseware.chemistry.views.TestTubeView;
import com.pelbelor.courseware.chemistry.views.TrashcanView;
import com.pelbelor.courseware.chemistry.views.TweezersBodyView;
import com.pelbelor.courseware.chemistry.views.TweezersView;
import com.pelbelor.courseware.chemistry.views.WashBottleView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * Holds no state; every method is static and works only on the shape and context it is given.
 */
public class ChViewFactory {
    /**
     * Returns a part view for the shape's func key, or null when func is null, empty or not one of
     * the part keys listed below; callers must handle null. Each call builds a new view with the
     * given context.
     */
    public static PPTImageView getChChildView(Presentation.Slide.Shape shape, Context mContext) {

        // TextUtils.isEmpty treats null and "" alike, and the guard keeps a null func out of the
        // string switch, which would throw a NullPointerException.
        if (!TextUtils.isEmpty(shape.func)) {
            switch (shape.func) {
                // Each case matches the whole key exactly and is case-sensitive, so
                // "expChOxygenCylinderfrostedGlass" builds an OxygenBottleCoveView, while
                // "expChOxygenCylinder" alone falls to default here.
                case "expChOxygenCylinderfrostedGlass":
                    return new OxygenBottleCoveView(mContext);

                case "expChOxygenCylinderoxygenCylinder":
                    return new OxygenBottleBodyView(mContext);

                case "expChAlcoholLampcove":
                    return new AlcoholLampCoveView(mContext);

                case "expChCrucibleTongscrucibleTongs":
                    return new CrucibleTongsBodyView(mContext);

                case "expChCharcoalBottlebottle":
                    return new CharcoalBottleBodyView(mContext);

                case "expChMatchboxmatchbox":
                    return new MatchBoxBodyView(mContext);

                case "expChTweezerstweezers":
                    return new TweezersBodyView(mContext);

                case "expChAlcoholLampalcoholLamp":
                    return new AlcoholLampBodyView(mContext);

                case "expChAsbestosNetasbestosNet":
                    return new AsbestosBodyView(mContext);

                case "expChCharcoalBottlecover":
                    return new CharcoalBottleCoveView(mContext);

                case "expChMatchesmatches":
                    return new MatchBodyView(mContext);

                case "expChClarifiedLimeWaterclarifiedLimeWater":
                    return new LimeWaterBodyView(mContext);

                case "expChFilterPaperfilterPaper":
                    return new FilterPaperBodyView(mContext);

                case "expChClarifiedLimeWatercover":
                    return new LimeWaterCoveView(mContext);


                // Part keys that makeData writes but that are not listed here, such as "bottle",
                // "testTube", "washBottle", "CuO" and "Fe2O3", return null.
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a container view for the shape's func key. An empty or null func gives null, while
     * any other unlisted key gives a plain PPTGroupView, so a non-null result does not mean the
     * key was recognised.
     */
    public static PPTGroupView getChGroupView(Presentation.Slide.Shape shape, Context mContext) {
        if (!TextUtils.isEmpty(shape.func)) {
            switch (shape.func) {
                case "expChOxygenCylinder":
                    return new OxygenBottleView(mContext);

                case "expChCrucibleTongs":
                    return new CrucibleTongsView(mContext);

                case "expChTweezers":
                    return new TweezersView(mContext);

                case "expChCharcoalBottle":
                    return new CharcoalBottleView(mContext);

                case "expChAsbestosNet":
                    return new AsbestosView(mContext);

                case "expChAlcoholLamp":
                    return new AlcoholLampView(mContext);

                case "expChMatches":
                    return new MatchView(mContext);

                case "expChMatchbox":
                    return new MatchBoxView(mContext);

                case "expChClarifiedLimeWater":
                    return new LimeWaterBottleView(mContext);

                case "expChFilterPaper":
                    return new FilterPaperView(mContext);

                // This key does not use the "expCh" prefix, so its shape is only routed here if
                // makeData, or the shape data itself, sets exactly "FUNC_sewage".
                case "FUNC_sewage":
                    return new TrashcanView(mContext);

                case "expChTestTube":
                    return new TestTubeView(mContext);

                // These four bottle-body views are returned as containers, so the return type
                // requires each of them to be a PPTGroupView.
                case "expChFe2O3":
                    return new FE2O3BottleBodyView(mContext);

                case "expChCuO":
                    return new CuOBottleBodyView(mContext);

                case "expChHCL":
                    return new HCLBottleBodyView(mContext);

                case "expChH2SO4":
                    return new H2SO4BottleBodyView(mContext);

                case "expChMedicineSpoon":
                    return new MedicineSpoonView(mContext);

                case "expChWashBottle":
                    return new WashBottleView(mContext);

                case "expChResetButton":
                    return new ResetButton(mContext);

                // The four cover shapes that makeData tags "expChCover" all map here, each getting
                // its own BottleCoveView.
                case "expChCover":
                    return new BottleCoveView(mContext);

                // For example, "expChTestTubeRack" and "bottle", both set by makeData, have no
                // case and end here as generic group views.
                default:
                    return new PPTGroupView(mContext);
            }
        } else {
            return null;
        }
    }

    /**
     * Tags known shapes by comparing shape.id against fixed ids and overwrites func for any match,
     * whatever it held before. Every id appears in only one block, so at most one block changes a
     * given shape, and shapes with other ids are left untouched. Apparatus shapes also get an
     * extensionStyle bean and, for most of them, a chemistryState string, while their part shapes
     * only get a func.
     */
    public static void makeData(Presentation.Slide.Shape shape) {
        if (shape.id == 582880098) {
            shape.func = "expChTweezers";

            // Creates the bean only when it is absent, so an existing bean keeps its other fields
            // and the next assignment cannot dereference null.
            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            // chemistryState is set unconditionally to the string "1" or "0", replacing any value
            // that came with the shape.
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 582737674) {
            // This part key resolves in getChChildView to a TweezersBodyView.
            shape.func = "expChTweezerstweezers";

        }

        if (shape.id == 582887507) {
            shape.func = "expChCharcoalBottle";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }
        if (shape.id == 582703237) {
            shape.func = "expChCharcoalBottlebottle";

        }

        if (shape.id == 582707455) {
            shape.func = "expChCharcoalBottlecover";

        }

        if (shape.id == 958445908) {
            shape.func = "expChAsbestosNet";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 792171040) {
            shape.func = "expChAsbestosNetasbestosNet";

        }

        if (shape.id == 794444766) {
            shape.func = "expChCrucibleTongs";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 794435994) {
            shape.func = "expChCrucibleTongscrucibleTongs";

        }

        // Only hides this shape by setting its opacity to 0, leaving func alone; shapeStyle is not
        // null-checked, so this shape must arrive with a shapeStyle.
        if (shape.id == 792192306) {
            shape.shapeStyle.Opacity = 0;
        }


        if (shape.id == 875781586) {
            shape.func = "expChAlcoholLamp";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 875668916) {
            shape.func = "expChAlcoholLampalcoholLamp";

        }

        if (shape.id == 875695987) {
            shape.func = "expChAlcoholLampcove";

        }

        // Unlike most apparatus blocks, the matchbox block ensures a bean but sets no
        // chemistryState, so an existing value is kept.
        if (shape.id == 959733504) {
            shape.func = "expChMatchbox";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
        }

        if (shape.id == 959727230) {
            shape.func = "expChMatchboxmatchbox";

        }

        if (shape.id == 962173066) {
            shape.func = "expChMatches";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 962165202) {
            shape.func = "expChMatchesmatches";

        }

        if (shape.id == 586688133) {
            shape.func = "expChOxygenCylinder";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 584864453) {
            shape.func = "expChOxygenCylinderoxygenCylinder";

        }

        if (shape.id == 584864318) {
            shape.func = "expChOxygenCylinderfrostedGlass";

        }

        // The lime-water apparatus starts with chemistryState "1", while the lamp, matches and
        // oxygen blocks above use "0".
        if (shape.id == 587841758) {
            shape.func = "expChClarifiedLimeWater";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 584893024) {
            shape.func = "expChClarifiedLimeWaterclarifiedLimeWater";

        }

        if (shape.id == 584893021) {
            shape.func = "expChClarifiedLimeWatercover";

        }

        // All four ids get "bottle", which has no case in either getter, so they get a plain
        // PPTGroupView as a group and null as a child.
        if (shape.id == 977895734 || shape.id == 978253645 || shape.id == 978723534 || shape.id == 978894242) {
            shape.func = "bottle";

        }

        // Four separate cover shapes share one key, and each gets the same starting state "1".
        if (shape.id == 370054213 || shape.id == 371880386 || shape.id == 371880822 || shape.id == 371881305) {
            shape.func = "expChCover";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        // The four reagent bottles (Fe2O3, CuO, HCL, H2SO4) each get their own key and start at
        // state "1"; getChGroupView gives each its matching bottle-body view.
        if (shape.id == 371251933) {
            shape.func = "expChFe2O3";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 371259229) {
            shape.func = "expChCuO";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 371262322) {
            shape.func = "expChHCL";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 371264976) {
            shape.func = "expChH2SO4";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "1";
        }

        if (shape.id == 467854733) {
            shape.func = "expChMedicineSpoon";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        // "medicineSpoon", "CuO" and "Fe2O3" match no case in either getter, so these shapes get
        // null as a child or a plain PPTGroupView as a group.
        if (shape.id == 467826890) {
            shape.func = "medicineSpoon";

        }

        if (shape.id == 467826882) {
            shape.func = "CuO";

        }

        if (shape.id == 467922745) {
            shape.func = "Fe2O3";

        }

        // The three filter-paper apparatus ids pair with the three part ids in the next block,
        // which take the "expChFilterPaperfilterPaper" child key.
        if (shape.id == 801314888 || shape.id == 801314894 || shape.id == 801314900) {
            shape.func = "expChFilterPaper";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        // Each id here gets the part key that getChChildView turns into a FilterPaperBodyView.
        if (shape.id == 801314892 || shape.id == 801314898 || shape.id == 801314904) {
            shape.func = "expChFilterPaperfilterPaper";

        }

        // Ensures a bean without setting chemistryState, like the matchbox, test-tube-rack and
        // reset-button blocks.
        if (shape.id == 151528053) {
            shape.func = "FUNC_sewage";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
        }

        // Four test-tube apparatus ids, each starting at state "0". The three blocks that follow
        // tag their contents with "Fe2O3", "CuO" and "testTube", four ids apiece.
        if (shape.id == 148544509 || shape.id == 469552145 || shape.id == 469553011 || shape.id == 469553027) {
            shape.func = "expChTestTube";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 466178544 || shape.id == 469552147 || shape.id == 469553012 || shape.id == 469553028) {
            shape.func = "Fe2O3";

        }

        if (shape.id == 466178636 || shape.id == 469552148 || shape.id == 469553013 || shape.id == 469553033) {
            shape.func = "CuO";

        }

        if (shape.id == 148544511 || shape.id == 469552149 || shape.id == 469553014 || shape.id == 469553034) {
            shape.func = "testTube";

        }

        // "expChTestTubeRack" is not listed in getChGroupView, so this shape becomes a generic
        // PPTGroupView.
        if (shape.id == 149233131) {
            shape.func = "expChTestTubeRack";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
        }

        // The wash-bottle apparatus starts at state "0"; its part id below gets "washBottle",
        // which neither getter lists.
        if (shape.id == 151730752) {
            shape.func = "expChWashBottle";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
            shape.extensionStyle.chemistryState = "0";
        }

        if (shape.id == 151725063) {
            shape.func = "washBottle";

        }

        // "extrusion" matches no case in either getter.
        if (shape.id == 977067040) {
            shape.func = "extrusion";

        }

        // Ensures a bean so later code can read extensionStyle, but leaves chemistryState as it
        // was; getChGroupView maps this key to a ResetButton.
        if (shape.id == 372255310) {
            shape.func = "expChResetButton";

            if (shape.extensionStyle == null) {
                shape.extensionStyle = new Presentation.Slide.Shape.ExtensionStyleBean();
            }
        }
    }
}
