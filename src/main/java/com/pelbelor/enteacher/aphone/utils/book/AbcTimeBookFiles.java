/*
 * Tracks whether a book's downloaded zip has been extracted into a per-book folder, using a
 * preference entry keyed by the book id that stores the zip_file value of the last successful
 * extraction. unzipBook extracts the downloaded archive and then writes or clears that marker.
 * isBookExtracted compares the marker with the book's current zip_file and, when they differ,
 * clears the marker and deletes the folder. scanBookFiles runs that check and then walks the
 * folder into an ABCTimeBookZipFileEntity of names and absolute paths, so unzipBook must have
 * succeeded for the current zip_file before a scan returns anything but null.
 */
package com.pelbelor.enteacher.aphone.utils.book;

import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * 书本文件对象,解压文件
 */
public class AbcTimeBookFiles {

    /**
     * The book's id names both the folder and the preference key, and its zip_file is the value
     * compared against the stored marker.
     */
    private ABCTimeBookEntity book;

    private final static String unzipKey =  "YOUR_ZIP_PASSWORD";

    /**
     * Shared root for all extracted books, each of which gets its own subfolder named by id.
     */
    private final static String baseDir = DensityUtils.getRootPath() +"/zhlenteacher/file/abctime/";

    private  String getBookDir(){
        // The trailing slash lets callers append names directly; for example, id 42 gives baseDir
        // + "42/".
        return baseDir + book.id+"/";
    }

    public AbcTimeBookFiles(ABCTimeBookEntity book) {
        this.book = book;
    }

    private String getStoreZipUrl(){
        // Reads the marker written by saveStoreZipUrl, which holds the zip_file of the last
        // successful extraction for this id.
        return PrefsUtils.getString(OauthApplicationLike.getContext(),"ABC_ZIP_URL_"+book.id);
    }

    private void cleanStoreZipUrl(){
        PrefsUtils.remove(OauthApplicationLike.getContext(),"ABC_ZIP_URL_"+book.id);
    };

    private void saveStoreZipUrl(){
        PrefsUtils.putString(OauthApplicationLike.getContext(),"ABC_ZIP_URL_"+book.id,book.zip_file);
    }


    /**
     * 解析书本文件,并保存文件地址
     */
    public ABCTimeBookZipFileEntity scanBookFiles(){
        ABCTimeBookZipFileEntity zipFiles = new ABCTimeBookZipFileEntity();
        // The check can delete a stale folder as a side effect, so a scan never lists files left
        // by an earlier zip.
        if(isBookExtracted()){
            File[] dirAbc = new File(getBookDir()).listFiles();
            // An empty or unreadable folder falls through to null, the same result as a book that
            // was never extracted.
            if(dirAbc!= null && dirAbc.length>0){
                for(File file:dirAbc){
                    ABCTimeBookZipFileEntity.FileEntity  fileEntity;
                    // Top-level entries are matched in this order, and anything that matches no
                    // branch is ignored; "lrc" uses contains, so any entry whose name holds it
                    // becomes lrc, and a later match overwrites an earlier one.
                    if(file.getName().contains("lrc")){
                        fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                        zipFiles.lrc = fileEntity;
                        fileEntity.name = file.getName();
                        fileEntity.path = file.getAbsolutePath();
                    }else if(file.getName().contains("MACOSX")){
                        zipFiles.__MACOSX = new ABCTimeBookZipFileEntity.MACOSX();
                        File[] mac_s =  file.listFiles();
                        for(File dirMacos:mac_s){
                            if(dirMacos.getName().equals("mp3")){
                                // Each list is created only when its folder is present, so a
                                // missing folder leaves the field unset while an empty folder
                                // yields an empty list.
                                zipFiles.__MACOSX.mp3 = new ArrayList<>();
                                File[] mp3s = dirMacos.listFiles();
                                if( dirMacos.listFiles().length>0){
                                    for(File fileMac:mp3s){
                                        fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                        fileEntity.name = fileMac.getName();
                                        fileEntity.path = fileMac.getAbsolutePath();
                                        zipFiles.__MACOSX.mp3.add(fileEntity);
                                    }
                                }
                            }else if(dirMacos.getName().equals("quiz")){
                                zipFiles.__MACOSX.quiz = new ArrayList<>();
                                File[] quizs = dirMacos.listFiles();
                                if(quizs.length >0){
                                    for(File fileMac:quizs){
                                        fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                        fileEntity.name = fileMac.getName();
                                        fileEntity.path = fileMac.getAbsolutePath();
                                        zipFiles.__MACOSX.quiz.add(fileEntity);
                                    }
                                }
                            }
                        }
                    }else if(file.getName().equals("mp3")){
                        // The mp3, pic and quiz folders need an exact name match, and their files
                        // are added in listFiles order, which is unsorted.
                        zipFiles.mp3 = new ArrayList<>();
                        if(file.listFiles().length >0){
                            for(File fileTemp:file.listFiles()){
                                fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                fileEntity.path = fileTemp.getAbsolutePath();
                                fileEntity.name = fileTemp.getName();
                                zipFiles.mp3.add(fileEntity);
                            }
                        }
                    }else if(file.getName().equals("pic")){
                        zipFiles.pic = new ArrayList<>();
                        if(file.listFiles().length >0){
                            for(File fileTemp:file.listFiles()){
                                fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                fileEntity.path = fileTemp.getAbsolutePath();
                                fileEntity.name = fileTemp.getName();
                                zipFiles.pic.add(fileEntity);
                            }
                        }
                    }else if(file.getName().equals("quiz")){
                        zipFiles.quiz = new ArrayList<>();
                        if(file.listFiles().length >0){
                            for(File fileTemp:file.listFiles()){
                                fileEntity = new ABCTimeBookZipFileEntity.FileEntity();
                                fileEntity.path = fileTemp.getAbsolutePath();
                                fileEntity.name = fileTemp.getName();
                                zipFiles.quiz.add(fileEntity);
                            }
                        }
                    }
                }
                return zipFiles;
            }
        }
        return null;
    }

    /**
     * 解压缩书本的文件
     */
    public boolean unzipBook(){
        // Finds the downloaded archive through BookDownloader from the book id and zip_file; if it
        // is not on disk, nothing is extracted and the marker stays as it was.
        String path = BookDownloader.buildFilePath(5, book.id,  book.zip_file);
        File f= new File(path);
        if(f.exists()){
            // Extracts into this book's folder with the class's fixed password.
            boolean result = ZipUtils.unzip(getBookDir(),path,unzipKey);
            // The marker is written only when the unzip succeeded, and cleared otherwise.
            // isBookExtracted still requires a non-empty folder.
            if(result){
                saveStoreZipUrl();
            }else{
                cleanStoreZipUrl();
            }
            return result;
        }
        return false;
    }

    /**
     * 检查解压的书本是否存在
     */
    public boolean isBookExtracted(){
        boolean result = false;
        File dirABC = new File(getBookDir());
        //如果文件已经下载完成,但是文件路径又不一样了
        if(getStoreZipUrl().equals(book.zip_file)){
                if(dirABC.exists() && dirABC.isDirectory()){
                    File[] files = dirABC.listFiles();
                    // A matching marker is not enough on its own, because the folder must also
                    // exist and hold at least one entry.
                    if(files != null && files.length>0){
                        result = true;
                    }
                }
            return result;
        }else{
            cleanStoreZipUrl();
            if(dirABC.exists()){
                //删除文件
                FileUtils2.deleteFile(getBookDir());
            }
            return false;
        }
    }
}
