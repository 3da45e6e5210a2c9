package com.baidu.mtjstatsdk.session;

/**
 * 会话中的一条页面记录：页面名、进入时间、停留时长
 */
class c {

    final StatSession d;

    private final String e;

    private final long f;

    private final long g;

    c(StatSession session, String pageName, long pageStartTime, long duration) {
        this.d = session;
        this.e = pageName;
        this.f = pageStartTime;
        this.g = duration;
    }

    // page name
    public String a() {
        return e;
    }

    // time spent on the page
    public long b() {
        return g;
    }

    // time the page was entered
    public long c() {
        return f;
    }
}
