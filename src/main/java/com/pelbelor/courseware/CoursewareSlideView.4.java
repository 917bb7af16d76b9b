package com.pelbelor.courseware;
import android.graphics.Point;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTJson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    private List<Presentation.Variable> variables;//局部变量
    //显示
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    private IActivityHandleListener activityHandleListener;//各种侦听
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    private final Map<String, String> pageFunctions = new HashMap<>();
    public SlideHoldOutSideEntity holdOutSideEntity;
    private List<SmartUploadAudio> smartAudio;
    public final List<View> slideViews = new ArrayList<>();
    public int currentIndex;//当前current 教案
    /**
     * 当前PPT显示的宽度
     */
    public int slideMeasuredWidth = 0;


    /**
     * 将状态填充到目标View，点击过一次的View临时以0.3透明度显示
     */
    public synchronized void fillTargetViewState(View view, Presentation.Slide.Shape.ShapeState shapeState) {
        if (view == null || shapeState == null) {
            return;
        }
        // Text styling comes only from the first range of the first paragraph. If there is no
        // text, rangeListBean stays null and line views get font size 0.
        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean rangeListBean = null;
        List<Presentation.Slide.Shape.TextParagraphsBean> textParagraphs = shapeState.textParagraphs;
        if (textParagraphs != null && !textParagraphs.isEmpty()) {
            List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeLists = shapeState.textParagraphs.get(0).textRangeList;
            if (textRangeLists != null && !textRangeLists.isEmpty()) {
                rangeListBean = textRangeLists.get(0);
            }
        }
        // The tag must be a WaitBlockEntity or null; any other tag type throws ClassCastException
        // here.
        WaitBlockEntity tmpWaitBlockEntity = (WaitBlockEntity) view.getTag();
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shapeState.shapeStyle;
        // Keep the style's own opacity so it can be put back at the end, because shapeStyle
        // belongs to the shared ShapeState model.
        double opacity = 1.0d;
        if (shapeStyle != null) {
            opacity = shapeStyle.Opacity;
            if (tmpWaitBlockEntity != null && tmpWaitBlockEntity.ClickOnce && tmpWaitBlockEntity.isClicked) {
                // A click-once view that has already been clicked is drawn at 0.3 opacity. This is
                // written into the shared style only for the fillState calls below.
                shapeStyle.Opacity = 0.3d;
            }
        }
        if (view instanceof PPTLineView) {
            ((PPTLineView) view).fillState(shapeState.shapeStyle, rangeListBean, rangeListBean == null ? 0 : rangeListBean.FontSize * getScaleRatio());
        }
        if (view instanceof PPTRichView) {
            ((PPTRichView) view).fillState(shapeState.shapeStyle, shapeState.extensionStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTTextView) {
            ((PPTTextView) view).fillState(shapeState.shapeStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTEditText) {
            ((PPTEditText) view).fillState(shapeState.shapeStyle, rangeListBean, getScaleRatio());
        }
        if (view instanceof PPTImageView) {
            ((PPTImageView) view).fillState(shapeState.shapeStyle, getScaleRatio(), getResourceUrl(shapeState.media), this);
        }
        if (view instanceof AudioView) {
            AudioView audioView = (AudioView) view;
            audioView.setAudioUrl(getResourceUrl(shapeState.media));
            audioView.setShapeStyle(shapeState.shapeStyle);
        }
        if (view instanceof PPTVideoView) {
            PPTVideoView videoView = (PPTVideoView) view;
            setShapeStyle(shapeState.shapeStyle, videoView);
            if (shapeState.extensionStyle != null && !TextUtils.isEmpty(shapeState.extensionStyle.Snapshot)) {
                videoView.setCoverImageUrl(getResourceUrl(shapeState.extensionStyle.Snapshot));
            }
            if (!TextUtils.isEmpty(shapeState.media)) {
                videoView.setVideoUrl(getResourceUrl(shapeState.media));
            }
        }
        if (view instanceof PPTGridTableView) {
            PPTGridTableView gridTableView = (PPTGridTableView) view;
            if (shapeState.shapeStyle != null) {
                gridTableView.fillState(shapeState.shapeStyle, shapeState.extensionStyle, getScaleRatio());
            }
        }
        // Put the saved opacity back so the 0.3 override does not stick to the model and carry
        // over into later fills of the same state.
        if (shapeStyle != null) {
            shapeStyle.Opacity = opacity;
        }
    }

    /**
     * 根据ID 用于子模块获取局部变量
     */
    public synchronized Presentation.Variable findVariableInSlideOrGlobal(String variableId) {
        Presentation.Variable variable = null;
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable item = variables.get(i);
                if (item != null && !TextUtils.isEmpty(item.id) && item.id.equals(variableId)) {
                    variable = item;
                    break;
                }
            }
        }
        if (variable == null) {
            List<Presentation.Variable> globalVariables = activityHandleListener.getGlobalVariables();
            if (globalVariables == null || globalVariables.isEmpty()) {
                return variable;
            }
            for (int i = 0; i < globalVariables.size(); i++) {
                Presentation.Variable item = globalVariables.get(i);
                if (item != null && !TextUtils.isEmpty(item.id) && item.id.equals(variableId)) {
                    return item;
                }
            }
        }
        return variable;
    }

    /**
     * 结束ppt
     */
    public void finishPPT() {
        if (activityHandleListener != null) {
            activityHandleListener.showFinishDialog();
        }
    }


    /**
     * 格式化变量
     */
    public synchronized String formatVariableValue(String value) {
        // Trailing zeros are stripped only when the value contains a dot. For example, "12.500"
        // becomes "12.5", "3.000" becomes "3", and "100" is left unchanged. Null or empty input
        // gives "".
        String formatValue = "";
        if (!TextUtils.isEmpty(value)) {
            formatValue = value;
            if (formatValue.contains(".")) {
                formatValue = formatValue.replaceAll("0+$", "");
                if (formatValue.endsWith("."))
                    formatValue = formatValue.substring(0, formatValue.indexOf("."));

            }
        }
        return formatValue;
    }

    /**
     * 获取当前的blockGroups 通过大的BlockGroups进行一一分解
     *
     * @param result 所有查询出来的BlockGroups
     * @param child  某个可能有嵌套的BlockGroups
     */
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> result, List<Presentation.Slide.BlocksGroup> child) {
        if (child == null || child.isEmpty()) {
            return;
        }
        for (int j = 0; j < child.size(); j++) {
            Presentation.Slide.BlocksGroup blocks = child.get(j);
            if (blocks == null) {
                continue;
            }
            List<Presentation.Slide.BlocksGroup.BlockBean> blockBeen = blocks.BlockList;
            if (blockBeen == null || blockBeen.isEmpty()) {
                continue;
            }
            Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeen.get(0);
            if (TextUtils.isEmpty(blockBean.Type)) {
                continue;
            }
            // This match is case-sensitive, while the function type below is matched ignoring
            // case.
            if (blockBean.Type.equals("TemplateBlockTemplate")) {
                Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity blockTemplateEntity = blockBean.BlockTemplate;
                if (blockTemplateEntity != null) {
                    List<Presentation.Slide.BlocksGroup> tempChild = blockTemplateEntity.BlockGroups;
                    if (tempChild != null) {
                        getAllBlockGroups(result, tempChild);
                    }
                }
            } else if (blockBean.Type.equalsIgnoreCase("FunctionBlockTypeFunction")) {
                // A later function with the same Id replaces the earlier JSON.
                pageFunctions.put(blockBean.Id, PPTJson.getGsonConverter().toJson(blocks));
            } else {
                result.add(blocks);
            }
        }
    }

    /**
     * 获取全部的显示
     */
    public List<Presentation.Slide.Shape> getAllPageShapes() {
        return allPageShapes;
    }

    /**
     * 根据音频Id获取音频资源地址
     */
    public String getAudioBlockUrl(String audioShapeId) {
        String path = null;
        try {
            if (!TextUtils.isEmpty(audioShapeId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    SmartUploadAudio item = smartAudio.get(i);
                    if (!TextUtils.isEmpty(item.Id) && item.Id.equals(audioShapeId)) {
                        path = item.Path;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(path) && resourceEntities != null && !resourceEntities.isEmpty()) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity item = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(item.name) && item.name.equals(path)) {
                        return item.url;
                    }
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获取需要碰撞的全部对象
     */
    public synchronized List<CollisionRecordEntity> getCollisionTargetShapes(String endDragShapeId) {
        List<CollisionRecordEntity> targets = new ArrayList<>();
        if (!waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.dragId) && !TextUtils.isEmpty(endDragShapeId) && item.dragId.equals(endDragShapeId)) {
                    final View targetShape = getTargetView(item.TargetId, item.TargetName);
                    if (targetShape != null) {
                        Region targetRegion = null;
                        Point targetCenter = null;
                        final Pair<Region, Point> pair = getViewRectAndCenterInSlide(targetShape);
                        if (pair != null) {
                            targetRegion = pair.first;
                            targetCenter = pair.second;
                        }
                        CollisionRecordEntity record = new CollisionRecordEntity();
                        record.targetId = item.TargetId;
                        record.targetName = item.TargetName;
                        record.dragShapeId = endDragShapeId;
                        record.targetRegion = targetRegion;
                        record.targetCenter = targetCenter;
                        // Whether duplicates are dropped depends on how CollisionRecordEntity
                        // defines equals.
                        if (!targets.contains(record))
                            targets.add(record);
                    }
                }
                List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = item.logicConditionBlockCollisionEntities;
                if (logicConditionBlockCollisionEntities != null && !logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicConditionBlockCollisionEntity = logicConditionBlockCollisionEntities.get(j);
                        if (!TextUtils.isEmpty(logicConditionBlockCollisionEntity.dragId) && !TextUtils.isEmpty(endDragShapeId) && logicConditionBlockCollisionEntity.dragId.equals(endDragShapeId)) {
                            final View targetShape = getTargetView(logicConditionBlockCollisionEntity.targetId, logicConditionBlockCollisionEntity.targetName);
                            if (targetShape != null) {
                                Region targetRegion = null;
                                Point targetCenter = null;
                                final Pair<Region, Point> pair = getViewRectAndCenterInSlide(targetShape);
                                if (pair != null) {
                                    targetRegion = pair.first;
                                    targetCenter = pair.second;
                                }
                                CollisionRecordEntity record = new CollisionRecordEntity();
                                record.targetId = logicConditionBlockCollisionEntity.targetId;
                                record.targetName = logicConditionBlockCollisionEntity.targetName;
                                record.dragShapeId = endDragShapeId;
                                record.targetRegion = targetRegion;
                                record.targetCenter = targetCenter;
                                if (!targets.contains(record))
                                    targets.add(record);
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    /**
     * 获取当前的ppt的位置
     */
    public int getCurrentPosition() {
        // Returns 0 when no listener is attached.
        if (activityHandleListener != null) {
            return activityHandleListener.getVPCurrentPosition();
        }
        return 0;
    }

    /**
     * 根据ID从程序执行中获取实体程序
     */
    public ConditionBlock getDependCondition(String blockId) {
        if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
            return null;
        }
        synchronized (this.waitBlockEntities) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.dependId) && item.dependId.equals(blockId)) {
                    if (item.blockCheck instanceof ConditionBlock) {
                        return (ConditionBlock) item.blockCheck;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 字体大小通过该布局
     */
    public int getFontSize(int fontSize) {
        // Scales a design-space font size to the phone width, truncating the result. For example,
        // with slide.width 1280, phoneWidth 640 and fontSize 24, the result is 12. Before the view
        // is measured, the size is returned unchanged.
        int resultSize = fontSize;
        if (this.getMeasuredWidth() > 0 && slide != null) {
            double width = slide.width;
            if (width > 0) {
                resultSize = (int) (slide.phoneWidth * fontSize * 1.0f / width);
            }
        }
        return resultSize;
    }

    /**
     * 根据FunctionId获取该教案对应FunctionBlocks的json
     */
    public String getFunctionBlocksJStrByFunctionId(String funcId) {
        // Returns null for an id never collected by getAllBlockGroups.
        if (pageFunctions == null) {
            return null;
        }
        return pageFunctions.get(funcId);
    }

    /**
     * 获取背景
     */
    public synchronized ImageView getIvBg() {
        // holdOutSideEntity must be set before this is called.
        return holdOutSideEntity.ivBg;
    }


    public String getLocalMediaPath(String smartAudioId, int bizType) {
        if (activityHandleListener != null) {
            return activityHandleListener.getLocalMediaPath(smartAudioId, bizType);
        }
        // Returns an empty string rather than null when no listener is attached.
        return "";
    }

    /**
     * 获取旋转对象，通过该对象旋转后拖动响应
     */
    public synchronized List<ShapeRotateEntity> getRotateEntities(String sourceShapeId) {
        List<ShapeRotateEntity> rotateEntities = new ArrayList<>();
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(waitBlockEntity.Type)) {
                    if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen") && !TextUtils.isEmpty(waitBlockEntity.ConditionType)) {
                        if (waitBlockEntity.ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = sourceShapeId;
                            rotateEntity.value = waitBlockEntity.value;
                            rotateEntity.floatRotateValue = waitBlockEntity.floatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }
                    // A block of this type is not an EventBlockTypeWhen, so the check above and
                    // this one never both add for the same entry.
                    if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = sourceShapeId;
                        rotateEntity.value = waitBlockEntity.value;
                        rotateEntity.floatRotateValue = waitBlockEntity.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                }
                List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = waitBlockEntity.logicConditionBlockCollisionEntities;
                if (logicConditionBlockCollisionEntities != null && !logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < waitBlockEntity.logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicConditionBlockCollisionEntity = waitBlockEntity.logicConditionBlockCollisionEntities.get(j);
                        // A nested entry counts only when it has both a rotate target and a rotate
                        // value.
                        if (logicConditionBlockCollisionEntity != null && !TextUtils.isEmpty(logicConditionBlockCollisionEntity.rotateTargetId) && !TextUtils.isEmpty(logicConditionBlockCollisionEntity.rotateValue)) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = sourceShapeId;
                            rotateEntity.value = logicConditionBlockCollisionEntity.rotateValue;
                            rotateEntity.floatRotateValue = logicConditionBlockCollisionEntity.rotateFloatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }

                }
            }
        }
        return rotateEntities;
    }


    /**
     * The ratio is the displayed width over the design width. For example, 1080 / 1920 gives
     * 0.5625. It is 1 when either width is not positive.
     */
    public float getScaleRatio() {
        float ratio = 1;
        // An unmeasured layout falls back to the slide's phone width, and that width is cached in
        // slideMeasuredWidth.
        if (slideMeasuredWidth == 0) slideMeasuredWidth = slide.phoneWidth;
        if (slideMeasuredWidth > 0) {
            if (slide != null) {
                final double slideTotalWidth = slide.width;
                if (slideTotalWidth > 0) {
                    ratio = (float) ((slideMeasuredWidth * 1.0f) / slideTotalWidth);
                }
            }
        }
        return ratio;
    }

    /**
     * Maps a design-space x to phone space, truncating the result. For example, x 960 with
     * phoneWidth 1080 and width 1920 gives 540.
     */
    public int getScaleTargetX(int targetX) {
        int scaleTargetX = targetX;
        if (getMeasuredWidth() >= 0) {
            if (slide != null) {
                final double slideTotalWidth = slide.width;
                if (slideTotalWidth >= 0) {
                    scaleTargetX = (int) ((scaleTargetX * slide.phoneWidth * 1.0f) / slideTotalWidth);
                }
            }
        }
        return scaleTargetX;
    }

    /**
     * Same mapping for y, using the height fields. For example, y 540 with phoneHeight 720 and
     * height 1080 gives 360.
     */
    public int getScaleTargetY(int targetY) {
        int scaleTargetY = targetY;
        if (getMeasuredHeight() >= 0) {
            if (slide != null) {
                final double slideTotalHeight = slide.height;
                if (slideTotalHeight >= 0) {
                    scaleTargetY = (int) ((scaleTargetY * slide.phoneHeight * 1.0f) / slideTotalHeight);
                }
            }
        }
        return scaleTargetY;
    }

    /**
     * 获取星星
     */
    public void getStar() {
        // The star is recorded against currentIndex, so that index must be current when this is
        // called.
        holdOutSideEntity.homeControl.goldHelper.getStar(currentIndex);
    }

    /**
     * 此处Id 或者Name 更加Id 为唯一 先查看该View是否包含Id 如果不存在继续去执行Name
     */
    protected synchronized View getTargetView(String targetId, String targetName) {
        View targetShape = null;
        if (!slideViews.isEmpty()) {
            if (!TextUtils.isEmpty(targetId)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    View item = slideViews.get(i);
                    if (item != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) item.getTag();
                        if (waitBlockEntity != null && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(targetId)) {
                            if (waitBlockEntity.TargetId.equals(targetId)) {
                                return item;
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(targetName)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    View item = slideViews.get(i);
                    if (item != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) item.getTag();
                        if (waitBlockEntity != null) {
                            if (!TextUtils.isEmpty(waitBlockEntity.TargetName) && !TextUtils.isEmpty(targetName)) {
                                if (waitBlockEntity.TargetName.equals(targetName)) {
                                    targetShape = item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return targetShape;
    }
}
