/*
 * Resolves an app distribution channel number and maps it to a channel name. getChannelId first
 * reads a cached int from the private "um_channel_setting" preferences. When none is cached, it
 * scans the installed APK's zip entries for a channel marker name, parses the number after the
 * first underscore, caches it and returns it. Any exception along that path yields 1. getChannel
 * turns the number into a name, and numbers without a mapping get a default name. addEvent does
 * nothing.
 */
package com.umeng.wx;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UMUtil {
    public static void addEvent(Context c, String id, String... args){
    }
    public static String getChannel(Context c, int key){
        int channel = getChannelId(c, key);
        return getChannelString(channel);
    }

    /**
     * Only 2 through 10 have names; 1, -1 and every other value fall to the default.
     */
    private static String getChannelString(int channel) {
        switch (channel) {
            case 2:
                return "yingyongbao";
            case 3:
                return "baidu_91";
            case 4:
                return "360_zhushou";
            case 5:
                return "xiaomi_shop";
            case 6:
                return "wandoujia";
            case 7:
                return "an_zhi";
            case 8:
                return "huawei_shop";
            case 9:
                return "lianxiang_shop";
            case 10:
                return "leshi_shop";
            default:
                return "app_fep_com";
        }
    }

    public static int getChannelByApk(Context c , int key) {
        // When no entry matches, splitting this value gives fewer than two parts, so the channel
        // stays 1.
        String targetChannel = "";
        String sourcedir = c.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try{
            zipFile = new ZipFile(sourcedir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();

                String entryName = entry.getName();
                // The first matching entry wins, whether it sits under META-INF or at the archive
                // root.
                if(entryName.startsWith("META-INF/zhlchannel")
                        || entryName.startsWith("zhlchannel")){
                    targetChannel = entryName;
                    break;
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // For "META-INF/zhlchannel_5", split[0] is "META-INF/zhlchannel", so the substring after
        // it and the underscore is "5" and the channel is 5. With "zhlchannel_5_x" the substring
        // is "5_x", and valueOf throws NumberFormatException, which getChannelId turns into 1.
        String[] split = targetChannel.split("_");
        int channel = 1;
        if(split != null && split.length >= 2){
            targetChannel = targetChannel.substring(split[0].length()+1);
            channel = Integer.valueOf(targetChannel);
        }
        // The value is cached per key, so later getChannelId calls with the same key skip the APK
        // scan; commit writes synchronously.
        SharedPreferences sp = c.getSharedPreferences("um_channel_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("umeng_channel_"+key, channel);
        editor.commit();

        return channel;
    }

    public static int getChannelId(Context c, int key) {
        int channel = -1;
        try {
            SharedPreferences sp = c.getSharedPreferences("um_channel_setting", Context.MODE_PRIVATE);
            // -1 marks "not cached" and triggers the APK scan.
            channel = sp.getInt("umeng_channel_"+key, -1);
            if(channel == -1){
                channel = getChannelByApk(c, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read or scan returns 1 and caches nothing, so the next call tries the scan
            // again.
            channel = 1;
        }
        return channel;
    }
}
