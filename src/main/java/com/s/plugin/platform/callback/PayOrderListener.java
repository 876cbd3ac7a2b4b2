package com.s.plugin.platform.callback;

/**
 * Receives the result of an order request started by PayOrderTask.
 */
public interface PayOrderListener {
    
    public void onCreatePayOrderSuccess(com.s.plugin.platform.entity.PayOrder platformOrder);
    
    public void onCreatePayOrderFailure(com.s.core.entity.ErrorInfo gameOrder);
	
}
