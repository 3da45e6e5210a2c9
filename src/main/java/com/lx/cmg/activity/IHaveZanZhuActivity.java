/*
 * The constructor sets the parent's fields before onCreate runs, so initView and save already see
 * the sponsor values.
 */
package com.lx.cmg.activity;

/**
 * 我有赞助: 商家提交赞助礼品的意向, 用saveSponsor发送; 表单同我有货源
 */
public class IHaveZanZhuActivity extends IHaveGongActivity {

    public IHaveZanZhuActivity() {
        title = "我有赞助";
        hint = "赞助的礼品、数量和希望的展示方式";
        emptyTip = "赞助内容不能为空";
        cmd = "saveSponsor";
    }
}
