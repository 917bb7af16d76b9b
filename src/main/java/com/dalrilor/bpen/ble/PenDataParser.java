/*
 * Turns raw pen notification packets into PointData lists for a PenListener, and sends page-change
 * info to a ResultCallback. Each packet has two header bytes followed by fixed-size point records.
 * parsePoints reads 5-byte records and hands the points straight to the listener, while
 * parseAndDecode reads 6-byte records and passes them through a StrokeSmoother first. A leading
 * setting record updates the current page and is stripped; the remaining records are filtered into
 * drawn points, pen-down markers and pen-up events. Both methods share pageId, pageNo,
 * lastSendTime and hasPendingPoint across calls, so packets from one pen must reach one parser in
 * arrival order.
 */
package com.dalrilor.bpen.ble;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.callback.DecodeCallback;
import com.dalrilor.bpen.callback.ResultCallback;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.decode.PointDecoderV2;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.model.BasePointData;
import com.dalrilor.bpen.model.PointData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 从笔收到的点信息，经过本类之后，转换为 PointData 实例
 */
public class PenDataParser {
    /**
     * Receives only page-info byte arrays built from setting records, never point data.
     */
    ResultCallback commandSender;
    /**
     * Gets every emitted point list: directly from parsePoints, or through the smoother's callback
     * in parseAndDecode.
     */
    PenListener pointListener;

    /**
     * Current page, updated only from setting records whose page id is positive; a zero or
     * negative id keeps the previous page.
     */
    long pageId;
    int pageNo;

    boolean hasPendingPoint = false;     // 第一个点正常，感知到笔尖，后面的点收到的都是笔尖，直到笔尖放开，抛弃掉最后一个多余笔尖数据
    /**
     * Milliseconds of the last page-info send. Starting at -1 makes the first setting record
     * always trigger a send, since any current time minus -1 exceeds 500.
     */
    long lastSendTime = -1;

    /**
     * Keeps smoothing state across parseAndDecode calls; parsePoints does not use it.
     */
    StrokeSmoother decodeManager;

    public PenDataParser(Context context, ResultCallback commandSender, PenListener pointListener) {
        new Timer();
        new TimerTask() {
            @Override
            public void run() {
                String msgStr = "countrec#### " + count;
                count = 0;
            }
        };
        this.commandSender = commandSender;
        this.pointListener = pointListener;
        decodeManager = new StrokeSmoother();       // 构建平滑点管理对象
    }

    int count = 0;


    /**
     * Precondition: pendingPoints must hold at least one full record (7 bytes), or two (12 bytes)
     * when the first is SETTING_TAG, because get(0) and get(1) are read without a size check.
     * Every record in one call gets the same timestamp, the current time in seconds.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void parsePoints(byte[] pendingPoints) {
        List<BasePointData> dataList = new ArrayList<BasePointData>();
        // 时间戳获取
        double curTimeStamp = System.currentTimeMillis() / 1000.0;
        // 点坐标数组数据处理
        int pointStart = 2;
        // Reads 5-byte records from offset 2 and ignores a trailing partial record. For example,
        // length 14 gives records at 2 and 7, and bytes 12 and 13 are dropped.
        while (pointStart <= pendingPoints.length - 5) {
            BasePointData singlePoint = PointDecoderV2.parsePoint(pendingPoints, pointStart, curTimeStamp);
            pointStart += 5;
            dataList.add(singlePoint);
        }

        // 设置信息判断检测
        long tag = dataList.get(0).getTag();
        // A SETTING_TAG record is followed by a record that carries the page, and both are removed
        // so they never reach the listener.
        if (PenSettings.SETTING_TAG == tag) {     // 设置信息
            long lastPageID = pageId;// 上一页面ID
            long lastPageNO = pageNo;// 上一页
            if (dataList.get(1).getPageId() > 0) {
                pageId = dataList.get(1).getPageId();//笔记本ID
                pageNo = dataList.get(1).getPageNo();//页号
            }
            dataList.remove(0);
            dataList.remove(0);
            // Page info is sent on a page change, or for the same page only when more than 500 ms
            // have passed since the last send.
            if (this.pageId != lastPageID || this.pageNo != lastPageNO || System.currentTimeMillis() - lastSendTime > 500) {
                // Layout: byte 0 of the packet, then 0x0e, then the 10 bytes of both 5-byte
                // records copied from offset 2.
                byte[] pageInfoData = new byte[12];
                pageInfoData[0] = pendingPoints[0];
                pageInfoData[1] = (byte) 0xe;
                System.arraycopy(pendingPoints, 2, pageInfoData, 2, 10);
                lastSendTime = System.currentTimeMillis();
                commandSender.onResult(pageInfoData);
            }
        } else if (tag >= PenSettings.SETTING_TAG_MIN && tag <= PenSettings.SETTING_TAG_MAX) {    // 设置信息
            long lastPageID = pageId;// 上一页面ID
            long lastPageNO = pageNo;// 上一页
            if (dataList.get(0).getPageId() > 0) {
                pageId = dataList.get(0).getPageId();//笔记本ID
                pageNo = dataList.get(0).getPageNo();//页号
            }
            dataList.remove(0);
            if (this.pageId != lastPageID || this.pageNo != lastPageNO || System.currentTimeMillis() - lastSendTime > 500) {
                lastSendTime = System.currentTimeMillis();
                byte[] pageInfoData = new byte[7];
                pageInfoData[0] = pendingPoints[0];
                pageInfoData[1] = (byte) 0xe;
                System.arraycopy(pendingPoints, 2, pageInfoData, 2, 5);
                commandSender.onResult(pageInfoData);
            }

        }

        PointData pd;
        List<PointData> renderDataList = new ArrayList<PointData>();
        for (int i = 0; i < dataList.size(); i++) {
            // Tags at or above PEN_UP_TAG are stroke records. A tag strictly above it is a drawn
            // point with full data, and it clears hasPendingPoint.
            if (dataList.get(i).getTag() >= PenSettings.PEN_UP_TAG) {           // 通信数据包
                if (dataList.get(i).getTag() != PenSettings.PEN_UP_TAG) {    // 正被接住，正常数据点
                    renderDataList.add(new PointData(dataList.get(i).getPageNo(), dataList.get(i).getPageId(), dataList.get(i).getX(), dataList.get(i).getY(), dataList.get(i).getPressure(), dataList.get(i).getAngle(), dataList.get(i).getPenType(), dataList.get(i).isPenDown(), dataList.get(i).getTimestamp(), dataList.get(i).getSequence()));
                    hasPendingPoint = false;
                    continue;
                } else {      // 放开笔尖
                    if (!hasPendingPoint) {
                        pd = new PointData(dataList.get(i).getPageNo(), dataList.get(i).getPageId(), dataList.get(i).getX(), dataList.get(i).getY(), dataList.get(i).getPressure(), dataList.get(i).getAngle(), dataList.get(i).getPenType(), dataList.get(i).isPenDown(), dataList.get(i).getTimestamp(), dataList.get(i).getSequence());
                        renderDataList.add(pd);
                    }
                }
                hasPendingPoint = true;
            } else {    // 笔尖接触测试
                if (dataList.get(i).isPenDown() && !hasPendingPoint) {   // 接住笔尖
                    pd = new PointData(dataList.get(i).isPenDown(), dataList.get(i).getTimestamp());
                    renderDataList.add(pd);
                    hasPendingPoint = true;
                }
            }
        }

        // Called even when the list is empty, for example when the packet holds only setting
        // records.
        pointListener.onPoints(renderDataList);
    }


    /**
     * 笔数据解析
     *
     * @desc 坐标解析与平滑
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void parseAndDecode(byte[] pendingPoints) {
        // Same flow as parsePoints, but it reads 6-byte records with parsePointAlt, sends 14- and
        // 8-byte page-info arrays and routes its output through the smoother. The input needs at
        // least 8 bytes, or 14 when the first record is SETTING_TAG.
        List<BasePointData> dataList = new ArrayList<BasePointData>();
        // 时间戳获取
        long timestamp = System.currentTimeMillis();
        // Seconds rounded half-up to three decimals, so 12345 ms gives 12.345.
        double dataDop = new BigDecimal(timestamp / 1000.0).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        String timestampStr = "timestamp#### " + dataDop + "   " + timestamp;

        // 点坐标数组数据处理
        int pointStart = 2;
        // For example, length 20 yields records at 2, 8 and 14.
        while (pointStart <= pendingPoints.length - 6) {
            BasePointData singlePoint = PointDecoderV2.parsePointAlt(pendingPoints, pointStart, dataDop);
            pointStart += 6;
            dataList.add(singlePoint);
        }

        // 设置信息判断检测
        long tag = dataList.get(0).getTag();
        if (PenSettings.SETTING_TAG == tag) {     // 设置信息
            String pageIDStr = "pageid#### " + tag;
            long lastPageID = pageId;// 上一页面ID
            long lastPageNO = pageNo;// 上一页
            if (dataList.get(1).getPageId() > 0) {
                pageId = dataList.get(1).getPageId();//笔记本ID
                pageNo = dataList.get(1).getPageNo();//页号
            }
            dataList.remove(0);
            dataList.remove(0);
            if (this.pageId != lastPageID || this.pageNo != lastPageNO || System.currentTimeMillis() - lastSendTime > 500) {
                // 14-byte page info: byte 0, then 0x0e, then both 6-byte records from offset 2.
                byte[] pageInfoData = new byte[14];
                pageInfoData[0] = pendingPoints[0];
                pageInfoData[1] = (byte) 0xe;
                System.arraycopy(pendingPoints, 2, pageInfoData, 2, 12);
                lastSendTime = System.currentTimeMillis();
                commandSender.onResult(pageInfoData);
            }
        } else if (tag >= PenSettings.SETTING_TAG_MIN && tag <= PenSettings.SETTING_TAG_MAX) {    // 设置信息
            String pageIDStr = "pageid####22 " + tag;
            long lastPageID = pageId;// 上一页面ID
            long lastPageNO = pageNo;// 上一页
            if (dataList.get(0).getPageId() > 0) {
                pageId = dataList.get(0).getPageId();//笔记本ID
                pageNo = dataList.get(0).getPageNo();//页号
            }
            dataList.remove(0);
            if (this.pageId != lastPageID || this.pageNo != lastPageNO || System.currentTimeMillis() - lastSendTime > 500) {
                lastSendTime = System.currentTimeMillis();
                // 8-byte page info: byte 0, then 0x0e, then the single 6-byte record.
                byte[] pageInfoData = new byte[8];
                pageInfoData[0] = pendingPoints[0];
                pageInfoData[1] = (byte) 0xe;
                System.arraycopy(pendingPoints, 2, pageInfoData, 2, 6);
                commandSender.onResult(pageInfoData);
            }

        }

        PointData pd;
        List<PointData> renderDataList = new ArrayList<PointData>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getTag() >= PenSettings.PEN_UP_TAG) {           // 通信数据包
                if (dataList.get(i).getTag() != PenSettings.PEN_UP_TAG) {    // 正被接住，正常数据点
                    renderDataList.add(new PointData(dataList.get(i).getPageNo(), dataList.get(i).getPageId(), dataList.get(i).getX(), dataList.get(i).getY(), dataList.get(i).getPressure(), dataList.get(i).getAngle(), dataList.get(i).getPenType(), dataList.get(i).isPenDown(), dataList.get(i).getTimestamp(), dataList.get(i).getSequence()));
                    hasPendingPoint = false;
                    continue;
                } else {      // 放开笔尖
                    if (!hasPendingPoint) {
                        pd = new PointData(dataList.get(i).getPageNo(), dataList.get(i).getPageId(), dataList.get(i).getX(), dataList.get(i).getY(), dataList.get(i).getPressure(), dataList.get(i).getAngle(), dataList.get(i).getPenType(), dataList.get(i).isPenDown(), dataList.get(i).getTimestamp(), dataList.get(i).getSequence());
                        renderDataList.add(pd);
                    }
                }
                hasPendingPoint = true;
            } else {    // 笔尖接触测试
                if (dataList.get(i).isPenDown() && !hasPendingPoint) {   // 接住笔尖
                    pd = new PointData(dataList.get(i).isPenDown(), dataList.get(i).getTimestamp());
                    renderDataList.add(pd);
                    hasPendingPoint = true;
                }
            }
        }
        String dhDecodeManagerStr = "dhDecodeManager_decode#### " + renderDataList.size();
        // The -1 target passes through to the callback, whose type argument is not read here. The
        // listener receives whatever list the smoother hands back rather than renderDataList.
        decodeManager.addPoints(renderDataList, -1, new DecodeCallback() {
            @Override
            public void onDecoded(List<PointData> pointDataList, int type) {
                String dhDecodeManagerStr2 = "dhDecodeManager_decode$$$$ " + pointDataList.size();
                pointListener.onPoints(pointDataList);
            }
        });
    }


}
