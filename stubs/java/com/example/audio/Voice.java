// Stand-in for the in-house audio module's Voice: one recorded segment or a whole recording.
package com.example.audio;

import java.io.Serializable;

public class Voice implements Serializable {

    private long length;
    private String filePath;
    private String fileName;

    public Voice() {
    }

    public Voice(long length, String filePath, String fileName) {
        this.length = length;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
