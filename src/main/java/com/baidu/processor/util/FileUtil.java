/*
 * Provides general file helpers: stream copying and quiet closing, time-stamped output directories
 * under a fixed folder in public external storage, recursive deletion, JPEG bitmap saving, text
 * writing and zip creation. zipDirectory relies on populateFilesList to gather every file path
 * into the shared static filesListInDir, and then empties that list in its finally block. Most
 * helpers print exceptions and report failure through a false or null return instead of throwing.
 */
package com.baidu.processor.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件辅助类
 */


public class FileUtil {

    /**
     * Root folder for all created output, computed once at class load; the trailing separator lets
     * the path builders append names directly.
     */
    public static String FILE_DIR = String.valueOf(
            Environment.getExternalStoragePublicDirectory("")) + File.separator + "MiniVideoEffectDemo"
            + File.separator;

    /**
     * Shared scratch list filled by populateFilesList and emptied after each zipDirectory call, so
     * zipDirectory calls must not overlap.
     */
    private static List<String> filesListInDir = new ArrayList<String>();


    /**
     * @description 判断文件夹是否存在, 不存在则创建
     */
    public static void checkAndMkdirs(String dirPath) {
        // A null or empty path is ignored. The result of mkdirs is not checked, so the directory
        // may still be missing afterwards.
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Closes any non-null Closeable and swallows every Throwable, so it can be used in finally
     * blocks without masking an earlier exception.
     */
    public static void close(Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns false on any exception, including a partly written output. Both streams are always
     * closed, so the caller's input stream is consumed and closed even on success.
     */
    public static boolean copyFile(InputStream in, String outPath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPath);

            byte[] buf = new byte[1444];
            int i;
            while ((i = in.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(fos);
        }
    }


    public static boolean copyFile(String oldPath, String newPath) {
        try {
            // A missing or unreadable source makes the FileInputStream constructor throw, which is
            // reported here as false.
            return copyFile(new FileInputStream(oldPath), newPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Builds FILE_DIR + "batch_export_<yyyy-MM-dd>_<millis>/" using the default time zone, so two
     * calls on the same day differ unless they fall in the same millisecond. The returned path
     * ends with a separator.
     */
    public static String createBatchExportFilePath() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileDirPath = FILE_DIR + "batch_export_" + sdf.format(new Date()) + "_"
                + System.currentTimeMillis() + File.separator;
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDirPath;
    }

    public static String createExportFilePath() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileDirPath =
                FILE_DIR + "export_" + sdf.format(new Date()) + "_"
                        + System.currentTimeMillis() + File.separator;
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDirPath;
    }

    /**
     * Returns a fresh "<yyyy-MM-dd>_<millis>/video/" folder under FILE_DIR, ending with a
     * separator.
     */
    public static String createVideoCacheName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileDirPath =
                FILE_DIR + sdf.format(new Date()) + "_" + System.currentTimeMillis()
                        + File.separator + "video" + File.separator;
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDirPath;
    }

    public static String createVideoFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        String fileDirPath =
                FILE_DIR + date + "_" + System.currentTimeMillis()
                        + File.separator + "video" + File.separator;
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The clock is read again here, so the millisecond part of the file name can differ from
        // the one in its folder name.
        return fileDirPath + date + "_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * @description 删除文件或者文件夹
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }

        deleteNotCheck(file);

        return !file.exists();
    }

    public static void deleteFileOrDir(File filePath) {
        try {
            if (filePath.exists()) {
                if (filePath.isDirectory()) {
                    // If listFiles returns null, the resulting exception is printed by the catch
                    // and neither this folder nor the rest of it is deleted.
                    for (File oneFile : filePath.listFiles()) {
                        if (oneFile.isFile()) {
                            oneFile.delete();
                        } else {
                            deleteFileOrDir(oneFile);
                        }
                    }
                }
                filePath.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes files directly and treats a folder that cannot be listed as empty. For a non-empty
     * folder, each pass tries to delete the folder after handling one child, which only succeeds
     * once its last child is gone.
     */
    private static void deleteNotCheck(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        for (File file1 : files) {
            deleteNotCheck(file1);
            file.delete();
        }

    }

    /**
     * Adds the absolute path of every regular file below dir, depth first; empty subfolders add
     * nothing and so do not appear in the zip. It throws if dir cannot be listed, for example when
     * it is not a directory.
     */
    private static void populateFilesList(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Cannot list " + dir.getAbsolutePath());
        }
        for (File file : files) {
            if (file.isFile()) filesListInDir.add(file.getAbsolutePath());
            else populateFilesList(file);
        }
    }

    /**
     * Returns null for a null bitmap or when the folder cannot be created, or when an existing
     * file cannot be replaced. Otherwise it writes a JPEG at the given quality, on
     * Bitmap.compress's 0 to 100 scale, and returns its absolute path.
     */
    public static String saveBitmap(String fileDir, String fileName, Bitmap bitmap, int quality) {
        FileOutputStream out = null;
        if (bitmap == null) {
            return null;
        }
        try {
            File file = new File(fileDir);
            // dir不存在, 那么先创建dir
            if (!file.exists()) {
                boolean mkdir = file.mkdirs();
                if (!mkdir) {

                    return null;
                }
            }
            file = new File(fileDir, fileName);
            if (file.exists()) {
                boolean delete = file.delete();
                if (!delete) {
                    return null;
                }
            }
            boolean newFile = file.createNewFile();
            if (!newFile) {

                return null;
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            close(out);
        }
        return null;
    }

    public static void writeFile(String path, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }

    }


    /**
     * Zips every regular file under dir into zipDirName. Errors are only printed, so a partial
     * archive can be left behind.
     */
    public static void zipDirectory(File dir, String zipDirName) {
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        try {
            populateFilesList(dir);
            //now zip files one by one
            //create ZipOutputStream to write to the zip file
            fos = new FileOutputStream(zipDirName);
            zos = new ZipOutputStream(fos);
            for (String filePath : filesListInDir) {
                System.out.println("Zipping " + filePath);
                //for ZipEntry we need to keep only relative file path, so we used substring on absolute path
                ZipEntry ze = new ZipEntry(filePath.substring(dir.getAbsolutePath().length() + 1, filePath.length()));
                zos.putNextEntry(ze);
                //read the file and write to ZipOutputStream
                fis = new FileInputStream(filePath);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fis);
            close(zos);
            close(fos);
            filesListInDir.clear();
        }

    }


    /**
     * Writes a zip holding one entry named after the file's base name, with no folder part. Errors
     * are printed and any partial output is kept.
     */
    public static void zipSingleFile(File singleFile, String zipFileName) {
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        try {
            //create ZipOutputStream to write to the zip file
            fos = new FileOutputStream(zipFileName);
            zos = new ZipOutputStream(fos);
            //add a new Zip Entry to the ZipOutputStream
            ZipEntry ze = new ZipEntry(singleFile.getName());
            zos.putNextEntry(ze);
            //read the file and write to ZipOutputStream
            fis = new FileInputStream(singleFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }
            //Close the zip entry to write to zip file
            zos.closeEntry();
            //Close resources
            zos.close();
            fis.close();
            fos.close();
            System.out.println(singleFile.getCanonicalPath() + " is zipped to " + zipFileName);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(fis);
            close(zos);
            close(fos);
        }
    }
}
