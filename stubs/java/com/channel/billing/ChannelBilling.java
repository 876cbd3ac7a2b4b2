/*
 * Stand-in for the channel's billing service, which is not available here. It charges nothing:
 * every payment answers unpaid unless a test calls setPaid(true).
 */
package com.channel.billing;

import android.app.Activity;

public final class ChannelBilling {

    public interface Callback {
        void onResult(boolean paid);
    }

    private static boolean paid = false;

    /**
     * Only tests call this.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity activity, String orderId, Callback callback) {
        callback.onResult(paid);
    }
}
