package com.torveren.shahaoya.iface;

/**
 * 进入主界面的接口
 */
public interface IEnterMain {
    //进入主界面
    void enterMain();
}
