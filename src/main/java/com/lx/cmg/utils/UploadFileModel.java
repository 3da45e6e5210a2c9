/*
 * Response of an image upload: a result code, a note, and the stored image addresses in objects,
 * readable through getters only.
 */
package com.lx.cmg.utils;

import java.util.List;

/**
 * 图片上传的返回: objects是保存后的图片地址
 */
public class UploadFileModel {
    private String result;
    private String resultNote;
    private List<String> objects;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<String> getObjects() {
        return objects;
    }
}
