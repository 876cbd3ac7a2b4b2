/*
 * Parses an order response through ApiResponse, then reads title and orderId from its data;
 * optString gives an empty string for a missing key.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.ApiResponse;

/**
 * 下单返回结果。成功时带订单号，失败时带提示标题与内容
 */
public final class PayOrder extends ApiResponse {
    public String title;
    public String orderId;

    public PayOrder(String response) {
        super(response);
        title = data.optString("title");
        orderId = data.optString("orderId");
    }
}
