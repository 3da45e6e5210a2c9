/*
 * Receives upload results: one overload takes a single URL and the other a list of URLs.
 */
package com.dorrivik.qiqihunshe.app.interf;

import java.util.List;

/**
 * 图片上传结果回调(UpFileUtil)
 */
public interface UpLoadFileCallBack {

    void uoLoad(String url);

    void uoLoad(List<String> urls);
}
