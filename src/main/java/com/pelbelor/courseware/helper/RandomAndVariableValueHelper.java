/*
 * Resolves the values of slide components whose ValueBlock is a random integer, a variable
 * reference or a two-operand operation, walking the nested ValueBlock tree. collectVariableId
 * walks that tree and records the variable ids it finds on the top-level component. The
 * dealRandomAndVariableValue methods walk the same shapes and write a computed string into each
 * node's Value. Children are resolved before their parent, so a parent reads its operands' freshly
 * written Value. A random block uses children 0 and 2 of exactly four as bounds; an operation uses
 * children 0, 1 and 2 of exactly three as left operand, operator and right operand.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class RandomAndVariableValueHelper {

    /**
     * Entry point for collecting ids; the component is passed both as the node to walk and as the
     * parent, so every id found anywhere below it lands in this component's variableIds. A
     * component without a ValueBlock, or with an unrecognised type, is left untouched.
     */
    public static void collectVariableId(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean) {
        if (componentsBean.ValueBlock != null){
            if ("ValueBlockTypeRandomInt".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //收集参数
                collectVariableInRandomType(componentsBean, componentsBean);
            } else if ("ValueBlockTypeVariable".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //收集 参数
                collectVariableInVariableType(componentsBean, componentsBean);
            } else if ("ValueBlockTypeOperation".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //收集 运算中的参数
                collectVariableInOperationType(componentsBean, componentsBean);
            }
        }
    }

    /**
     * Operation nodes are only walked when they have exactly three children; index 1 is the
     * operator and holds no ids, so only indexes 0 and 2 are visited. Any other child count is
     * silently skipped. The same parent is handed down unchanged at every depth.
     */
    private static void collectVariableInOperationType(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean parent) {
        if (componentsBeans == null){
            return;
        }
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;
        if (childList != null && childList.size() == 3) {
            //第一个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com1 = childList.get(0);
            if (com1.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //随机整数 第一个
                collectVariableInRandomType(com1, parent);
            } else if (com1.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //参数 第一个
                collectVariableInVariableType(com1, parent);
            } else if (com1.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //运算  第一个
                collectVariableInOperationType(com1, parent);
            }

            //第二个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com2 = childList.get(2);

            if (com2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //随机整数  第二个
                collectVariableInRandomType(com2, parent);
            } else if (com2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //参数 第二个
                collectVariableInVariableType(com2, parent);
            } else if (com2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //运算 第二个
                collectVariableInOperationType(com2, parent);
            }
        }

    }

    /**
     * Random-integer nodes are only walked when they have exactly four children, with the bounds
     * at indexes 0 and 2; the other two children are not visited. Nested random, variable or
     * operation bounds are followed recursively, still adding to the original parent.
     */
    private static void collectVariableInRandomType(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean parent) {
        if (componentsBeans == null){
            return;
        }
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;

        if (childList != null && childList.size() == 4) {
            //第一个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com1 = childList.get(0);

            if (com1.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //随机整数 第一个
                collectVariableInRandomType(com1, parent);
            } else if (com1.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //参数 第一个
                collectVariableInVariableType(com1, parent);
            } else if (com1.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //运算  第一个
                collectVariableInOperationType(com1, parent);
            }

            //第二个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com2 = childList.get(2);

            if (com2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //随机整数  第二个
                collectVariableInRandomType(com2, parent);
            } else if (com2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //参数 第二个
                collectVariableInVariableType(com2, parent);
            } else if (com2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //运算 第二个
                collectVariableInOperationType(com2, parent);
            }
        }
    }

    /**
     * Scans the children in order, and only the first child whose Type is "Variable" counts: its
     * TypeId is added to parent.variableIds. No null check on the node itself; callers only pass
     * non-null components.
     */
    private static void collectVariableInVariableType(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean parent) {
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;
        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com = childList.get(i);

                if (com != null && "Variable".equalsIgnoreCase(com.Type)) {
                    //记录变量 id
                    if (!TextUtils.isEmpty(com.TypeId)){
                        // The set is created lazily, so variableIds stays null for components that
                        // reference no variable; being a set, an id referenced twice is stored
                        // once.
                        if (parent.variableIds == null){
                            parent.variableIds = new HashSet<>();
                        }
                        parent.variableIds.add(com.TypeId);
                    }

                    // Stops after the first Variable child even when its TypeId is empty, so later
                    // Variable children are never recorded.
                    break;
                }
            }
        }

    }

    /**
     * Resolves each component of the list in order through the per-component overload; a null list
     * is a no-op, but null elements are not skipped.
     */
    public static void dealRandomAndVariableValue(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans, CoursewareSlideView slideView) {
        if (componentsBeans == null){
            return;
        }
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            dealRandomAndVariableValue(slideView, componentsBean);
        }

    }

    /**
     * Evaluates both operands first, recursing as needed, then combines their Value strings with
     * the chosen operator and stores the result in this node's Value. With any child count other
     * than three, nothing is computed and Value keeps its previous content.
     */
    private static void setOperationValue(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, CoursewareSlideView slideView) {
        if (componentsBeans == null){
            return;
        }
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;
        if (childList != null && childList.size() == 3) {
            //第一个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com1 = childList.get(0);
            if (com1.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //随机整数 第一个
                setRandomValue(com1, slideView);
            } else if (com1.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //参数 第一个
                setValueBlockTypeVariableValue(com1, slideView);
            } else if (com1.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //运算  第一个
                setOperationValue(com1, slideView);
            }

            //运算符号
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com_sybol = childList.get(1);

            //第二个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com2 = childList.get(2);

            if (com2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //随机整数  第二个
                setRandomValue(com2, slideView);
            } else if (com2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //参数 第二个
                setValueBlockTypeVariableValue(com2, slideView);
            } else if (com2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //运算 第二个
                setOperationValue(com2, slideView);
            }

            //运算处理
            if (com1.Type.contains("nput")) {

                // Both operand Types must contain "nput" (for example "IntInput") before their
                // Value strings are parsed; otherwise the node's Value is left as it was.
                BigDecimal v1 = new BigDecimal(com1.Value);
                if (com2.Type.contains("nput")) {
                    BigDecimal v2 = new BigDecimal(com2.Value);
                    if (com_sybol != null) {
                        // The operator comes from the middle child's ChooseList at ChooseIndex; an
                        // operator string matching none of the four cases leaves Value unchanged.
                        String sybol = com_sybol.ChooseList.get(com_sybol.ChooseIndex);

                        // The four operator words mean add, subtract, multiply and divide.
                        // Addition, subtraction and multiplication use exact BigDecimal
                        // arithmetic, e.g. "1.5" and "2" give "3.5" and "3.0".
                        if (sybol.equalsIgnoreCase("加")){
                            componentsBeans.Value = v1.add(v2).toString();
                        }
                        if (sybol.equalsIgnoreCase("减")){
                            componentsBeans.Value = v1.subtract(v2).toString();
                        }
                        if (sybol.equalsIgnoreCase("乘")){
                            componentsBeans.Value = v1.multiply(v2).toString();
                        }
                        if (sybol.equalsIgnoreCase("除")){
                            try {
                                // Division alone goes through float, e.g. "7" and "2" give "3.5".
                                // A zero divisor yields an Infinity or NaN string rather than an
                                // exception. A parse failure is caught and printed, leaving Value
                                // unchanged.
                                componentsBeans.Value = String.valueOf(Float.parseFloat(com1.Value) / Float.parseFloat(com2.Value));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Needs exactly four children, with the bounds at indexes 0 and 2. Each bound is resolved
     * first, so a bound may itself be a variable, operation or nested random value. The result is
     * drawn from a fresh Random on every call.
     */
    private static void setRandomValue(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, CoursewareSlideView slideView) {
        if (componentsBeans == null){
            return;
        }
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;

        if (childList != null && childList.size() == 4) {
            //第一个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com1 = childList.get(0);

            if (com1.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //随机整数 第一个
                setRandomValue(com1, slideView);
            } else if (com1.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //参数 第一个
                setValueBlockTypeVariableValue(com1, slideView);
            } else if (com1.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com1.ValueBlock.Type)) {
                //运算  第一个
                setOperationValue(com1, slideView);
            }

            //第二个运算对象
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com2 = childList.get(2);

            if (com2.ValueBlock != null && "ValueBlockTypeRandomInt".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //随机整数  第二个
                setRandomValue(com2, slideView);
            } else if (com2.ValueBlock != null && "ValueBlockTypeVariable".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //参数 第二个
                setValueBlockTypeVariableValue(com2, slideView);
            } else if (com2.ValueBlock != null && "ValueBlockTypeOperation".equalsIgnoreCase(com2.ValueBlock.Type)) {
                //运算 第二个
                setOperationValue(com2, slideView);
            }

            //根据值 产生随机噶数据

            //如果是整数
            if ("IntInput".equalsIgnoreCase(com1.Type)) {

                // A random number is drawn only when both bounds have Type "IntInput"
                // (case-insensitive); otherwise Value is left as it was. Integer.parseInt throws
                // on a non-integer Value such as "2.5".
                int low = Integer.parseInt(com1.Value);
                if ("IntInput".equalsIgnoreCase(com2.Type)) {
                    int hight = Integer.parseInt(com2.Value);

                    // Reversed bounds are swapped with XOR so the range is always low..hight, e.g.
                    // 9 and 2 become low 2, hight 9.
                    if (low > hight) {
                        low = low ^ hight;
                        hight = low ^ hight;
                        low = low ^ hight;
                    }

                    // Both bounds are inclusive: with low 3 and hight 7, nextInt(5) returns 0 to
                    // 4, giving 3 to 7; equal bounds always give that value. If hight - low + 1
                    // overflows int, nextInt receives a non-positive bound and throws
                    // IllegalArgumentException.
                    int randomNumber = new Random().nextInt(hight - low + 1) + low;

                    componentsBeans.Value = String.valueOf(randomNumber);
                }
            }

        }

    }

    /**
     * Copies the currentValue of the first referenced variable into Value, using the first child
     * of Type "Variable" and looking up its TypeId through slideView.
     */
    private static void setValueBlockTypeVariableValue(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeans, CoursewareSlideView slideView) {

        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> childList = componentsBeans.ValueBlock.Components;
        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean com = childList.get(i);

                if (com != null && "Variable".equalsIgnoreCase(com.Type)) {
                    //在当前页或全局中查找变量
                    Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(com.TypeId);

                    // If the lookup finds nothing, Value keeps its previous content; the loop
                    // still stops at this first Variable child.
                    if (variable != null) {
                        componentsBeans.Value = variable.currentValue;

                    }
                    break;
                }
            }
        }

    }

    /**
     * Per-component dispatch by ValueBlock type; the component itself must not be null, and a
     * component without a ValueBlock is left as it is.
     */
    public static void dealRandomAndVariableValue(CoursewareSlideView slideView, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean) {
        if (componentsBean.ValueBlock != null){
            if ("ValueBlockTypeRandomInt".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //设置 随机数
                setRandomValue(componentsBean, slideView);
            } else if ("ValueBlockTypeVariable".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //设置 参数
                setValueBlockTypeVariableValue(componentsBean, slideView);
            } else if ("ValueBlockTypeOperation".equalsIgnoreCase(componentsBean.ValueBlock.Type)) {
                //设置 运算结果
                setOperationValue(componentsBean, slideView);
            }
        }

    }
}
