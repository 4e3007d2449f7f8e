package jes.pub.entity;

/**
 * Key of a file stored for a subsystem (jes_file_expand): the ssId and the kind of file.
 */
public class FileExpandKey {
    private String ssId;
    private String fileType;

    public FileExpandKey() {
    }

    public FileExpandKey(String ssId, String fileType) {
        this.ssId = ssId;
        this.fileType = fileType;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
