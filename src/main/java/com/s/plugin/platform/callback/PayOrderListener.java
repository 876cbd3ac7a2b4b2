/*
 * Callback pair that receives the result of a payment order request, success or failure.
 */
package com.s.plugin.platform.callback;

import com.s.core.entity.ErrorInfo;
import com.s.plugin.platform.entity.PayOrder;

public interface PayOrderListener {
    
    public void onCreatePayOrderSuccess(PayOrder platformOrder);
    
    public void onCreatePayOrderFailure(ErrorInfo errorInfo);
	
}
