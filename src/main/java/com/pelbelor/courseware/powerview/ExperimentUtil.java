/*
 * Static helpers for the experiment views. They convert dp and sp to pixels through a Context's
 * display metrics, round values to six decimals, and parse numbers and two-part comma lists from
 * text. They also flatten an extension style's parameter list into a name-to-value map. PhBalance
 * reads its layout ratios and default values through these parsers, which return zero for empty
 * text.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

import java.util.HashMap;
import java.util.List;

public class ExperimentUtil {

    /**
     * 将dp转换为px
     */
    public static int dipToPx(Context context,float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据显示密度，将sp转换为像素
     */
    public static float spToPx(Context context,float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     *  保留6位
     */
    public static float floatToLastSix(float data){
        // Math.round on a float returns an int, so 1.2345678 becomes 1234568 and then 1.234568
        // after dividing.
        return Math.round(data * 1000000) / 1000000f;
    }

    /**
     *  保留6位
     */
    public static float doubleToFloat(double data) {
        // The double is rounded to a long, cast to int, then scaled back as a float.
        return (int) Math.round(data * 1000000) / 1000000f;
    }


    public static float stringToFloat(String data){
        float value = 0f;

        // Null or empty text yields 0; any other text that is not a number makes Float.valueOf
        // throw NumberFormatException.
        if(TextUtils.isEmpty(data)){
            return value;
        }

        value = Float.valueOf(data);

        return value;

    }

    public static int stringToInt(String data){
        int value = 0;

        if(TextUtils.isEmpty(data)){
            return value;
        }

        value = Integer.valueOf(data);

        return value;

    }

    public static float[] strToFloatArray(String data){
        float[] array = new float[2];
        if(!TextUtils.isEmpty(data)){
            String[] codes = data.split(",");
            // Only input with exactly two comma-separated parts is parsed, so "0.5, 0.3" gives
            // {0.5, 0.3} while "0.5" or "1,2,3" leaves {0, 0}.
            if(codes.length == 2){
                array[0] = Float.valueOf(codes[0].trim());
                array[1] = Float.valueOf(codes[1].trim());
            }
        }

        return array;
    }

    public static double[] strToDoubleArray(String data){
        double[] array = new double[2];
        if(!TextUtils.isEmpty(data)){
            String[] codes = data.split(",");
            // Same two-part rule as strToFloatArray, at double precision.
            if(codes.length == 2){
                array[0] = Double.valueOf(codes[0].trim());
                array[1] = Double.valueOf(codes[1].trim());
            }
        }

        return array;
    }

    public static HashMap<String, String> paramListBeanToMap(List<Presentation.Slide.Shape.ExtensionStyleBean.ParamListBean> ParamList){
        HashMap<String, String> params = new HashMap<>();

        if(ParamList != null && !ParamList.isEmpty()){
            for (Presentation.Slide.Shape.ExtensionStyleBean.ParamListBean param : ParamList) {
                // A later entry with the same EnName replaces an earlier one; a null or empty list
                // gives an empty map.
                params.put(param.EnName, param.Value);
            }
        }

        return params;
    }
}
