package cn.albevex.bean;

/**
 * Reply of an avatar upload: the new picture and the credit message, if the upload earned any.
 */
public class UploadIcon {

    private String middle;
    private String creditmsg;

    public String getMiddle() {
        return middle;
    }

    public String getCreditmsg() {
        return creditmsg;
    }
}
