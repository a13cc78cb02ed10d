package com.torveren.shahaoya.iface;

/**
 * 上传成功还是失败的接口
 */
public interface UploadListener {

    /**
     * Receives the uploaded resource's address; uploadFailed carries no cause.
     */
    void uploadSuccess(String url);

    void uploadFailed();
}
