package jes.pub.entity;

/**
 * A file stored for a subsystem: its name and its bytes.
 */
public class FileExpand extends FileExpandKey {
    private String fileName;
    private byte[] fileBlob;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getFileBlob() {
        return fileBlob;
    }

    public void setFileBlob(byte[] fileBlob) {
        this.fileBlob = fileBlob;
    }
}
