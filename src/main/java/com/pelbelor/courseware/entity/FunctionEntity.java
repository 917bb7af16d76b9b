/*
 * Expands a call to a user-defined block function. invoke finds the FunctionChoose component among
 * the call's components, fetches that function's block JSON from the slide view, and deserializes
 * a fresh BlocksGroup for it. The formal parameters declared in the first block are indexed by
 * position and by name. The arguments that follow FunctionChoose are matched to them by position.
 * The function body is then walked recursively, so each component that refers to a formal
 * parameter receives the matching argument's value, and the changed BlocksGroup is returned,
 * giving each call its own deserialized copy.
 */
package com.pelbelor.courseware.entity;

import android.view.View;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.util.PPTJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FunctionEntity {

    /**
     * Function definition deserialized in the constructor and changed in place by the substitution
     * walk; it stays null if the JSON fails to parse, which makes functionInvoke return null.
     */
    private Presentation.Slide.BlocksGroup blocksGroup;
    /**
     * Formal parameter name mapped to the first component inside its FormalParamBlock; if a name
     * is repeated, the last declaration wins.
     */
    private Map<String, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> nameKeyParams = new HashMap<>();
    /**
     * Position among the accepted formal parameters (0, 1, ...) mapped to the same components,
     * used to match call arguments by order.
     */
    private Map<Integer, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> orderKeyParams = new HashMap<>();
    /**
     * Formal parameter component (a value from the two maps above) mapped to the argument
     * component supplied by the caller.
     */
    private Map<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean, Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> paramValue = new HashMap<>();

    /**
     * Parsing and parameter indexing happen together, so both lookup maps are filled before
     * functionInvoke binds any arguments.
     */
    private FunctionEntity(String jsonStr) {
        try {
            blocksGroup = PPTJson.Deserializate(jsonStr, Presentation.Slide.BlocksGroup.class);
            getAllParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Presentation.Slide.BlocksGroup functionInvoke
            ( List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components
            , CoursewareSlideView coursewareSlideView
            , List<View> mountetRoteteViews
    ) {
        // Returns null when there are no arguments, or when the definition could not be parsed or
        // has no block list.
        if (components == null || blocksGroup == null || blocksGroup.BlockList == null)
            return null;

        // Arguments must be bound before the walk, because setParamByValue reads them from
        // paramValue.
        getParamValue(components);

        //遍历赋值
        setParamValueOnCall(blocksGroup.BlockList);

        return blocksGroup;
    }

    /**
     * 获取函数要用到的参数
     */
    private void getAllParams() {
        // Only the first block of the definition is scanned for parameter declarations.
        if (blocksGroup != null
                && blocksGroup.BlockList != null
                && !blocksGroup.BlockList.isEmpty()) {
            Presentation.Slide.BlocksGroup.BlockBean blockBean = blocksGroup.BlockList.get(0);
            if (blockBean != null) {
                List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentList = blockBean.Components;
                if (componentList != null) {
                    // index counts only accepted parameters, so a declaration without components
                    // leaves no gap: declarations A, (empty), B get positions 0 and 1.
                    int index = 0;
                    for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentList) {
                        if (componentsBean.FormalParamBlock != null
                                && "FormalParamBlockTypeFormalParam".equalsIgnoreCase(componentsBean.FormalParamBlock.Type)) {
                            Presentation.Slide.BlocksGroup.BlockBean.FormalParamBlockClass formalParamBlock = componentsBean.FormalParamBlock;
                            if (formalParamBlock != null
                                    && formalParamBlock.Components != null
                                    && formalParamBlock.Components.size() > 0
                            ) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean pc = formalParamBlock.Components.get(0);
                                if (pc != null) {
                                    orderKeyParams.put(index, pc);
                                    nameKeyParams.put(formalParamBlock.Name, pc);
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取函数调用传入参数的值
     *
     * @param components xml中的 components.functionchoose下的参数
     */
    private void getParamValue(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        // startIndex stays -1 until FunctionChoose is seen, then holds the position of the first
        // argument, and every later component counts as an argument. Example: [FunctionChoose, x,
        // y] sets startIndex to 1, so x (i=1) binds to formal parameter 0 and y (i=2) to 1.
        // Arguments beyond the declared count find no key and are dropped.
        int startIndex = -1;
        for (int i = 0; i < components.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean eachParam = components.get(i);
            if (startIndex > 0) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean keyParam = orderKeyParams.get(i - startIndex);
                if (keyParam != null)
                    paramValue.put(keyParam, eachParam);
            } else {
                if ("FunctionChoose".equalsIgnoreCase(eachParam.Type)) {
                    startIndex = i + 1;//第一个参数的位置
                }
            }
        }
    }


    /**
     * 暴露外部调用的自身函数调用方法
     *
     * @param components         xml中的 components.functionchoose下的参数
     * @param coursewareSlideView
     * @return 包装好的 BlocksGroup对象
     */
    public static Presentation.Slide.BlocksGroup invoke
            ( List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components
            , CoursewareSlideView coursewareSlideView
            , List<View> allMountetRoteteViews
    ) {
        // Only the first FunctionChoose is used. A failure while building or running it stops the
        // search and the method returns null, as it also does when none is found.
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean s : components) {
            if ("FunctionChoose".equalsIgnoreCase(s.Type)) {
                String blocksJstr = coursewareSlideView.getFunctionBlocksJStrByFunctionId(s.FunctionId);
                try {
                    FunctionEntity functionEntity = new FunctionEntity(blocksJstr);
                    return functionEntity.functionInvoke(components, coursewareSlideView, allMountetRoteteViews);
                } catch (Throwable e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return null;
    }

    /**
     * 替换函数体内部参数的值
     *  @param param
     * @param components
     * @param formicParamName
     */
    private void setParamByValue(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean param, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components, String formicParamName) {
        // The components list serves only as a non-empty, non-null-first guard; the value itself
        // is found through formicParamName. An unknown name gives a null key, and
        // paramValue.get(null) then returns null, so param is left unchanged.
        if (components.size() > 0) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean first = components.get(0);
            if (first != null) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean keyEntity = nameKeyParams.get(formicParamName);

                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean value = paramValue.get(keyEntity);

                if (value != null) {
                    // The switch matches value.Type exactly, while param.Type is compared ignoring
                    // case. A value is copied only when the two kinds agree, except that integer
                    // and decimal inputs may fill each other. Any other combination leaves param
                    // unchanged.
                    switch (value.Type) {
                        case "IntInput"://整数
                            if ("DoubleInput".equalsIgnoreCase(param.Type)
                                    || "IntInput".equalsIgnoreCase(param.Type)) {
                                param.Value = value.Value;
                            }
                            break;
                        case "DoubleInput"://数字
                            if ("DoubleInput".equalsIgnoreCase(param.Type)
                                    || "IntInput".equalsIgnoreCase(param.Type)) {
                                param.Value = value.Value;
                            }
                            break;
                        case "Variable"://变量
                            if ("Variable".equalsIgnoreCase(param.Type)) {
                                param.TypeId = value.TypeId;
                                param.TypeName = value.TypeName;
                            }
                            break;
                        case "ShapeChoose":
                            if ("ShapeChoose".equalsIgnoreCase(param.Type)) {
                                param.TargetId = value.TargetId;
                                param.TargetName = value.TargetName;
                            }
                            break;
                        case "SlideChoose":
                            if ("SlideChoose".equalsIgnoreCase(param.Type)) {
                                param.SlideId = value.SlideId;
                                param.SlideName = value.SlideName;
                            }
                            break;
                        case "AudioChoose":
                            if ("AudioChoose".equalsIgnoreCase(param.Type)) {
                                param.AudioId = value.AudioId;
                                param.AudioName = value.AudioName;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 刷入数据
     *
     * @param blockBeans
     */
    private void setParamValueOnCall(List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans) {
        if (blockBeans == null)
            return;

        for (Presentation.Slide.BlocksGroup.BlockBean bean : blockBeans) {

            //排除内部的 functionblock
            if ("FunctionBlockTypeFunction".equalsIgnoreCase(bean.Type)) {
                continue;
            }

            // Each of the six child collections below is visited independently, so a block that
            // carries several of them has all of them rewritten.
            if (bean.Components != null)
                checkComponents(bean.Components);//1.1
            if (bean.ChidrenBlocks != null)
                setParamValueOnCall(bean.ChidrenBlocks);//1.2
            if (bean.ComponentsList != null) {
                for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen coB :
                        bean.ComponentsList) {
                    if (coB != null && coB.Components != null)
                        checkComponents(coB.Components);
                }//1.3
            }
            if (bean.Controls != null)
                setParamValueOnCall(bean.Controls);//1.4
            if (bean.BlockList != null)
                setParamValueOnCall(bean.BlockList);//1.5
            Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity blockTemplate = bean.BlockTemplate;
            if (blockTemplate != null && blockTemplate.BlockGroups != null) {
                List<Presentation.Slide.BlocksGroup> blockGroups = blockTemplate.BlockGroups;
                // This loop variable shadows the blocksGroup field; only the template's own group
                // is walked here.
                for (Presentation.Slide.BlocksGroup blocksGroup : blockGroups) {
                    setParamValueOnCall(blocksGroup.BlockList); //1.6
                }
            }

        }
    }

    private void checkComponents(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components) {
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bc : components) {
            // A component that is itself a formal parameter reference is replaced. Otherwise a
            // ValueBlock that is a reference is replaced, or else that ValueBlock's components are
            // searched recursively for nested references.
            if (bc.FormalParamBlock != null
                    && bc.FormalParamBlock.Components != null
                    && "FormalParamBlockTypeFormalParam".equalsIgnoreCase(bc.FormalParamBlock.Type)
            ) {
                setParamByValue(bc, bc.FormalParamBlock.Components, bc.FormalParamBlock.Name);//1.1.1
            } else if (bc.ValueBlock != null && bc.ValueBlock.Components != null) {
                if ("FormalParamBlockTypeFormalParam".equalsIgnoreCase(bc.ValueBlock.Type)) {
                    setParamByValue(bc, bc.ValueBlock.Components, bc.ValueBlock.Name);//1.1.1
                } else {
                    checkComponents(bc.ValueBlock.Components);
                }
            }

            //条件参数赋值
            if (bc.Condition != null && bc.Condition.Components != null)
                checkComponents(bc.Condition.Components);//1.1

        }
    }

}
