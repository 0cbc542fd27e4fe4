// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, Google Maven only). The
// connection succeeds; the owned purchases and the purchase history of a product type are what the device's store
// (store.PlayStore) kept from completed purchase flows, so an unpaid user has none.
package com.android.billingclient.api;

import android.content.Context;
import store.PlayStore;

public abstract class BillingClient {
    /**
     * Holds only some of the library's codes. Codes such as ITEM_ALREADY_OWNED (7) and
     * NETWORK_ERROR (12) are missing here.
     */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the listener, which is never passed on; the library throws when none was set.
         */
        public BillingClient build() {
            return new StoreClient(context);
        }
    }

    private static final class StoreClient extends BillingClient {
        private final Context context;
        private boolean ready;

        StoreClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Calls back at once, always with OK; the library reports asynchronously after binding
            // to the Play Store.
            ready = true;
            listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
            // Answers synchronously with OK, even when not connected; the library answers
            // asynchronously and reports SERVICE_DISCONNECTED then.
            listener.onPurchaseHistoryResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                PlayStore.history(context, params.productType));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            listener.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                PlayStore.owned(context, params.productType));
        }
    }
}
