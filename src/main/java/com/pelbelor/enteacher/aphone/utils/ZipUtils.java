/*
 * Handles zip archives on local storage. createEntryFile maps an entry name to a File under a base
 * directory, rejecting ".." segments and creating parent folders. unzip extracts a whole archive
 * with zip4j, uses the password only for encrypted archives and reports success with a boolean.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.util.Log;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class ZipUtils{
	private static final String TAG = "ZipUtil";
	
	
	/**
	 * 在baseDir下按absFileName的层级创建所需的父目录，并返回该条目对应的File
	 *
	 * @param baseDir
	 * @param absFileName
	 * @return
	 */
	public static File createEntryFile(String baseDir, String absFileName) {
		// For "a/b/c.txt" the loop below creates baseDir/a/b and returns baseDir/a/b/c.txt.
		String[] dirs = absFileName.split("/");// 将文件名的各部分分解出来，
		for (String dir : dirs) {
			// Any ".." segment throws, so every returned path stays under baseDir.
			if ("..".equals(dir)) {
				throw new IllegalArgumentException("Entry is outside of the target dir: " + absFileName);
			}
		}
		File ret = new File(baseDir);// 创建父路径，
		if (dirs.length>1) {   //说明包含子目录
			for (int i = 0; i < dirs.length-1; i++) {
				ret = new File(ret, dirs[i]);
			}
			Log.d(TAG, "1ret = "+ret);
			if (!ret.exists())  // 然后创建子目录
				ret.mkdirs();
			ret = new File(ret, dirs[dirs.length-1]); // 最后得到文件。
			Log.d(TAG, "2ret = "+ret);
		}else{
			// A name without "/" gives baseDir/name and creates no folders.
			ret = new File(ret, absFileName);
		}
		return ret;
	}

	
    // 将path处的zip文件解压到destDirPath，成功后删除该zip文件
    public static boolean unzip(String destDirPath, String path, String password)  {
            Log.d(TAG, "start unzip");
            try {
                    File folder = new File(destDirPath);
                    // Creates the destination first; an exception here returns false before the
                    // archive is opened.
                    if (!folder.exists() || !folder.isDirectory()) {
                            folder.mkdirs();
                    }
                    Log.d(TAG, "folderPath = "+destDirPath);
            } catch (Exception e) {
                    e.printStackTrace();
                    return false;
            }
            try {
                    // 执行解压缩
                    Log.d(TAG, "zip file path = "+path);
                    net.lingala.zip4j.core.ZipFile yearFile = new net.lingala.zip4j.core.ZipFile(path);
                    // Entry names are read as UTF-8, so non-ASCII file names are extracted with
                    // the right characters.
                    yearFile.setFileNameCharset("UTF-8");
                    if (!yearFile.isValidZipFile()) {
                            Log.e(TAG, "文件损坏或者非ZIP文件");
                            return false;
                    }
                    if (yearFile.isEncrypted()) {
                            // Precondition: for an encrypted archive, password must be non-null,
                            // or toCharArray throws.
                            yearFile.setPassword(password.toCharArray());
                    }
                    yearFile.extractAll(destDirPath);
                    File fZip = new File(path);
                    // The archive is deleted only after extractAll returns; on a ZipException or
                    // an invalid archive it stays on disk and false is returned.
                    fZip.delete();
            } catch (ZipException e) {
                    e.printStackTrace();
                    return false;
            }

            Log.d(TAG, "finish unzip");

            return true;
    }


}
