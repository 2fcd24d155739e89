package cn.albevex.bean;

/**
 * One private message: its id (pmid, numeric), the conversation (plid), who wrote it (authorid,
 * avatar) and the text, where "[img]url[/img]" is a picture. A message being sent has a local
 * tempId (or the local imagePath of its picture) and an upload status; a row with only a
 * dateline is a date divider.
 */
public class MessageInfoBean {

    /** Sent, or loaded from the server. */
    public static final int UPLOAD_CLOSE = 0;
    public static final int UPLOAD_SENDING = 1;
    public static final int UPLOAD_FAILURE = 2;

    private String pmid;
    private String plid;
    private String authorid;
    private String avatar;
    private String message;
    private String dateline;
    private String dateline_dp;
    private transient String imagePath;
    private transient int tempId;
    private transient int uploadStatus;

    public String getPmid() {
        return pmid;
    }

    public String getPlid() {
        return plid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDateline_dp() {
        return dateline_dp;
    }

    public void setDateline_dp(String dateline_dp) {
        this.dateline_dp = dateline_dp;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
