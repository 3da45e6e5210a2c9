/*
 * Saves the poster image list as one JSON string in the session store under MoGuSP.tuBean and
 * reads it back. putBookBean overwrites the previous value through Gson, and getBookBean parses it
 * with a TypeToken so the generic element type is kept.
 */
package com.lx.cmg.publicclass;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.bean.TuBean;
import com.lx.cmg.net.MoGuSP;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报图片列表保存到sp
 */
public class SpTuUtils {

    public static void putBookBean(Context context, List<TuBean.DataListEntity> list) {
        SPTool.addSessionMap(MoGuSP.tuBean, new Gson().toJson(list));
    }

    public static List<TuBean.DataListEntity> getBookBean(Context context) {
        String json = SPTool.getSessionValue(MoGuSP.tuBean);
        List<TuBean.DataListEntity> list = new Gson().fromJson(json, new TypeToken<List<TuBean.DataListEntity>>() {
        }.getType());
        // A null parse result becomes a new empty list, so callers never get null.
        return list == null ? new ArrayList<TuBean.DataListEntity>() : list;
    }
}
