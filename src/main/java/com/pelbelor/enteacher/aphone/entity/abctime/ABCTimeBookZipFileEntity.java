/*
 * Lists the files in a book archive: audio, picture and quiz entries, plus one lrc file, each
 * given as a path and name. A separate group holds the audio and quiz entries of the MACOSX
 * folder.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeBookZipFileEntity implements Serializable {

    public List<FileEntity> mp3;
    public List<FileEntity> pic;
    public List<FileEntity> quiz;
    public FileEntity lrc;
    public MACOSX __MACOSX;

    public static class FileEntity implements Serializable {

        public String path;
        public String name;
    }
    
    public static class MACOSX implements Serializable {

        public List<FileEntity> mp3;
        public List<FileEntity> quiz;
    }
}
