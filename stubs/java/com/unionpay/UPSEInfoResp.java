// Stand-in for the UnionPay SE info answer: only its error code constant.
package com.unionpay;

public class UPSEInfoResp {

    public static final String ERROR_NONE = "0";
}
