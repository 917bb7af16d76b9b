package com.pelbelor.courseware;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.List;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    public SlideHoldOutSideEntity holdOutSideEntity;
    protected PointF leftTop = new PointF();
    protected PointF rightTop = new PointF();
    protected PointF rightBottom = new PointF();
    protected PointF leftBottom = new PointF();
    protected PointF center = new PointF();
    protected Path path = new Path();

    private boolean touchEnable = true;

    private final Electrical4Slide electrical4Slide = Electrical4Slide.getInstance(this);


    /**
     * 幻灯片触摸事件监听
     * 处理幻灯片上可拖动的View，旋转动画以及拖动碰撞检测
     */
    private class SlideTouchListener implements OnTouchListener {
        private List<CollisionRecordEntity> recordEntities;
        private CollisionSlideEdgeEntity edgeEntity;
        private float btStartMoveX,btStartMoveY;
        private float initRawX, initRawY;  //上一次触摸的原始坐标
        private int[] cLocation = new int[2];
        private WaitBlockEntity touchViewTag,touchViewParentTag;
        private ViewGroup viewParent;
        private Region movingRegion,biggestRegion;
        private List<PointF> shapePoints;
        private List<PointF> shapeCurrentPoints;

        /** 图形叠加旋转角度*/
        private float oriRotation = 0;
        private List<ShapeRotateEntity> rotateEntities;
        /** 原始旋转角度*/
        private float oldRotation = 0;
        /**按下时图形旋转角度*/
        private float downRotation = 0;
        /**旋转中心点*/
        private PointF pivotPoint;
        private PointF startPoint;
        private PointF currentPoint;
        private boolean isMoved;

        /** 关联移动的图形集合*/
        private List<AttachViewCollisionEntity> allAttachLinkViews;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The electrical handler gets each event first, but only while touchEnable is set. If
            // it consumes the event, none of the drag or rotate state below is touched for it.
            if (touchEnable && electrical4Slide.dispatchTouchEvent(v, event, CoursewareSlideView.this)) {
                return true;
            }

            // getAction() is compared unmasked, so secondary-pointer actions match no case and
            // fall through to return true without changing drag or rotation state.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    // Returning false here leaves this DOWN unconsumed by the listener. The fields
                    // below then keep whatever the previous gesture set.
                    if (!isNotGiveTouchEventToSlide(v)) {
                        return false;
                    }
                    startTouchEvent(v,"按下");
                    // Region.setPath clips to this region. The ±10000 bounds keep outlines that
                    // are dragged off the slide from being cut to nothing.
                    biggestRegion = new Region();
                    biggestRegion.set(-10000,-10000,10000,10000);
                    touchViewTag = (WaitBlockEntity) v.getTag();
                    // The slide's screen position is read once per gesture. It converts view
                    // coordinates into the raw screen coordinates used by getRawX/getRawY in the
                    // rotation maths.
                    CoursewareSlideView.this.getLocationOnScreen(cLocation);


                    viewParent = (ViewGroup) v.getParent();

                    //对象存在，并且不是幻灯片
                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)){
                        //图形在组内
                        if(viewParent instanceof PPTGroupView){
                            // A group's tag must be a non-null WaitBlockEntity, or the IsPlayLock
                            // read below throws.
                            touchViewParentTag = (WaitBlockEntity) viewParent.getTag();
                            //父对象无锁
                            if(!touchViewParentTag.IsPlayLock){//组也可以拖动
                                handleDownWhenMove(event,touchViewParentTag);
                            }else { //父对象有锁
                                //父对象播放旋转
                                if(touchViewParentTag.IsPlayRotate){ //组内容器图形旋转
                                    handleDownWhenRotation(event, touchViewParentTag, viewParent, 0, 0);
                                }else { //组内容器无旋转
                                    if(!touchViewTag.IsPlayLock){//组内容器、子元素无锁
                                        handleDownWhenMove(event,touchViewTag);
                                        // This keeps ancestors from intercepting while a child is
                                        // dragged inside a locked group. It is released at UP only
                                        // while the child is still in a group.
                                        CoursewareSlideView.this.getParent().requestDisallowInterceptTouchEvent(true);
                                    }else{
                                        if(touchViewTag.IsPlayRotate){//组内子元素旋转
                                            handleDownWhenRotation(event, touchViewTag, v,viewParent.getX(),viewParent.getY());
                                        }
                                    }
                                }
                            }
                        }else{
                            //不在组内
                            if(!touchViewTag.IsPlayLock){//对象无锁
                                handleDownWhenMove(event,touchViewTag);
                            }else{
                                if(touchViewTag.IsPlayRotate){//对象播放旋转
                                    handleDownWhenRotation(event,touchViewTag,v,0,0);
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:{

                    // MOVE and UP reuse the tags, parent and regions set at DOWN. Their branches
                    // mirror DOWN's, so movingRegion is only read on paths where a handleDown call
                    // created it.
                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)){//对象存在，并且不是幻灯片

                        if(viewParent instanceof PPTGroupView){//图形在组内
                            if(!touchViewParentTag.IsPlayLock){//父对象无锁
                                handleMovingWhenMove(event,viewParent,0,0);
                            }else { //父对象有锁
                                //父对象播放旋转
                                if(touchViewParentTag.IsPlayRotate){ //组内容器图形旋转
                                    handleMovingWhenRotation(event,viewParent,0,0);
                                }else { //组内容器无旋转
                                    if(!touchViewTag.IsPlayLock){//子元素无锁
                                        handleMovingWhenMove(event,v,viewParent.getX(),viewParent.getY());
                                    }else{ //子元素有锁
                                        if(touchViewTag.IsPlayRotate){//子元素旋转
                                            handleMovingWhenRotation(event,v,viewParent.getX(),viewParent.getY());
                                        }
                                    }
                                }
                            }
                        }else { //不在组内
                            if (!touchViewTag.IsPlayLock) {//无锁，执行移动
                                handleMovingWhenMove(event,v,0,0);
                            } else { //有锁
                                if (touchViewTag.IsPlayRotate) {//执行旋转
                                    handleMovingWhenRotation(event,v,0,0);
                                }
                            }
                        }

                        CoursewareSlideView.this.invalidate();

                    }
                    break;
                }

                case MotionEvent.ACTION_UP:{
                    //抬起时重置关联图形
                    AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews,CoursewareSlideView.this);

                    startTouchEvent(v,"抬起");
                    if(touchViewTag != null && !(v instanceof CoursewareSlideView)) {
                        if(touchViewTag.IsEvaluate){//评价图形
                            // An evaluation shape fires the evaluate button on every release,
                            // whether it was tapped or dragged. holdOutSideEntity must be set.
                            holdOutSideEntity.bt_evaluate.performClick();
                        }
                        if(viewParent instanceof PPTGroupView){//图形在组内
                            if(!touchViewParentTag.IsPlayLock){//父对象无锁
                                // A tap is a release within touch slop of the DOWN point. For
                                // example, 3 px and 4 px of movement give a 5 px distance, which
                                // is a tap if the slop is 8.
                                float btMovedX = Math.abs(event.getRawX() - btStartMoveX);
                                float btMovedY = Math.abs(event.getRawY() - btStartMoveY);
                                float btDistance = (float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                if (btDistance < PPTUtils.getTouchSlopValue(getContext())) {//单击
                                    startTouchEvent(v, "点击");
                                    inputRequestFocus(v);
                                }
                                if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                    // The final collision check passes true on release. Checks
                                    // during MOVE pass false.
                                    startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                }
                            }else { //父对象有锁
                                //父对象播放旋转
                                if (touchViewParentTag.IsPlayRotate) { //组内容器图形旋转结束
                                    // For a rotatable shape, a release with no net rotation since
                                    // DOWN counts as a click.
                                    if ((viewParent.getRotation() - downRotation) == 0) {
                                        startTouchEvent(v, "点击");
                                        inputRequestFocus(v);
                                    }
                                    if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                        startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                    }
                                }else { //组内容器无旋转、有锁
                                    //子元素无锁
                                    if(!touchViewTag.IsPlayLock){
                                        float btMovedX = Math.abs(event.getRawX() - btStartMoveX);
                                        float btMovedY = Math.abs(event.getRawY() - btStartMoveY);
                                        float btDistance = (float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                        if (btDistance < PPTUtils.getTouchSlopValue(getContext())) {//单击
                                            startTouchEvent(v, "点击");
                                            inputRequestFocus(v);
                                        }
                                        //如果图形还在组内
                                        if (v.getParent() instanceof PPTGroupView) {
                                            getParent().requestDisallowInterceptTouchEvent(false);

                                            //重置维护关系
                                            if (isMoved) {
                                                // The group relationship is only rebuilt if at least
                                                // one MOVE actually translated the view.
                                                resetShapeGroupAfterDragShape(viewParent, v);
                                            }

                                            if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                                startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                            }
                                        }

                                    }else { //子元素有锁
                                        //子元素播放旋转
                                        if(touchViewTag.IsPlayRotate){//子元素旋转结束
                                            if ((v.getRotation() - downRotation) == 0) {
                                                startTouchEvent(v, "点击");
                                                inputRequestFocus(v);
                                            }
                                            if (!movingRegion.isEmpty()) {//拖动碰撞检测
                                                startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                            }
                                        }else {
                                            startTouchEvent(v, "点击");
                                            inputRequestFocus(v);
                                        }
                                    }
                                }
                            }
                        }else{ //不在组内
                            if(!touchViewTag.IsPlayLock){//对象无锁
                                float btMovedX = Math.abs(event.getRawX()-btStartMoveX);
                                float btMovedY = Math.abs(event.getRawY()-btStartMoveY);
                                float btDistance =(float) Math.sqrt(btMovedX * btMovedX + btMovedY * btMovedY);
                                if(btDistance < PPTUtils.getTouchSlopValue(getContext())){//单击
                                    startTouchEvent(v,"点击");
                                    inputRequestFocus(v);
                                }
                                if(!movingRegion.isEmpty()) {//拖动碰撞检测
                                    startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, true);
                                }
                            }else{ //对象有锁
                                if (touchViewTag.IsPlayRotate) {//执行旋转结束
                                    if((v.getRotation() - downRotation) == 0){
                                        startTouchEvent(v,"点击");
                                        inputRequestFocus(v);
                                    }

                                    if(!movingRegion.isEmpty()){
                                        startMovingMaybeCollision(movingRegion,recordEntities,edgeEntity,true);
                                    }
                                }else{ //无旋转、有锁
                                    startTouchEvent(v, "点击");
                                    inputRequestFocus(v);
                                }
                            }
                        }
                    }else{
                        // A touch on the slide itself, or on a view without a tag, only reports a
                        // click on release.
                        startTouchEvent(v,"点击");
                    }
                    break;
                }

            }
            // Every event that reaches the switch is consumed.
            return true;
        }

        /**
         * DOWN事件处理拖动图形，Move事件直接处理
         * @param event 原始事件
         * @param tag 图形标识
         */
        private void handleDownWhenMove(MotionEvent event,WaitBlockEntity tag){
            shapePoints = tag.shapePoints;
            shapeCurrentPoints = tag.shapeCurrentPoints;

            movingRegion = new Region();
            isMoved = false;
            // btStartMoveX/Y stay fixed for the tap-distance test. initRawX/Y advance on each MOVE
            // to give per-event deltas.
            btStartMoveX = event.getRawX();
            btStartMoveY = event.getRawY();

            edgeEntity =  new CollisionSlideEdgeEntity();
            edgeEntity.dragId = tag.TargetId;
            edgeEntity.dragName = tag.TargetName;
            recordEntities = getCollisionTargetShapes(edgeEntity.dragId);

            initRawX = event.getRawX();
            initRawY = event.getRawY();

            allAttachLinkViews = new ArrayList<>();
            // The attached-shape list is rebuilt on every DOWN, so shapes from an earlier gesture
            // are not carried over.
            AttachViewCollisionEntity.getAttachViews(tag,allAttachLinkViews,CoursewareSlideView.this,tag.TargetId);

        }

        /**
         * DOWN事件处理旋转动作，Move事件直接处理
         * @param event 原始事件
         * @param tag 图形标识
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleDownWhenRotation(MotionEvent event,WaitBlockEntity tag,View v,float offsetX,float offsetY){
            movingRegion = new Region();

            rotateEntities = getRotateEntities(tag.TargetId);

            edgeEntity =  new CollisionSlideEdgeEntity();
            edgeEntity.dragId = tag.TargetId;
            edgeEntity.dragName = tag.TargetName;
            recordEntities = getCollisionTargetShapes(edgeEntity.dragId);

            if(v instanceof PPTLineView){
                PPTLineView lineView = (PPTLineView) v;
                // Line views add their initial angle to the stored rotation, so the baseline
                // matches the drawn angle.
                oldRotation = (float) tag.Rotation + lineView.initRotateAngle;
            }else {
                oldRotation = (float) tag.Rotation;
            }

            // This maps PlayRotateX/Y in [-1,1] to a fraction of the width and height, where 1 is
            // the middle. X: -1→0 (left edge), 0→1 (centre), 1→2 (right edge). Y is inverted: 1→0
            // (top), 0→1, -1→2 (bottom).
            float percentY = (float) (tag.PlayRotateY > 0 ? 1 -tag.PlayRotateY : tag.PlayRotateY < 0 ? Math.abs(tag.PlayRotateY) + 1 : 1);
            float percentX = (float) (tag.PlayRotateX +1);

            float rotateLeftX = percentX * v.getMeasuredWidth() * v.getScaleX() / 2;
            float rotateTopY = percentY * v.getMeasuredHeight() * v.getScaleY() / 2;

            float centerX = v.getX() + offsetX + cLocation[0] + v.getMeasuredWidth() / 2.0F;
            float centerY = v.getY() + offsetY + cLocation[1] + v.getMeasuredHeight() / 2.0F;
            PointF centerPoint = new PointF(centerX,centerY);

            // Adding (w - w*scale)/2 shifts to the scaled left edge, which assumes scaling about
            // the view's centre. For w=200 and scale 0.5 the offset is 50.
            float leftTopX = v.getX() + offsetX + cLocation[0] + rotateLeftX + (v.getMeasuredWidth() - v.getMeasuredWidth() * v.getScaleX()) / 2;
            float leftTopY = v.getY() + offsetY + cLocation[1] + rotateTopY + (v.getMeasuredHeight() - v.getMeasuredHeight() * v.getScaleX()) / 2;
            PointF leftTopPoint = new PointF(leftTopX,leftTopY);

            // oriRotation accumulates the angle across MOVE events. downRotation stays fixed so UP
            // can tell a tap from a turn.
            oriRotation = v.getRotation();
            downRotation = v.getRotation();
            // The pivot is rotated by the view's current angle so that it sits on the
            // already-rotated shape.
            pivotPoint = PPTUtils.rotatePoint(leftTopPoint,centerPoint,oriRotation,1);

            startPoint = new PointF(event.getRawX(),event.getRawY());
            currentPoint = new PointF();

            allAttachLinkViews = new ArrayList<>();
            AttachViewCollisionEntity.getAttachViews(tag,allAttachLinkViews,CoursewareSlideView.this,tag.TargetId);

        }

        /**
         * MOVE事件处理拖动，不带旋转角度
         * @param event 原始事件
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleMovingWhenMove(MotionEvent event,View v,float offsetX,float offsetY){
            //移动xy坐标相等，不执行拖动
            if (event.getRawX()-btStartMoveX != 0 && event.getRawY()-btStartMoveY != 0) {
                isMoved = true;

                //拖动碰撞检测
                collisionCheckWhenMovingNoMatterMoveOrRotation(v,offsetX,offsetY);

                float curRawX = event.getRawX();
                float curRawY = event.getRawY();
                // Raw deltas are divided by the slide's scale because translation is in the
                // slide's unscaled units. With the slide at 0.5, a 20 px finger move gives 40
                // units.
                float moveDistanceX = (curRawX - initRawX)/ CoursewareSlideView.this.getScaleX();
                float moveDistanceY = (curRawY - initRawY) / CoursewareSlideView.this.getScaleY();
                initRawX = curRawX;
                initRawY = curRawY;
                v.setTranslationX(v.getTranslationX() + moveDistanceX);
                v.setTranslationY(v.getTranslationY() + moveDistanceY);

                //支持关联图形拖动
                AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews,moveDistanceX,moveDistanceY);
            }
        }

        /**
         * MOVE事件处理旋转
         * @param event 原始事件
         * @param v 触摸图形
         * @param offsetX 父视图X偏移值
         * @param offsetY 父视图Y偏移值
         */
        private void handleMovingWhenRotation(MotionEvent event,View v,float offsetX,float offsetY){
            float x = event.getRawX();
            float y = event.getRawY();

            currentPoint.set(x,y);
            float centerX = v.getX() + offsetX + cLocation[0] + v.getMeasuredWidth() / 2.0F;
            float centerY = v.getY() + offsetY + cLocation[1] + v.getMeasuredHeight() / 2.0F;
            PointF centerPoint = new PointF(centerX,centerY);

            // startPoint is reset after each MOVE, so this angle is the increment since the
            // previous event, not since DOWN.
            float rotateAngle = PPTUtils.getRotateAngle(pivotPoint,startPoint,currentPoint);

            // setRotation turns the view about its own centre. Moving the centre to where rotating
            // about the pivot would put it makes the net motion a rotation about the pivot.
            PointF newPoint = PPTUtils.rotatePoint(centerPoint, pivotPoint, rotateAngle,1); //计算新center点
            if (rotateAngle > 0 || rotateAngle < 0) {   //如果有旋转角度的改变，则调整图形的位置
                v.setTranslationX(v.getTranslationX() + (newPoint.x - centerPoint.x));
                v.setTranslationY(v.getTranslationY() + (newPoint.y - centerPoint.y));
            }


            oriRotation = oriRotation + rotateAngle;
            v.setRotation(oriRotation);

            //通知关联图形整体旋转
            AttachViewCollisionEntity.attachViewsRotateAndCheckCollision(allAttachLinkViews,rotateAngle,cLocation,pivotPoint);

            startPoint.set(x,y);
            //通知图形跟随旋转,并判断是否触发动画
            if (rotateAngle > 0 || rotateAngle < 0) {
                // Triggers receive the total angle relative to the shape's stored starting
                // rotation, not the per-event increment.
                startRotatingMaybeTrigger(oriRotation - oldRotation,rotateEntities);
                //旋转检测是否碰撞,更新碰撞区域
                collisionCheckWhenMovingNoMatterMoveOrRotation(v,offsetX,offsetY);
            }

        }

        /**
         * 移动或旋转时检测碰撞动作
         * @param v 图形
         * @param offsetX 父视图X偏移量
         * @param offsetY 父视图Y偏移量
         */
        private void collisionCheckWhenMovingNoMatterMoveOrRotation(View v,float offsetX,float offsetY){
            float shapeScale = v.getScaleX();
            // These coordinates are in slide space and do not include cLocation, unlike the
            // screen-space pivot used for rotation.
            int startX = (int) (offsetX + v.getX() + (v.getMeasuredWidth() - v.getMeasuredWidth() * shapeScale) / 2);
            int startY = (int) (offsetY + v.getY() + (v.getMeasuredHeight() - v.getMeasuredHeight() * shapeScale) / 2);
            float preRotation = v.getRotation();

            //设置图形碰撞区域（自定义形状区域）
            if(shapePoints != null && !shapePoints.isEmpty()  && shapeCurrentPoints != null && !shapeCurrentPoints.isEmpty()){
                center.x = startX + v.getMeasuredWidth() * shapeScale / 2;
                center.y = startY + v.getMeasuredHeight() * shapeScale / 2;

                path.reset();
                // shapePoints and shapeCurrentPoints are indexed in parallel, so the current list
                // must be at least as long. The current points are overwritten in place in the
                // tag's own list.
                for(int i = 0;i < shapePoints.size();i++){
                    PointF pointF = shapePoints.get(i);
                    PointF currentPF = shapeCurrentPoints.get(i);
                    currentPF.x = startX + pointF.x * shapeScale;
                    currentPF.y = startY + pointF.y * shapeScale;

                    PPTUtils.rotatePointToTarget(currentPF,center,preRotation,1);
                    // The first vertex starts the path. Each later vertex extends it, and close()
                    // joins the last vertex back to the first.
                    if(path.isEmpty()){
                        path.moveTo(currentPF.x,currentPF.y);
                    }else{
                        path.lineTo(currentPF.x,currentPF.y);
                    }
                }
            }else {
                leftTop.x = startX;
                leftTop.y = startY;

                rightTop.x = startX + v.getMeasuredWidth() * shapeScale;
                rightTop.y = startY;

                rightBottom.x = startX + v.getMeasuredWidth() * shapeScale;
                rightBottom.y = startY + v.getMeasuredHeight() * shapeScale;

                leftBottom.x = startX;
                leftBottom.y = startY + v.getMeasuredHeight() * shapeScale;


                center.x = startX + v.getMeasuredWidth() * shapeScale/2;
                center.y = startY + v.getMeasuredHeight() * shapeScale/2;


                PPTUtils.rotatePointToTarget(leftTop,center,preRotation,1);
                PPTUtils.rotatePointToTarget(rightTop,center,preRotation,1);
                PPTUtils.rotatePointToTarget(rightBottom,center,preRotation,1);
                PPTUtils.rotatePointToTarget(leftBottom,center,preRotation,1);

                path.reset();
                path.moveTo(leftTop.x,leftTop.y);
                path.lineTo(rightTop.x,rightTop.y);
                path.lineTo(rightBottom.x,rightBottom.y);
                path.lineTo(leftBottom.x,leftBottom.y);
            }
            path.close();

            // The region is cleared before setPath. An outline that lies fully outside
            // biggestRegion therefore leaves it empty, which makes UP skip its collision call.
            movingRegion.setEmpty();
            movingRegion.setPath(path,biggestRegion);

            //启动碰撞检测
            startMovingMaybeCollision(movingRegion,recordEntities,edgeEntity,false);

        }


    }


}
