/*
 * Copies bundled effect templates from the "aeffect" asset folder into an app cache directory and
 * reads their JSON descriptions. getAssetsData builds the template list from the asset names, and
 * readResource reads JSON either from that asset folder or from a file path. For a zipped effect,
 * readSingleEffectZipFile runs a chain: downloadZip copies the archive into effectDir, unzipFile
 * extracts it beside itself, and readResource then loads its theme_config.json. effectDir is
 * shared static state set once when the class loads, and the other helpers return storage
 * directories, falling back to the app cache directory when one cannot be created.
 */
package com.baidu.processor.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.processor.UgcFileManager;
import com.baidu.processor.VideoSdkManager;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.baidu.ugc.utils.ResourceReader;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetsUtil {
    /**
     * Target directory for copied effect archives; it is the "aeffect" subfolder of the app cache
     * directory, or the cache directory itself if that subfolder could not be created.
     */
    public static File effectDir = null;
    private static String VLOGDIR = "aeffect";

    static {
        // Runs on first use of the class, so MyApplication.getContext() must already return a
        // usable context by then.
        effectDir = getEffectDir(VLOGDIR);
    }


    /**
     * Streams the input to outPath in chunks until read returns -1, then closes both streams in
     * the finally block, including the caller's stream. It returns true whenever no IOException
     * escapes from opening, reading or writing. Failures while closing are only printed.
     */
    private static boolean copyFile(InputStream in, String outPath) throws IOException {
        FileOutputStream fos = null;
        try {
            if (in instanceof FileInputStream) {
                FileChannel fc = ((FileInputStream) in).getChannel();
                long length = fc.size();
            }
            fos = new FileOutputStream(outPath);
            byte[] buf = new byte[1444];
            int i;
            while ((i = in.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Copies the asset at filePath/fileName to outPath and returns outPath on success, or null if
     * any IOException occurs.
     */
    public static String copyFileFormAssetsToSdcard(String filePath,String fileName,String outPath){
        try {
            InputStream inputStream = ResourceReader.getAssets(filePath + File.separator + fileName);
            if(copyFile(inputStream, outPath)){
                return outPath;
            };
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从asset目录下拷贝特效.zip包到cache文件夹,(自带效果)
     * 不需要依赖网络资源
     */
    private static String downloadZip(String fileName) {
        try {
            InputStream inputStream = ResourceReader.getAssets(VLOGDIR + File.separator + fileName);
            // The name is lowercased, so "Snow.ZIP" is stored as effectDir/snow.zip, and
            // unzipFile's search for ".zip" then matches it.
            String zipPath = effectDir + File.separator + fileName.toLowerCase();
            if(copyFile(inputStream, zipPath)){
                return zipPath;
            };
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Builds a list with one entry per ".zip" or ".json" name in the asset folder and ignores all
     * other names. A zip entry only records its file name in both zipPath and name, while a JSON
     * entry is parsed in full by Gson. If listing the assets fails, the list holds only the blank
     * entry.
     */
    public static List<TemplateInfo> getAssetsData() {
        List<TemplateInfo> templateInfoList = new ArrayList<>();
        Gson gson = new Gson();
        AssetManager am = MyApplication.getContext().getAssets();
        try {
            String[] result = null;
            result = am.list(VLOGDIR);
            for (String name : result) {
                if (name.endsWith(".zip")) {
                    TemplateInfo templateInfo = new TemplateInfo();
                    templateInfo.zipPath = name;
                    templateInfo.name = name;
                    templateInfoList.add(templateInfo);
                } else if (name.endsWith(".json")) {
                    // Asset names contain no "/", so readResource reads this name from the
                    // "aeffect" asset folder rather than from disk.
                    TemplateInfo templateInfo = gson.fromJson(readResource(name), TemplateInfo.class);
                    templateInfoList.add(templateInfo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A blank TemplateInfo is always placed at index 0, ahead of every asset entry.
        templateInfoList.add(0, new TemplateInfo());
        return templateInfoList;
    }

    /**
     * Returns the named folder under the app cache directory, creating it if needed. If mkdirs
     * fails, it returns the cache directory itself, so callers can get a different directory than
     * the one they asked for.
     */
    public static File getEffectDir(String cachePath) {
        File cacheDir = new File(MyApplication.getContext().getCacheDir(), cachePath);
        if (!cacheDir.exists()) {
            boolean mkdirs = cacheDir.mkdirs();
            if (mkdirs) {
                return cacheDir;
            } else {
                return MyApplication.getContext().getCacheDir();
            }
        }
        return cacheDir;
    }



    /**
     * Same fallback pattern as getEffectDir, but the wanted directory comes from UgcFileManager,
     * while the fallback is still the app cache directory.
     */
    public static File getSourceDir(String path) {
        File cacheDir = UgcFileManager.getPrivateCaptureRootChildDir(VideoSdkManager.getAppContext(), path);
        if (!cacheDir.exists()) {
            boolean mkdirs = cacheDir.mkdirs();
            if (mkdirs) {
                return cacheDir;
            } else {
                return MyApplication.getContext().getCacheDir();
            }
        }
        return cacheDir;
    }

    /**
     * Fixed "sticker" version of getSourceDir.
     */
    public static File getStickerDir() {
        File stickerDir = UgcFileManager.getPrivateCaptureRootChildDir(VideoSdkManager.getAppContext(),"sticker");
        if (!stickerDir.exists()) {
            boolean mkdirs = stickerDir.mkdirs();
            if (mkdirs) {
                return stickerDir;
            } else {
                return MyApplication.getContext().getCacheDir();
            }
        }
        return stickerDir;
    }


    /**
     * 读资源
     */
    public static String readResource(String res) {
        StringBuilder fileContent = null;
        // A name without "/" is treated as an asset under "aeffect", and anything else as a
        // file-system path.
        if (!res.contains("/")) {
            //从asset目录读取
            try (InputStream mInputStream =
                         ResourceReader.getAssets(VLOGDIR + File.separator + res);) {
                BufferedReader mBufferedReader =
                        new BufferedReader(new InputStreamReader(mInputStream));
                String text;
                fileContent = new StringBuilder();
                while ((text = mBufferedReader.readLine()) != null) {
                    // readLine strips line endings and nothing is added back, so the lines "{" and
                    // "\"a\":1}" become "{\"a\":1}"; JSON still parses, but line breaks inside
                    // strings are lost.
                    fileContent.append(text);
                }
                mBufferedReader.close();
                mInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try (InputStream mInputStream = new FileInputStream(new File(res));) {
                BufferedReader mBufferedReader =
                        new BufferedReader(new InputStreamReader(mInputStream));
                String text;
                fileContent = new StringBuilder();
                while ((text = mBufferedReader.readLine()) != null) {
                    fileContent.append(text);
                }
                mBufferedReader.close();
                mInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (fileContent != null) {
            return fileContent.toString();
        }
        // An empty string is returned when the stream could not be opened, so callers cannot tell
        // a missing resource from an empty one.
        return "";
    }


    /**
     * 读取asset下的单个特效zip包
     */
    private static String readSingleEffectZipFile(String zipname) {
        try {
            // Copies the asset archive into effectDir, extracts it and returns the
            // theme_config.json text. It returns null if the copy or the extraction fails.
            String zipPath = downloadZip(zipname);
            String outPath = null;
            if (!TextUtils.isEmpty(zipPath)) {
                outPath = unzipFile(zipPath);
            } else {
                return null;
            }
            if (TextUtils.isEmpty(outPath)) {
                return null;
            }
            // Expects the archive to contain a top-level folder named after it, so that snow.zip
            // yields effectDir/snow/theme_config.json.
            return readResource(outPath + File.separator + "theme_config.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解压zip文件
     */
    private static boolean unzip(String zipName, String targetFileName) {
        boolean isSuccessUnzip = true;
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipName))) {
            ZipEntry zipEntry;
            String szName = "";
            // Appending the separator makes the prefix check reject a sibling such as
            // ".../aeffect2" when the target is ".../aeffect".
            String targetCanonicalPath = new File(targetFileName).getCanonicalPath() + File.separator;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                File file = new File(targetFileName, szName);
                // 拒绝解压到目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(targetCanonicalPath)) {
                    inZip.close();
                    // The exception is caught below and turned into false; entries already written
                    // before the rejected one stay on disk.
                    throw new IOException("Zip entry outside target dir: " + szName);
                }
                String path = file.getPath();
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    new File(path).mkdirs();
                } else {
                    //获取文件的输出流
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(path)) {
                    int len;
                    byte[] buffer = new byte[1024];
                    //读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) > 0) {
                        //从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                    }
                    }
                }
                // Finishes the current entry so getNextEntry can advance to the next one.
                inZip.closeEntry();
            }
            inZip.close();
        } catch (IOException e) {
            isSuccessUnzip = false;
        }
        return isSuccessUnzip;
    }

    private static String unzipFile(String out) {
        File zipFile = new File(out);
        String fileName = zipFile.getName();
        // With snow.zip this gives "snow". A name without ".zip" makes lastIndexOf return -1 and
        // substring throw, which readSingleEffectZipFile catches, returning null.
        String outFile = fileName.substring(0, fileName.lastIndexOf(".zip"));
        File newFile = new File(zipFile.getParent());
        String targetPath;
        if (!newFile.exists()) {
            newFile.mkdirs();
            targetPath = newFile.getPath();
        } else {
            targetPath = newFile.getPath();
        }
        // Extracts into the archive's own directory, not into a folder named after it, and then
        // returns parent/outFile as the expected top-level folder.
        boolean unzip = unzip(out, targetPath);
        if (unzip) {
            return zipFile.getParent() + File.separator + outFile;
        }
        return null;
    }

}
