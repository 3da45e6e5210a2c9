/*
 * Keeps one session's start and end times, a type code and a list of page records, and turns them
 * into a JSONObject. The constructor and the reset method b() both stamp the start with the
 * current time, so one instance can be reused for session after session.
 */
package com.baidu.mtjstatsdk.session;

import com.baidu.mtjstatsdk.b.f;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次会话过程中的页面记录
 *
 */
public class StatSession {

    // session start time
    private long b = 0;

    // session end time
    private long c = 0;

    // session type
    private int d = 0;

    // pages recorded in this session
    List<c> a = new ArrayList<c>();

    public StatSession() {
        a(System.currentTimeMillis());
    }

    public long a() {
        return b;
    }

    public void a(int type) {
        this.d = type;
    }

    public void a(long startTime) {
        this.b = startTime;

    }

    public void a(String pageName, long pageStartTime, long duration) {
        c pr = new c(this, pageName, pageStartTime, duration);
        a.add(pr);
    }

    /**
     * 重置对象数据，加入新纪录后无需再new对象
     */
    public void b() {
        b = 0;
        c = 0;
        d = 0;
        a.clear();
        // Restamped after clearing so a reused object starts like a new one instead of with a
        // start of 0.
        a(System.currentTimeMillis());
    }

    public void b(long endTime) {
        this.c = endTime;
    }

    public JSONObject c() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("s", b);
            obj.put("e", c);
            // "i" is the time of serialisation, taken fresh on every call rather than stored.
            obj.put("i", System.currentTimeMillis());
            obj.put("c", d);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < a.size(); i++) {
                JSONObject pageObject = new JSONObject();
                pageObject.put("n", a.get(i).a());
                pageObject.put("d", a.get(i).b());
                // Page offset from the session start, clamped at 0: with a start of 1000 and a
                // record c() of 1500, ps is 500; a record c() of 800 gives 0.
                long ps = a.get(i).c() - b;
                pageObject.put("ps", ps >= 0 ? ps : 0);
                arr.put(pageObject);
            }
            obj.put("p", arr);
        } catch (JSONException e) {
            f.a("statsdk",
                    "StatSession.constructJSONObject() failed");
        }
        return obj;
    }

    public int d() {
        return d;
    }
}
