/*
 * Holds the applicant's photo inside Form3Data as four strings set and read through plain
 * accessors; file carries the image itself and the other three describe it.
 */
package com.zalsario.nsc.domain;

/**
 * The applicant's photo; file holds the Base64 JPEG.
 */
public class ApplicationPhoto {
    private String fileName;
    /**
     * The size is kept as text, like every field here, so no parsing or range check happens in
     * this class.
     */
    private String fileSize;
    private String filePath;
    private String file;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
