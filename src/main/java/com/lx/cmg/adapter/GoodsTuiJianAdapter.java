package com.lx.cmg.adapter;

/**
 * 礼品详情的推荐商品列表适配器(MoGuBean.DataListEntity): 界面只声明了字段, 还没有列表使用它
 */
public class GoodsTuiJianAdapter {
}
