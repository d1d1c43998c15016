/*
 * Generic response wrapper: respCode holds the status, and getData returns the respBizMsg payload.
 */
package com.norretia.hot.base;

/**
 * @desc 基础请求返回对象, 【Data】为【respBizMsg】
 */
public class BaseResponseEntity<Data> {

    protected  String respCode;

    protected  Data respBizMsg;

    public String getRespCode() {
        return respCode;
    }

    public Data getData() {
        return respBizMsg;
    }
}
