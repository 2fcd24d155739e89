package cn.albevex.util;

/**
 * The answer of a file upload.
 */
public class FileUploader {

    /** state: 1 when the upload answered, 0 when it failed; result: the answer's body. */
    public interface UploadCallback {
        void onResult(int state, String result);
    }
}
