package com.pelbelor.courseware;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import com.pelbelor.courseware.diyhtml.SpanEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    public SlideHoldOutSideEntity holdOutSideEntity;

    /**
     * Scratch region reused on every collision check to avoid allocating one per move event. Its
     * contents are only meaningful right after op().
     */
    private Region refRegion = new Region();

    /**
     * Searched before globals when reading or writing by id. It may be null or empty, and then
     * every lookup goes to the activity.
     */
    private List<Presentation.Variable> variables;          //页面中的局部变量;

    /**
     * holdOutSideEntity and its homeControl must be set before this is called.
     */
    public void showOrHidePageControl() {
        holdOutSideEntity.homeControl.showOrHidePageControl();
   }

    private IActivityHandleListener activityHandleListener;

    /**
     * Empty ids or values are ignored, so a variable can never be set to an empty string through
     * here. A slide-local variable takes precedence over a global one with the same id, and only
     * the first matching local entry is updated.
     */
    public synchronized void setVariableValue(String targetVariableId, final String targetVariableValue) {
        if (TextUtils.isEmpty(targetVariableId) || TextUtils.isEmpty(targetVariableValue)) {
            return;
        }
        boolean isContain = false;
        if (variables != null && !variables.isEmpty()) {
            Presentation.Variable variable;
            for (int i = 0; i < variables.size(); i++) {
                variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(targetVariableId)) {
                    isContain = true;
                    variable.currentValue = targetVariableValue;
                    break;
                }
            }
        }
        if (!isContain) {
            //判断是否是全局变量;
            isContain = activityHandleListener.setVariableValue(targetVariableId, targetVariableValue);
        }
        // The change notification fires only when some variable, local or global, actually took
        // the value.
        if (isContain) {
            onVariableValueChange(targetVariableId);
        }
    }

    public void showTargetView(View targetView) {
        targetView.setVisibility(VISIBLE);
        //需要处理组合图形，改变其子控件的显示状态;
        try {
            // Only direct children of a group are made visible; nested groups inside keep their
            // own children's state. An exception here leaves the target itself already visible.
            if (targetView instanceof PPTGroupView) {
                PPTGroupView groupView = (PPTGroupView) targetView;
                int count = groupView.getChildCount();
                View view = null;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        view = groupView.getChildAt(i);
                        if (view != null) {
                            view.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank formatted value leaves the view's current text untouched. The three type checks are
     * independent, so a view that is an instance of more than one type gets each update.
     */
    public synchronized void showVariableValueToShape(String targetViewId, String targetViewName, String targetVariableId) {
        if (TextUtils.isEmpty(targetViewId) || TextUtils.isEmpty(targetVariableId)) {
            return;
        }
        View targetView = getTargetView(targetViewId, targetViewName);
        Presentation.Variable targetVariable = findVariableInSlideOrGlobal(targetVariableId);
        if (targetView == null || targetVariable == null) {
            return;
        }
        String variableValue = formatVariableValue(targetVariable.currentValue);
        if (targetView instanceof PPTRichView) {
            PPTRichView pptRichView = (PPTRichView) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                pptRichView.showVariableValue(variableValue);
            }
        }
        if (targetView instanceof PPTTextView) {
            PPTTextView textView = (PPTTextView) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                textView.showVariableValue(variableValue);
            }
        }
        if (targetView instanceof PPTEditText) {
            PPTEditText editText = (PPTEditText) targetView;
            if (!TextUtils.isEmpty(variableValue)) {
                editText.setText(variableValue);
            }
        }
    }

    public synchronized void startEvaluation(final EvaluationEntity evaluationEntity, final IStopEvaluationListener stopEvaluationListener) {
        //判断回显的控件是否是富文本，如果是要在换行标记处插入换行;
        try {
            final View targetView = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);
            StringBuilder builder = new StringBuilder(evaluationEntity.evaluationContent);
            if (targetView instanceof PPTRichView) {
                PPTRichView pptRichView = (PPTRichView) targetView;
                // Skipping content that already holds a newline stops a second call from inserting
                // the breaks again. A new StringBuilder on null content throws into the catch,
                // leaving the content as it was.
                if (!TextUtils.isEmpty(evaluationEntity.evaluationContent) && !evaluationEntity.evaluationContent.contains("\n")) {
                    List<SpanEntity> flagList = pptRichView.breakLines;
                    // Needs at least two flags. The loop stops before the last flag, so no newline
                    // is ever added after the final one.
                    if (flagList != null && flagList.size() > 1) {
                        SpanEntity spanEntity = null;
                        for (int i = 0; i < flagList.size() - 1; i++) {
                            spanEntity = flagList.get(i);
                            if (!TextUtils.isEmpty(spanEntity.flagStr) && evaluationEntity.evaluationContent.contains(spanEntity.flagStr)) {
                                // Inserts a newline four characters past the first occurrence of
                                // this flag. Each lookup runs on the builder, so positions already
                                // account for newlines added earlier in the loop.
                                builder.insert(builder.indexOf(spanEntity.flagStr) + 4, "\n");
                            }
                        }
                        // Content is written back only after the whole loop finishes. An exception
                        // midway leaves evaluationContent unchanged.
                        evaluationEntity.evaluationContent = builder.toString();
                    }
                }
            }
        } catch (Exception e) {
        }

        WaitBlockEntity evaluationBlockEntity = new WaitBlockEntity();
        // currentEvaluationType must be non-null here. This comparison is outside the try block.
        if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilBlockVoiceEvaluation")) {
            evaluationBlockEntity.Type = "ConditionBlockTypeVariableCheck";
            evaluationBlockEntity.TargetId = evaluationEntity.endEvaluationVariableId;
            evaluationBlockEntity.TargetName = evaluationEntity.endEvaluationVariableName;
            evaluationBlockEntity.value = evaluationEntity.endEvaluationVariableValue;
        } else if (evaluationEntity.currentEvaluationType.equalsIgnoreCase("MutilActionBlockVoiceEvaluation")) {
            evaluationBlockEntity.Type = "EventBlockTypeShapeClick";
            evaluationBlockEntity.TargetId = evaluationEntity.endEvaluationShapeId;
            evaluationBlockEntity.TargetName = evaluationEntity.endEvaluationShapeName;
            // The end action type is used only when it is one of the known action values. Any
            // other value falls back to a plain click.
            if (PPTConstants.ACTION_HANDLE_VALUE.contains(evaluationEntity.endEvaluationType)) {
                evaluationBlockEntity.value = evaluationEntity.endEvaluationType;
            } else {
                evaluationBlockEntity.value = "点击";
            }
        }
        evaluationBlockEntity.evaluationBlockId = evaluationEntity.blockId;
        // The end condition is registered before the evaluation starts, so it is already waiting
        // when the result comes back. If the type matches neither branch, the block is still added
        // with only the block id set.
        addConditionBlockToWaitList(evaluationBlockEntity);

        if (activityHandleListener != null) {
            // With no listener, the wait block stays registered and no result ever arrives. The
            // callback may run later, so it looks the result view up again instead of reusing the
            // earlier one.
            activityHandleListener.startEvaluation(evaluationEntity, new IEvaluationResultListener() {

                @Override
                public void onEvaluationResult(Spanned resultText, int score) {
                    //显示语音评测结果;
                    final View targetView = getTargetView(evaluationEntity.showResultShapeId, evaluationEntity.showResultShapeName);
                    if (resultText != null && targetView != null) {
                        if (targetView instanceof PPTRichView) {
                            PPTRichView pptRichView = (PPTRichView) targetView;
                            pptRichView.showEvalutaionResultText(resultText);
                        }
                        if (targetView instanceof PPTTextView) {
                            PPTTextView pptTextView = (PPTTextView) targetView;
                            pptTextView.showEvaluationResultText(resultText);
                        }
                        if (targetView instanceof PPTEditText) {
                            PPTEditText editText = (PPTEditText) targetView;
                            editText.setText(resultText);
                        }

                    }
                    //接受到评测分数之后对变量进行赋值;
                    setVariableValue(evaluationEntity.receiveScoreVariableId, String.valueOf(score));
                    //终止评测任务;
                    if (stopEvaluationListener != null) {
                        stopEvaluationListener.onTriggerStopEvaluation();
                    }
                }
            });
        }
    }

    /**
     * Synchronized, so the shared refRegion is never used by two calls on this view at once.
     * movingRegion must be non-null whenever the edge entity is given or the record list is
     * non-empty. Edge checks run first, in the order top, bottom, left, right, then the four
     * centre checks, and callbacks fire in that order.
     */
    public synchronized void startMovingMaybeCollision(android.graphics.Region movingRegion, List<CollisionRecordEntity> recordEntityList, CollisionSlideEdgeEntity collisionSlideEdgeEntity, boolean isActionUp) {
        //无论是否存在碰撞热区，都要判断运动热区与页面四个边的碰撞情况，返回对应的碰撞类型;
        if (collisionSlideEdgeEntity != null) {
            Rect movingRect = movingRegion.getBounds();
            if (movingRect != null) {
                //判断运动热区的上边与页面上边的碰撞情况;
                boolean collisionNow = movingRect.top <= 0;
                // On finger up, collisionAndUp fires whenever the side touches now, even if it
                // never touched during the move. leaveAndUp fires only if this side ever touched.
                // Neither the current nor the ever flags are reset here.
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionTop) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    // While moving, the current flag makes collision and leave fire only on a
                    // change of state, not on every move event. The ever flag is set on the first
                    // contact and is never cleared in this method.
                    if (collisionSlideEdgeEntity.isEdgeCollisionTop) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionTop = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionTop = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionTop = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "上", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的下边与页面下边的碰撞;
                collisionNow = movingRect.bottom >= getMeasuredHeight();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionBottom) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionBottom) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionBottom = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionBottom = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionBottom = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "下", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的左边与页面左边的碰撞;
                collisionNow = movingRect.left <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionLeft) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionLeft) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionLeft = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionLeft = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionLeft = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "左", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的右边与页面右边的碰撞;
                collisionNow = movingRect.right >= getMeasuredWidth();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverEdgeCollisionRight) {
                            //碰撞离开，并且手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞,并且手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isEdgeCollisionRight) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isEdgeCollisionRight = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isEdgeCollisionRight = true;
                            collisionSlideEdgeEntity.isEverEdgeCollisionRight = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素边缘", "右", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面上边的碰撞;
                int movingRectCenterX = movingRect.centerX();
                int movingRectCenterY = movingRect.centerY();
                collisionNow = movingRectCenterY <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionTop) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionTop) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionTop = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionTop = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionTop = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "上", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面下边的碰撞;
                collisionNow = movingRectCenterY >= getMeasuredHeight();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionBottom) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionBottom) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionBottom = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionBottom = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionBottom = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "下", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面左边的碰撞;
                collisionNow = movingRectCenterX <= 0;
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionLeft) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionLeft) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionLeft = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionLeft = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionLeft = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "左", CollisionStatusEnum.collision);
                        }
                    }
                }

                //判断运动热区的中心点与页面右边的碰撞;
                collisionNow = movingRectCenterX >= getMeasuredWidth();
                if (isActionUp) {
                    if (!collisionNow) {
                        if (collisionSlideEdgeEntity.isEverCenterCollisionRight) {
                            //碰撞离开，手指抬起;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        //碰撞，手指抬起;
                        onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (collisionSlideEdgeEntity.isCenterCollisionRight) {
                        if (!collisionNow) {
                            //之前碰撞，现在未碰撞，碰撞离开;
                            collisionSlideEdgeEntity.isCenterCollisionRight = false;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.leave);
                        }
                    } else {
                        if (collisionNow) {
                            //之前未碰撞，现在碰撞，发生碰撞;
                            collisionSlideEdgeEntity.isCenterCollisionRight = true;
                            collisionSlideEdgeEntity.isEverCenterCollisionRight = true;
                            onCollisionSlideEdge(collisionSlideEdgeEntity, "元素中心", "右", CollisionStatusEnum.collision);
                        }
                    }
                }
            }
        }
        
        // Records are checked in list order, each with its own flags, so one move can report
        // contacts with several shapes.
        if (recordEntityList != null && !recordEntityList.isEmpty()) {
            CollisionRecordEntity recordEntity;
            int i = 0;
            for (i = 0; i < recordEntityList.size(); i++) {
                recordEntity = recordEntityList.get(i);
                Region newCollisionShapeRegion = recordEntity.targetRegion;
                if (newCollisionShapeRegion != null) {
                    //计算碰撞图形热区与运动图形热区的交集，不为空即发生碰撞;
                    refRegion.op(newCollisionShapeRegion, movingRegion, Region.Op.INTERSECT);
                    boolean collisionNow = !refRegion.isEmpty();

                    if (isActionUp) {
                        if (!collisionNow) {
                            if (recordEntity.isEverCollisionShapeEdge) {
                                //碰撞离开，手指抬起;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.leaveAndUp);
                            }
                        } else {
                            //碰撞，手指抬起;
                            onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.collisionAndUp);
                        }
                    } else {
                        // On leave, the callback fires before the flag is cleared, so a listener
                        // still sees isCollisionShapeEdge as true. The centre branch and the
                        // slide-edge branches clear the flag first.
                        if (recordEntity.isCollisionShapeEdge) {
                            if (!collisionNow) {
                                //碰撞离开;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.leave);
                                recordEntity.isCollisionShapeEdge = false;
                            }
                        }else{
                            if (collisionNow) {
                                recordEntity.isCollisionShapeEdge = true;
                                recordEntity.isEverCollisionShapeEdge = true;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素边缘", CollisionStatusEnum.collision);
                            }
                        }


                    }
                }
                // The centre test asks whether the moving region contains the target shape's
                // centre point. It runs independently of the edge test, so one record can fire
                // both an edge and a centre event in the same call.
                Point newCollisionShapeCenter = recordEntity.targetCenter;
                if (newCollisionShapeCenter != null) {
                    //判断运动热区是否包含碰撞图形的中心点;
                    boolean collisionNow = movingRegion.contains(newCollisionShapeCenter.x, newCollisionShapeCenter.y);
                    if (isActionUp) {
                        if (collisionNow) {
                            //碰撞，手指抬起;
                            onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.collisionAndUp);
                        } else {
                            //碰撞离开，手指抬起;
                            if (recordEntity.isEverCollisionShapeCenter) {
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.leaveAndUp);
                            }
                        }
                    } else {
                        if (recordEntity.isCollisionShapeCenter) {
                            if (!collisionNow) {
                                //碰撞离开;
                                recordEntity.isCollisionShapeCenter = false;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.leave);
                            }
                        } else {
                            if (collisionNow) {
                                recordEntity.isCollisionShapeCenter = true;
                                recordEntity.isEverCollisionShapeCenter = true;
                                onCollisionShape(recordEntity.targetId, recordEntity.dragShapeId, "元素中心", CollisionStatusEnum.collision);
                            }

                        }
                    }
                }
            }
        }
    }

   
}
