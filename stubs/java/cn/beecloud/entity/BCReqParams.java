// Stand-in for the BeeCloud payment SDK (billing): request parameter types.
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        WX_APP, ALI_APP
    }
}
