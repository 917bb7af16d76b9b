package com.pelbelor.courseware;
import android.text.TextUtils;
import android.view.View;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAddOrHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNoHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeNameCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeValueCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckBetweenHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * A slide page that keeps the wait blocks for this slide and matches each incoming event against
 * them, firing every block whose conditions hold.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener{

    public Presentation infoEntity;
    public PPTViewPager parentVP;
    /**
     * Index of this slide in infoEntity.slides. nextPage moves the pager to currentIndex + 1.
     */
    public int currentIndex;
    /**
     * Set by nextPage to block repeated page turns.
     */
    public boolean isExecuteNextPage;

    /**
     * The wait blocks of this slide, read in list order by matchBlocksEvent. The field is final
     * and initialized here, so it is never null.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();

    /**
     * 整体等待块数据匹配
     *
     * @param waitBlockEntity 等待块实体类
     */
    public void matchBlocksEvent(WaitBlockEntity waitBlockEntity) {
        //如果触发的等待块数据整体都是空的，那么直接不再进行下面的操作。
        if (waitBlockEntity == null || TextUtils.isEmpty(waitBlockEntity.Type)){
            return;
        }
        //如果是空的数据，那么直接不再进行下面的操作
        if (waitBlockEntities == null || waitBlockEntities.isEmpty()){
            return;
        }
        WaitBlockEntity newWaitBlockEntity;//遍历等待块的数据实体类
        // Every enabled block is checked, and a match does not end the loop, so one incoming event
        // can trigger several blocks in list order.
        for (int i = 0; i < waitBlockEntities.size(); i++){
            newWaitBlockEntity = waitBlockEntities.get(i);
            //当前等待块禁用的情况下，不再进行下面的匹配
            if (!newWaitBlockEntity.isEnable){
                continue;
            }
            // The case labels compare the stored Type exactly, but the incoming Type is compared
            // with equalsIgnoreCase. A stored Type in other letter case falls through to default.
            switch (newWaitBlockEntity.Type){
                case "EventBlockTypeWhen":
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen")){
                        String conditionType = newWaitBlockEntity.ConditionType;
                        if (TextUtils.isEmpty(conditionType)){
                            // A When block without a condition type can never match. continue
                            // moves straight to the next block.
                            continue;
                        }
                        if (conditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {//值不等于触发
                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {//值等于触发
                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeNameCheck")) {//图形名称检测
                            if (ConditionBlockTypeShapeNameCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {//变量等于检测
                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {//变量不等于检测
                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {//变量大于小于检测
                            // Only the three variable checks (VariableCheckValue, ValueCheck and
                            // VariableCheckBetween) receive this view as a third argument.
                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {//全局变量大于小于检测
                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {//点击进入下一页检测
                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {//变量范围检测
                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {//视频进度检测
                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {//视频播放完毕触发
                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {//音频进度检测
                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {//音频播放完毕触发
                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {//接收通知
                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {//两个图形触碰
                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {//两个图形脱离
                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {//两个图形脱离并抬起
                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (conditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }else if(!TextUtils.isEmpty(newWaitBlockEntity.TargetId) && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId) //触碰或点击图形
                                && !TextUtils.isEmpty(newWaitBlockEntity.value) && newWaitBlockEntity.value.equals(waitBlockEntity.value)){
                            toTriggerEvent(newWaitBlockEntity);
                            shapeClickEvent(waitBlockEntity.TargetId,waitBlockEntity.TargetName);
                        }
                    }else if(!TextUtils.isEmpty(newWaitBlockEntity.ConditionType) && newWaitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeAddOr")){
                        try {
                            // Here the incoming Type is not EventBlockTypeWhen. The match is made
                            // against the block held by the helper, not against the stored block
                            // itself. A helper of another class or a null helper throws, the
                            // exception is printed, and only this block is skipped.
                            ConditionBlockTypeAddOrHelper helper = (ConditionBlockTypeAddOrHelper)newWaitBlockEntity.baseConditionBlockHelper;
                            if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity,helper.waitBlockEntity)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(!TextUtils.isEmpty(newWaitBlockEntity.ConditionType) && newWaitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeNo")){
                        try {
                            // As in the AddOr branch, the helper's own block is matched, and a
                            // failed cast or a null helper skips only this block.
                            ConditionBlockTypeNoHelper helper = (ConditionBlockTypeNoHelper) newWaitBlockEntity.baseConditionBlockHelper;
                            if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity,helper.waitBlockEntity)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "MutilEventBlockTypeShapeCollipse":
                    // TargetId, value and dragId must all be non-empty on both blocks and equal.
                    // The incoming statusEnum is passed on to the trigger.
                    if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")
                            && !TextUtils.isEmpty(newWaitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(newWaitBlockEntity.value)
                            && !TextUtils.isEmpty(waitBlockEntity.value)
                            && !TextUtils.isEmpty(newWaitBlockEntity.dragId)
                            && !TextUtils.isEmpty(waitBlockEntity.dragId)
                            && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                            && newWaitBlockEntity.value.equals(waitBlockEntity.value)
                            && newWaitBlockEntity.dragId.equals(waitBlockEntity.dragId)) {
                        toTriggerEvent(newWaitBlockEntity,waitBlockEntity.statusEnum);
                    }
                    break;
                case "MutilEventBlockTypeBorderCollipse":
                    // Same rule as the shape case, with collisionSlide in place of dragId. The
                    // incoming statusEnum is passed on.
                    if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")
                            && !TextUtils.isEmpty(newWaitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(newWaitBlockEntity.value)
                            && !TextUtils.isEmpty(waitBlockEntity.value)
                            && !TextUtils.isEmpty(newWaitBlockEntity.collisionSlide)
                            && !TextUtils.isEmpty(waitBlockEntity.collisionSlide)
                            && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                            && newWaitBlockEntity.value.equals(waitBlockEntity.value)
                            && newWaitBlockEntity.collisionSlide.equals(waitBlockEntity.collisionSlide)) {
                        toTriggerEvent(newWaitBlockEntity,waitBlockEntity.statusEnum);
                    }
                    break;
                case "EventBlockTypeMouseClick":
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeMouseClick")){
                        // Only value is compared. An empty value on either side never matches.
                        if (!TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(newWaitBlockEntity.value)){
                            if (waitBlockEntity.value.equals(newWaitBlockEntity.value)){
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }
                    }
                    break;
                case "EventBlockTypePageOpen":
                    // No field besides Type is compared, so every enabled page-open block fires on
                    // each page-open event.
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypePageOpen")){
                        toTriggerEvent(newWaitBlockEntity);
                    }
                    break;
                default:
                    // The stored Type itself names the condition here, so dispatch goes on Type
                    // instead of ConditionType. Both blocks must carry the same Type, ignoring
                    // case.
                    if (newWaitBlockEntity.Type.equalsIgnoreCase(waitBlockEntity.Type)){
                        if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {//值不等于触发
                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {//值等于触发
                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeNameCheck")) {//图形名称检测
                            if (ConditionBlockTypeShapeNameCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {//变量等于检测
                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {//变量不等于检测
                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {//变量大于小于检测
                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {//全局变量大于小于检测
                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {//点击进入下一页检测
                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {//变量范围检测
                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, newWaitBlockEntity,this)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {//视频进度检测
                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {//视频播放完毕触发
                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {//音频进度检测
                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {//音频播放完毕触发
                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {//接收通知
                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {//两个图形触碰
                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {//两个图形脱离
                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {//两个图形脱离并抬起
                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, newWaitBlockEntity)) {
                                toTriggerEvent(newWaitBlockEntity);
                            }
                        }else if(!TextUtils.isEmpty(newWaitBlockEntity.TargetId) && newWaitBlockEntity.TargetId.equals(waitBlockEntity.TargetId) //触碰或点击图形
                                && !TextUtils.isEmpty(newWaitBlockEntity.value) && newWaitBlockEntity.value.equals(waitBlockEntity.value)){
                            toTriggerEvent(newWaitBlockEntity);
                            shapeClickEvent(waitBlockEntity.TargetId,waitBlockEntity.TargetName);
                        }
                    }else if(newWaitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAddOr")){
                        // Unlike the EventBlockTypeWhen branch, the stored block itself is passed,
                        // and nothing here catches an exception from the helper.
                        if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity,newWaitBlockEntity)){
                            toTriggerEvent(newWaitBlockEntity);
                        }
                    }else if(newWaitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNo")){
                        if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity,newWaitBlockEntity)){
                            toTriggerEvent(newWaitBlockEntity);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 下一页
     */
    public void nextPage() {
        // Any exception is swallowed, so the page may stay where it is while isExecuteNextPage
        // remains set.
        try {
            // Guards against a second page turn. The flag is set before any other check, so it
            // stays true even when this is the last slide or a later step throws. This method
            // never clears it.
            if (isExecuteNextPage){
                return;
            }
            isExecuteNextPage = true;
            // Advances only when this slide is not the last. With 5 slides (indexes 0 to 4),
            // indexes 0 to 3 move on and index 4 does nothing. An empty slide list gives a bound
            // of -1, so it never advances.
            if (parentVP != null && infoEntity != null && infoEntity.slides != null && currentIndex < infoEntity.slides.size() - 1) {
                // Runs before anything on the current page is released, and only when the current
                // slide reports a delayed enter block on the next slide.
                if (slide != null && slide.isNextHaveSlideDelayEnterBlock){
                    shotImageToBg(false);
                }
                // The current page is released, shapes are added and its end event is sent, all
                // before the pager moves to the next item.
                releaseAllThings(true);
                addShapes(false);
                enterPageEndEvent();
                parentVP.setCurrentItem(currentIndex + 1, false);
                parentVP.getCurrentItem();
            }
        } catch (Exception e) {
        }
    }
}
