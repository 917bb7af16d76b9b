package com.pelbelor.courseware;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.graphics.PathParser;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    public boolean envChangeFlag; // 默认是 false
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    //当前幻灯片的区域
    private Region slideBiggestRegion = new Region();
    protected Path path = new Path();

    /**
     * 获取视图在当前幻灯片中的区域和中心点
     * @return 区域和中心点, targetView 为空时返回 null
     */
    public synchronized Pair<Region, Point> getViewRectAndCenterInSlide(View targetView){

        if (targetView == null) {
            return null;
        }
        Region dstRegion =  new Region();
        Point ptCenter= new Point();

        if (targetView.getParent() instanceof CoursewareSlideView) {

            float scale = targetView.getScaleX();

            // This shifts the left edge by half the shrink, so the scaled box stays centred on the
            // unscaled one. Example: x 100, width 200, scale 0.5 gives 100 + (200 - 100) / 2 =
            // 150.
            int targetPosX = (int) (targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scale) / 2);
            int targetPosY = (int) (targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scale) / 2);

            float rotation = targetView.getRotation();

            PointF centerPoint = new PointF((targetPosX + targetView.getMeasuredWidth() * scale / 2), targetPosY + targetView.getMeasuredHeight() * scale / 2);
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity)targetView.getTag();
            Path dstPath = new Path();
            // When the tag has no sampled outline, the view's scaled and rotated bounding
            // rectangle is used instead.
            if(waitBlockEntity == null || waitBlockEntity.shapePoints == null || waitBlockEntity.shapePoints.isEmpty() || waitBlockEntity.shapeCurrentPoints == null || waitBlockEntity.shapeCurrentPoints.isEmpty()){

                PointF p1 = new PointF(targetPosX, targetPosY);
                PointF p2 = new PointF(targetPosX + targetView.getMeasuredWidth() * scale, targetPosY);
                PointF p3 = new PointF(targetPosX + targetView.getMeasuredWidth() * scale, targetPosY + targetView.getMeasuredHeight() * scale);
                PointF p4 = new PointF(targetPosX, targetPosY + targetView.getMeasuredHeight() *  scale);

                p1 = PPTUtils.rotatePoint(p1, centerPoint, rotation, 1);
                p2 = PPTUtils.rotatePoint(p2, centerPoint, rotation, 1);
                p3 = PPTUtils.rotatePoint(p3, centerPoint, rotation, 1);
                p4 = PPTUtils.rotatePoint(p4, centerPoint, rotation, 1);

                dstPath.reset();
                dstPath.moveTo(p1.x, p1.y);
                dstPath.lineTo(p2.x, p2.y);
                dstPath.lineTo(p3.x, p3.y);
                dstPath.lineTo(p4.x, p4.y);
            }else{
                List<PointF> shapePoints = waitBlockEntity.shapePoints;
                List<PointF> shapeCurrentPoints = waitBlockEntity.shapeCurrentPoints;
                dstPath.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF pointCurrent;
                    PointF point = shapePoints.get(i);
                    pointCurrent = shapeCurrentPoints.get(i);
                    // The entries of shapeCurrentPoints are overwritten in place on every call, so
                    // the tag's state changes. Index i must be valid in both lists; getViewTag
                    // always adds to the two lists in pairs, so they stay the same size.
                    pointCurrent.x = point.x * scale + targetPosX;
                    pointCurrent.y = point.y * scale + targetPosY;
                    PPTUtils.rotatePointToTarget(pointCurrent, centerPoint, rotation, 1);
                    // The first point starts the path and later points extend it.
                    if (dstPath.isEmpty()) {
                        dstPath.moveTo(pointCurrent.x, pointCurrent.y);
                    } else {
                        dstPath.lineTo(pointCurrent.x, pointCurrent.y);
                    }
                }
            }

            // An empty path is left unclosed and gives an empty region.
            if(!dstPath.isEmpty())
            {
                dstPath.close();
            }
            dstRegion.setEmpty();
            // setPath keeps only the part of the outline that falls inside slideBiggestRegion. A
            // fresh Region is empty, so until that region is set, every result here is an empty
            // region.
            dstRegion.setPath(dstPath, slideBiggestRegion);
            ptCenter.x = (int)centerPoint.x;
            ptCenter.y = (int)centerPoint.y;

        }else if (targetView.getParent() instanceof PPTGroupView) {
            ViewGroup group = (ViewGroup) targetView.getParent();
            if(group != null){

                float canvasCenterX =  group.getX() + group.getMeasuredWidth()/ 2.0F ;
                float canvasCenterY =  group.getY() + group.getMeasuredHeight() / 2.0F;
                PointF canvasCenterPos = new PointF(canvasCenterX , canvasCenterY);
                float x = targetView.getX() + group.getX() + targetView.getMeasuredWidth()/2.0F ;
                float y = targetView.getY() + group.getY() + targetView.getMeasuredHeight()/2.0F;
                PointF centerPoint = new PointF(x, y);

                float slideRotation = group.getRotation();  //组的旋转角度
                float itemRotation = targetView.getRotation();   //元素本身的旋转角度

                float totalRotation = slideRotation + itemRotation;    //目标旋转角度

                float groupScale = group.getScaleX();
                float itemScale = targetView.getScaleX();


                // The item centre is first turned about the group centre by the group's own
                // rotation. The item's outline is then turned about that point by the combined
                // angle.
                PointF rotateCenterPos = PPTUtils.rotatePoint(centerPoint, canvasCenterPos, slideRotation, 1);


                // offset * (groupScale - 1) is how far the group's scale moves the item centre
                // away from the group centre. Example: an item 100 left of centre with groupScale
                // 1.5 gives xOffset 50, so the centre ends up 150 left of centre.
                float xOffset = (canvasCenterPos.x - rotateCenterPos.x);
                float yOffset = (canvasCenterPos.y - rotateCenterPos.y);
                xOffset = xOffset * groupScale - xOffset;
                yOffset = yOffset * groupScale - yOffset;
                float release_x = (int) (rotateCenterPos.x - xOffset - targetView.getMeasuredWidth() * groupScale * itemScale / 2);
                float release_y = (int) (rotateCenterPos.y - yOffset - targetView.getMeasuredHeight() * groupScale * itemScale / 2);

                PointF p1 = new PointF(release_x , release_y );
                PointF p2 = new PointF(release_x + targetView.getMeasuredWidth() * groupScale * itemScale, release_y );
                PointF p3 = new PointF(release_x + targetView.getMeasuredWidth() * groupScale * itemScale, release_y  + targetView.getMeasuredHeight() * groupScale * itemScale);
                PointF p4 = new PointF(release_x , release_y  + targetView.getMeasuredHeight() * groupScale * itemScale);
                PointF aroundCenterPoint = new PointF(release_x  + targetView.getMeasuredWidth() * groupScale * itemScale / 2, release_y  + targetView.getMeasuredHeight() * groupScale * itemScale / 2);

                p1 = PPTUtils.rotatePoint(p1, aroundCenterPoint, totalRotation, 1);
                p2 = PPTUtils.rotatePoint(p2, aroundCenterPoint, totalRotation, 1);
                p3 = PPTUtils.rotatePoint(p3, aroundCenterPoint, totalRotation, 1);
                p4 = PPTUtils.rotatePoint(p4, aroundCenterPoint, totalRotation, 1);

                Path dstPath = new Path();
                dstPath.moveTo(p1.x, p1.y);
                dstPath.lineTo(p2.x, p2.y);
                dstPath.lineTo(p3.x, p3.y);
                dstPath.lineTo(p4.x, p4.y);
                dstPath.close();

                dstRegion.setEmpty();
                dstRegion.setPath(dstPath, slideBiggestRegion);
                ptCenter.x = (int)aroundCenterPoint.x;
                ptCenter.y = (int)aroundCenterPoint.y;
            }
        }

        // If the parent is of neither type, this returns an empty region with centre (0, 0), not
        // null.
        return new Pair<>(dstRegion, ptCenter);
    }

    /**
     * 查找 id 与 currentStateId 相同的状态
     * @return 状态的下标和状态, 找不到时返回 null
     */
    public synchronized Pair<Integer, Presentation.Slide.Shape.ShapeState> getViewState(List<Presentation.Slide.Shape.ShapeState> waitBlockEntityStates, String currentStateId) {

        if (waitBlockEntityStates == null || waitBlockEntityStates.isEmpty()) {
            return null;
        }
        Pair<Integer, Presentation.Slide.Shape.ShapeState> shapeState;
        Presentation.Slide.Shape.ShapeState state;
        for (int i = 0; i < waitBlockEntityStates.size(); i++) {
            state = waitBlockEntityStates.get(i);
            if (state == null || TextUtils.isEmpty(state.id)) {
                continue;
            }

            // An empty currentStateId never matches, so the loop then ends with null.
            if(TextUtils.isEmpty(currentStateId)){
                continue;
            }

            // The first matching id wins. The index counts skipped null entries too.
            if (state.id.equals(currentStateId)) {
                shapeState = new Pair<Integer, Presentation.Slide.Shape.ShapeState>(i, state);
                return shapeState;
            }
        }

        return null;
    }

    /**
     * 获得视图 Tag
     * @param shape 视图对应的参数
     */
    public WaitBlockEntity getViewTag(Presentation.Slide.Shape shape){

        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();

        waitBlockEntity.shape = shape;
        // shape must not be null.
        waitBlockEntity.TargetId = String.valueOf(shape.id);
        waitBlockEntity.TargetName = shape.name;
        waitBlockEntity.stateIndex = -1;
        waitBlockEntity.shapeStateList = shape.shapeStateList;
        waitBlockEntity.isClicked = false;
        if(shape.extensionStyle != null){
            waitBlockEntity.ClickOnce = shape.extensionStyle.ClickOnce;
        }

        if(shape.shapeStyle != null){

            if(!TextUtils.isEmpty(shape.shapeStyle.RenderPath)){
                Path renderPath = PathParser.createPathFromPathData(shape.shapeStyle.RenderPath);
                if(renderPath != null && !renderPath.isEmpty()){

                    // 沿路径取样轮廓点, 路径较长时每 length / 100 取一个点
                    PathMeasure pathMeasure = new PathMeasure(renderPath,true);
                    long length = (long) pathMeasure.getLength();
                    // With a length of 100 or more this keeps every step-th unit, about 100 to 199
                    // points. Example: length 250 gives step 2, which yields 125 points. Shorter
                    // paths give step 0 and are sampled at every unit.
                    long step = length / 100L;
                    float []pos = new float[2];
                    List<PointF> shapePoints = new ArrayList<>();
                    List<PointF> shapeCurrentPoints = new ArrayList<>();
                    // A path shorter than 1 gives no points. Empty lists make
                    // getViewRectAndCenterInSlide fall back to the view's rectangle.
                    if (step == 0) {
                        for (long i = 0; i < length; i ++) {
                            // getPosTan returns false for a path with no length, and that point is
                            // skipped.
                            if(pathMeasure.getPosTan(i, pos, null)){
                                shapePoints.add(new PointF(pos[0] * getScaleRatio(), pos[1] * getScaleRatio()));
                                // This adds a placeholder paired with each sampled point. It is
                                // filled in later by getViewRectAndCenterInSlide.
                                shapeCurrentPoints.add(new PointF());
                            }
                        }
                    } else {
                        for (long i = 0; i < length; i ++) {
                            if(i % step == 0 && pathMeasure.getPosTan(i, pos, null)) {
                                shapePoints.add(new PointF(pos[0] * getScaleRatio(), pos[1] * getScaleRatio()));
                                shapeCurrentPoints.add(new PointF());
                            }
                        }
                    }
                    waitBlockEntity.shapePoints = shapePoints;
                    waitBlockEntity.shapeCurrentPoints = shapeCurrentPoints;
                }
            }
            // These fields are copied whether or not a RenderPath was present.
            waitBlockEntity.IsPlayLock = shape.shapeStyle.IsPlayLock;
            waitBlockEntity.IsPlayRotate = shape.shapeStyle.IsPlayRotate;
            waitBlockEntity.PlayRotateX = shape.shapeStyle.PlayRotateX;
            waitBlockEntity.PlayRotateY = shape.shapeStyle.PlayRotateY;
            waitBlockEntity.Rotation = shape.shapeStyle.Rotation;
            waitBlockEntity.ScaleRatio = shape.shapeStyle.ScaleRatio;
            waitBlockEntity.IsEvaluate = shape.shapeStyle.IsEvaluate;
        }
        return waitBlockEntity;
    }

    /**
     * 隐藏视图
     * @param targetView 视图
     */
    public void hideTargetView(View targetView){

        if (targetView != null) {
            try {
                // The group itself stays visible and only its children are hidden.
                if(targetView instanceof PPTGroupView) {
                    // group 本身保持可见, 只隐藏其子视图
                    targetView.setVisibility(View.VISIBLE);
                    FrameLayout pptGroupView = (PPTGroupView)targetView;

                    int childCount = pptGroupView.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View childView = pptGroupView.getChildAt(index);
                        if (childView != null) {
                            childView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    targetView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // If anything above throws, the whole view is hidden as a fallback.
                targetView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @return envChangeFlag
     */
    public boolean isEvnChange(){

        return envChangeFlag;
    }

    /**
     * 是否已存在该音频的播放器
     * @param audioId 音频
     */
    public boolean isExistAudioPlayer(String audioId){
        try{
            if(!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0){

                // The list is locked only while it is scanned. Any exception here makes the method
                // return false.
                synchronized (audioPlayers){
                    for (int index = 0; index < audioPlayers.size(); index++) {
                        PPTAudioPlayer player = audioPlayers.get(index);
                        if (player != null && !TextUtils.isEmpty(player.audioId) && player.audioId.equals(audioId)) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){}

        return false;
    }
}
