/*
 * Appends raw pen packets to a file and later replays them. writeRecord frames each packet with a
 * length byte, a kind byte, a six-byte address and six time bytes. readRecords walks those frames,
 * decodes each payload through BitUtils.decodeStored and routes it by its first byte to a stroke
 * dispatcher, batch dispatcher or packet assembler that report to the caller's PointsCallback.
 * Writing needs open first, which sets the stream and path that writeRecord and close use;
 * readRecords uses only local variables and shares no state with writing.
 */
package com.dalrilor.bpen.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalrilor.bpen.callback.PointsCallback;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.decode2.BatchStrokeDispatcher;
import com.dalrilor.bpen.decode2.PacketAssembler;
import com.dalrilor.bpen.decode2.StrokeDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {
    boolean opened = false;
    /**
     * Single shared instance, created on the first call to getInstance.
     */
    static RecordStore instance;
    public static RecordStore getInstance(){
        if(instance == null){
            instance = new RecordStore();
        }
        return instance;
    }

    /**
     * Returns -1 when CommonUtil.isLocationAllowed is false and -2 when the file is missing.
     * Returns -5 on a frame with a bad length or one cut off at end of stream, and 1 when the loop
     * reaches end of file or an IOException stops it. Try-with-resources closes the stream on
     * every path.
     */
    @SuppressLint("NewApi")
    public int readRecords(Context ctx,String filePath, PointsCallback pc){
        if(!CommonUtil.isLocationAllowed(ctx)){
            return -1;
        }
        File file = new File(filePath);
        if(!file.exists()){
            return -2;
        }

        try (FileInputStream fis = new FileInputStream(file.getAbsolutePath())) {
            byte[] headerCtx = new byte[2];
            // 255 bytes holds any accepted frame, since lengths above 80 are rejected.
            byte[] dataCtx = new byte[255];
            byte[] macCtx = new byte[6];
            PacketAssembler packetAssembler = new PacketAssembler(pc);
            StrokeDispatcher strokeDispatcher = new StrokeDispatcher(pc);
            BatchStrokeDispatcher batchDispatcher = new BatchStrokeDispatcher(pc);
            while(fis.read(headerCtx, 0, 2) != -1){
                // Java bytes are signed, so the negative test also rejects stored lengths 128 to
                // 255; a length byte of 0x20 reads 32 more bytes.
                if(headerCtx[0] > 80 || headerCtx[0] < 0){
                    return -5;
                }
                if(fis.read(macCtx, 0, 6) == -1){
                    return -5;
                }
                if(fis.read(dataCtx, 0, headerCtx[0]) == -1){
                    return -5;
                }
                // Kind 1 frames decode header[0] minus 6 bytes, dropping the six time bytes that
                // writeRecord appends; a length of 32 gives 26 payload bytes. Frames of any kind
                // other than 1 or 2 are read and skipped.
                if(headerCtx[1] == 1){
                    DebugLog.printHex(dataCtx,"storedecode data ");
                    byte[] data = BitUtils.decodeStored(macCtx,dataCtx,headerCtx[0]-6);
                    DebugLog.printHex(data,"storedecode ");
                    // Byte 0 picks the handler: 0 goes to strokeDispatcher split by byte 1 (0x01
                    // or 0x20), 1 to onPacket, 2 to batch strokes, 6 and 7 to onTypedPacket with 0
                    // or 1, and 8 and 9 to batch typed strokes with 0 or 1. Other values are
                    // skipped.
                    if(data[0] == 0){
                        if(data[1] == 0x01){
                            strokeDispatcher.handleStrokes(macCtx, data);
                        }else if(data[1] == 0x20){
                            strokeDispatcher.handleTimedStrokes(macCtx, data);
                        }
                    }else if(data[0] == 1){
                        packetAssembler.onPacket(macCtx, data);
                    }else if(data[0] == 2){
                        // A FileNotFoundException from the batch dispatcher is printed and the
                        // loop goes on to the next frame.
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleStrokes(macCtx, data);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(data[0] == 6){
                        DebugLog.dump(data);
                        packetAssembler.onTypedPacket(macCtx, data, 0);
                    }else if(data[0] == 7){
                        DebugLog.dump(data);
                        packetAssembler.onTypedPacket(macCtx, data, 1);
                    }else if(data[0] == 8){
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleTypedStrokes(macCtx, data, 0);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(data[0] == 9){
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleTypedStrokes(macCtx, data, 1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }else if(headerCtx[1] == 2){
                    // Kind 2 frames decode six fewer bytes than kind 1, header[0] minus 12, and
                    // are then routed the same way.
                    DebugLog.printHex(dataCtx,"storedecode data ");
                    byte[] data = BitUtils.decodeStored(macCtx,dataCtx,headerCtx[0]-6-6);
                    DebugLog.printHex(data,"storedecode ");
                    if(data[0] == 0){
                        if(data[1] == 0x01){
                            strokeDispatcher.handleStrokes(macCtx, data);
                        }else if(data[1] == 0x20){
                            strokeDispatcher.handleTimedStrokes(macCtx, data);
                        }
                    }else if(data[0] == 1){
                        packetAssembler.onPacket(macCtx, data);
                    }else if(data[0] == 2){
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleStrokes(macCtx, data);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(data[0] == 6){
                        DebugLog.dump(data);
                        packetAssembler.onTypedPacket(macCtx, data, 0);
                    }else if(data[0] == 7){
                        DebugLog.dump(data);
                        packetAssembler.onTypedPacket(macCtx, data, 1);
                    }else if(data[0] == 8){
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleTypedStrokes(macCtx, data, 0);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(data[0] == 9){
                        try {
                            DebugLog.dump(data);
                            batchDispatcher.handleTypedStrokes(macCtx, data, 1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // After a printed exception the method still returns 1.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Absolute path of the file opened by open; cleared by a successful close.
     */
    String filePath = "";
    FileOutputStream outputStream = null;
    /*
    return : -1 权限不足
            -3 创建文件失败
            -4 创建文件流失败
        1 成功
     */
    public int open(Context ctx,String dirPath, String cacheDataFileName){
        if(!CommonUtil.isLocationAllowed(ctx)){
            return -1;
        }

        File toFile = null;
        //根目录
        File dirFile = new File(dirPath);
        // A missing directory is created with its parents, then the file. When the directory
        // exists the file is created only if absent, so an existing file is reused with its
        // records kept.
        if(!dirFile.exists()){
            dirFile.mkdirs();
            toFile = new File(dirFile.getAbsolutePath()+"/"+cacheDataFileName);
            try {
                boolean bol = toFile.createNewFile();
                if(!bol){
                    return -3;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -3;
            }
        }else{
            toFile = new File(dirFile.getAbsolutePath()+"/"+cacheDataFileName);
            try {
                if(!toFile.exists()) {
                    boolean bol = toFile.createNewFile();
                    if (!bol) {
                        return -3;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -3;
            }
        }
        opened = true;

        try {
            // Append mode keeps earlier frames, so readRecords replays old and new records
            // together.
            outputStream = new FileOutputStream(toFile.getAbsolutePath(),true);
            // The path is recorded only once the stream exists.
            filePath = toFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -4;
        }

        return 1;
    }

    /**
     * Returns the path that was open. State is reset only if closing succeeds; with no stream,
     * filePath is returned unchanged. The stream reference is kept, so writeRecord relies on
     * opened being false to skip later writes.
     */
    public String close(){
        String path = filePath;
        if(outputStream != null) {
            try {
                outputStream.close();
                opened = false;
                filePath = "";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Writes nothing unless open succeeded and close has not since run. length becomes the kind
     * byte, which readRecords handles as 1 or 2.
     */
    public void writeRecord(byte[] data,String address, int length){
        if(!opened || outputStream == null) {
            return ;
        }
        //整体数据编码
        byte[] address_byte = BitUtils.hexToBytes(address.replaceAll(":","")) ;
        //2个字节头，6个字节 mac，数据，6个字节时间
        byte[] writeData = new byte[2 + 6 + 6 + data.length ];
        // The layout assumes six time bytes from timeToBytes and six address bytes from the
        // colon-stripped hex address.
        byte[] time_bst = BitUtils.timeToBytes(System.currentTimeMillis());
        // The length byte counts the payload plus the six time bytes; readRecords rejects values
        // over 80, so payloads above 74 bytes cannot be read back. For example, 20 payload bytes
        // give 26 here and a 34-byte frame.
        writeData[0] = (byte)(data.length + 6);
        writeData[1] = (byte) length;
        System.arraycopy(address_byte, 0, writeData,2,address_byte.length);
        System.arraycopy(data, 0, writeData, 8, data.length);

        // Time follows the payload; readRecords skips it by decoding six fewer bytes.
        System.arraycopy(time_bst, 0, writeData, 8+data.length, time_bst.length);

        try {
            // Flushing after each write puts each frame in the file at once; a failed write is
            // only logged, and the caller gets no signal.
            outputStream.write(writeData);
            outputStream.flush();
        } catch (IOException e) {
            DebugLog.log("saveData ", "saveData error " + e.getMessage());
            e.printStackTrace();
        }
    }
}
