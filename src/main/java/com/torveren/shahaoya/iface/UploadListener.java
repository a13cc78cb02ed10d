package com.torveren.shahaoya.iface;

/**
 * 上传成功还是失败的接口
 */
public interface UploadListener {

    /**
     * Receives the server's reply to the upload; uploadFailed carries no cause.
     */
    void uploadSuccess(String result);

    void uploadFailed();
}
