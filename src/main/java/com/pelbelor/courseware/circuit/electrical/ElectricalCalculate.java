/*
 * Builds the inputs for a nodal circuit solve from slide shapes. Wire ends are first grouped into
 * connection nodes. Components and wires with a dangling or disabled terminal are then pruned,
 * pass after pass, until a pass removes nothing. The survivors become columns of a node-by-branch
 * incidence matrix, which is passed through MatrixRank.Rank and packed into a Result together with
 * a diagonal conductance matrix and a source-voltage column. getMatrixByShapes mutates its inputs:
 * it removes pruned wires and components from the lists, appends the wires to shapesList and
 * overwrites lamp resistances.
 */
package com.pelbelor.courseware.circuit.electrical;

import com.pelbelor.courseware.circuit.entity.Bind;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.circuit.matrix.MatrixCalculate;
import com.pelbelor.courseware.circuit.matrix.MatrixRank;
import com.pelbelor.courseware.circuit.matrix.Result;
import com.pelbelor.courseware.circuit.utils.BigDecimalUtil;
import com.pelbelor.courseware.entity.Presentation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ElectricalCalculate {

    /**
     * 如果本元素的连接导线引起了电路故障，则删除
     */
    private static void deleteByBind(List<Presentation.Slide.Shape> msoWireList, Map<Bind, List<Bind>> bindListMap, Map<Bind, Presentation.Slide.Shape> bindWireMap, Bind bind){
        // The key bind is also element 0 of its own list (see addWireBindToMap), so removing it
        // leaves only the wire ends attached to it. With fewer than two left the node joins
        // nothing, so it is dropped and any remaining wire end is torn down.
        List<Bind> list = bindListMap.get(bind);
        if (list != null) {
            list.remove(bind);
            if (list.size() < 2) {
                bindListMap.remove(bind);
                deleteWireAndNode(msoWireList, bindListMap, bindWireMap, list);
            }
        }
    }

    /**
     * Groups a wire end under the bind it is linked to. The first end for a linked bind creates
     * the list with that bind as element 0, and later ends are appended, so a terminal with two
     * wires yields a three-bind node.
     */
    private static void addWireBindToMap(Map<Bind, List<Bind>> bindListMap, Bind bind){
        Bind linkedBind = bind.linkedBind;
        List<Bind> bindList = bindListMap.get(linkedBind);
        if(bindList == null){
            bindList = new ArrayList<>();
            bindList.add(linkedBind);
            bindListMap.put(linkedBind, bindList);
        }
        bindList.add(bind);
    }

    /**
     * Removes each wire owning a bind in remoteList and strips both of its ends from every node
     * list. A node left with fewer than two binds is removed and its remaining binds are handled
     * the same way, recursively. Returns true once any node was removed.
     */
    private static boolean deleteWireAndNode(List<Presentation.Slide.Shape> msoWireList, Map<Bind, List<Bind>> bindListMap, Map<Bind, Presentation.Slide.Shape> bindWireMap, List<Bind> remoteList){
        boolean findError = false;
        for (int i = 0; i < remoteList.size(); i++) {
            Presentation.Slide.Shape shape = bindWireMap.get(remoteList.get(i));
            if(shape != null){
                msoWireList.remove(shape);
                Iterator<Map.Entry<Bind, List<Bind>>> iterator = bindListMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<Bind, List<Bind>> entry = iterator.next();
                    List<Bind> list = entry.getValue();
                    if (list.remove(shape.extensionStyle.electricalExp.positiveBind1) && list.size() < 2){
                        iterator.remove();
                        // The recursive call can remove other entries from bindListMap, so after
                        // it reports a removal the scan restarts with a fresh iterator.
                        if (list.size() > 0 && deleteWireAndNode(msoWireList, bindListMap, bindWireMap, list)) {
                            iterator = bindListMap.entrySet().iterator();
                        }
                        findError = true;
                    }
                    if (list.remove(shape.extensionStyle.electricalExp.negativeBind1) && list.size() < 2){
                        iterator.remove();
                        if (list.size() > 0 && deleteWireAndNode(msoWireList, bindListMap, bindWireMap, list)) {
                            iterator = bindListMap.entrySet().iterator();
                        }
                        findError = true;
                    }
                }
            }
        }
        return findError;
    }

    /**
     * 根据当前元素创建关联矩阵
     */
    public static Result getMatrixByShapes(List<Presentation.Slide.Shape> msoWireList, List<Presentation.Slide.Shape> shapesList){
        //初始化正极和负极的连接点
        Map<Bind, List<Bind>> bindListMap = new HashMap<>();//key是节点与导线的连接点
        Map<Bind, Presentation.Slide.Shape> bindWireMap = new HashMap<>();//绑定之间的连接可以看作有一根导线，所以需要这份数据
        // Walking backwards lets remove(i) drop a wire without shifting entries still to visit.
        // Only wires with both ends linked are kept, since only they can join two nodes.
        for (int i = msoWireList.size() - 1; i >= 0; i--) {
            Presentation.Slide.Shape shape = msoWireList.get(i);
            if (shape.extensionStyle != null
                    && (shape.extensionStyle.electricalExp.negativeBind1.linkedBind != null)
                    && (shape.extensionStyle.electricalExp.positiveBind1.linkedBind != null)) {
                addWireBindToMap(bindListMap, shape.extensionStyle.electricalExp.positiveBind1);
                addWireBindToMap(bindListMap, shape.extensionStyle.electricalExp.negativeBind1);
                bindWireMap.put(shape.extensionStyle.electricalExp.positiveBind1, shape);
                bindWireMap.put(shape.extensionStyle.electricalExp.negativeBind1, shape);
            }else {
                msoWireList.remove(i);
            }
        }
        //判断电流有没有形成回路
        boolean findError = true;
        while (findError) {
            findError = false;
            Iterator<Presentation.Slide.Shape> iterator = shapesList.iterator();
            while (iterator.hasNext()) {
                Presentation.Slide.Shape shape = iterator.next();
                Bind positiveBind1 = shape.extensionStyle.electricalExp.positiveBind1;
                Bind negativeBind1 = shape.extensionStyle.electricalExp.negativeBind1;

                //删除无效节点
                boolean lamp = "expPhSwitch".equals(shape.func);
                boolean lamp2 = shape.extensionStyle.electricalExp.resistance>0;
                boolean b1 = lamp&&lamp2;
                boolean b2 = shape.extensionStyle.electricalExp.isBroken;
                // A broken part, or an "expPhSwitch" with positive resistance, is detached at both
                // terminals. Otherwise a part with one terminal missing from the map is detached
                // at the other terminal only. A part with both terminals present is kept by
                // continue.
                if (b1||b2) {
                    deleteByBind(msoWireList,bindListMap,bindWireMap,positiveBind1);
                    deleteByBind(msoWireList,bindListMap,bindWireMap,negativeBind1);
                } else {
                    if(!bindListMap.containsKey(positiveBind1)){
                        deleteByBind(msoWireList,bindListMap,bindWireMap,negativeBind1);
                    }else if(!bindListMap.containsKey(negativeBind1)){
                        deleteByBind(msoWireList,bindListMap,bindWireMap,positiveBind1);
                    }else{
                        continue;
                    }
                }
                iterator.remove();
                findError = true;
            }
        }
        // Wires become branches after the surviving components, so column j of A and index j of Zb
        // and Us all refer to shapesList.get(j).
        shapesList.addAll(msoWireList);
        // 生成关联矩阵
        Collection<List<Bind>> bindLists = bindListMap.values();
        int row = bindLists.size();
        int col = shapesList.size();
        double Mat[][] = new double[row][col];//关联矩阵初始化
        int k = 0;
        for (List<Bind> nodePoint : bindLists) {
            for (int j = 0; j < Mat[k].length; j++) {//元件循环赋值
                Presentation.Slide.Shape shape = shapesList.get(j);
                Bind bind1 = shape.extensionStyle.electricalExp.positiveBind1;
                Bind bind2 = shape.extensionStyle.electricalExp.negativeBind1;
                // A branch gets 1 if its positiveBind1 is in the node and -1 if its negativeBind1
                // is. Rows follow bindLists, the same collection returned as nodeList, so row k
                // matches the k-th node of nodeList.
                if (nodePoint.contains(bind1)) {
                    Mat[k][j] = 1;//存在说明是正极做入节点
                } else if (nodePoint.contains(bind2)) {
                    Mat[k][j] = -1;//负极是出节点,存在为负
                } else {
                    Mat[k][j] = 0;//不存在则为0
                }
            }
            k++;
        }
        //节点矩阵
        if (Mat.length == 0 || Mat[0].length <= 1) {
            System.err.println("关联矩阵A为空");
            return null;
        }
        /*
        关联矩阵的秩
         */
        Mat = MatrixRank.Rank(Mat);
        if (Mat == null || Mat.length == 0 || Mat[0].length == 0) {
            System.err.println("求出降介矩阵A为空");
            return null;
        }
        BigDecimal[][] Zb = new BigDecimal[shapesList.size()][shapesList.size()];//支路电导矩阵
        //设置电导
        for (int i = 0; i < shapesList.size(); i++) {
            Presentation.Slide.Shape shape = shapesList.get(i);
            LocalElectricalExp exp = shape.extensionStyle.electricalExp;
            // Lamp resistance is R = V²/P and is written back into the shape: 6 V at 3 W gives 12
            // Ω, a conductance of 1/12 S.
            if (shape.func.equals("expPhLamp")) {//灯泡属于耗电器件，需要根据额定电压和额定功率重新计算电阻
                double resistance = Math.pow(exp.ratedVoltage,2) / exp.ratedPower;
                exp.resistance = resistance;
            }
            if(exp.resistance>0) {
                Zb[i][i] = BigDecimalUtil.reciprocal(exp.resistance);
            }else if(exp.resistance<=0){
                Zb[i][i] = BigDecimalUtil.reciprocal(1e-13);
            }
        }
        for (int i = 0; i < Zb.length; i++) {
            for (int j = 0; j < Zb[i].length; j++) {
                if(Zb[i][j]==null){
                    Zb[i][j] = BigDecimal.ZERO;
                }
            }
        }
        BigDecimal[][] Us = new BigDecimal[shapesList.size()][1];//支路电压源矩阵
        //设置电压源
        for (int i = 0; i < shapesList.size(); i++) {
            Presentation.Slide.Shape shape = shapesList.get(i);
            if (shape.func.equals("expPhBattery") || shape.func.equals("expPh2MagneticPole")) {//电路元素是电源
                double v = shape.extensionStyle.electricalExp.voltage;

                // Going through Double.toString keeps the printed decimal, so 1.2 becomes exactly
                // 1.2 rather than the binary expansion that new BigDecimal(double) yields.
                Us[i][0] = new BigDecimal(Double.toString(v));
            } else {
                Us[i][0] = BigDecimal.ZERO;
            }
        }

        Result res = new Result();
        res.A = MatrixCalculate.toBigDecimalMatrix(Mat);
        res.G = Zb;
        res.Us = Us;
        res.nodeList = bindLists;
        res.elementList = shapesList;

        return res;
    }

}
