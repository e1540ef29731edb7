/*
 * Wraps Google Play Billing for membership purchases. connect builds a client with this object as
 * its purchase listener; once setup succeeds it queries the two subscription products and passes
 * them to the callback as MemberMessage entries. launchPurchase looks up one product as a
 * subscription or in-app item and opens the billing flow. The result comes back through
 * onPurchasesUpdated to handlePurchase, which consumes or acknowledges the purchase, and then
 * verifyPurchase sends the token and pendingOrderId to the server and reports the outcome. The
 * expected order is connect, setPendingOrderId, launchPurchase, then release; the activity,
 * callback, mode and order id fields are shared by these asynchronous steps.
 */
package com.valtara.faceapp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.brareto.utils_standard.util.Logger;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;

import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private Activity activity;
    private PurchaseCallback callback;
    /**
     * Server order id sent with the purchase token. connect clears it, so it has to be set after
     * connect.
     */
    private String pendingOrderId;
    /**
     * Written by launchPurchase and read later by handlePurchase when the asynchronous purchase
     * result arrives; defaults to true.
     */
    boolean inAppMode = true;
    /**
     * One list, reused: it is cleared on each product query and the same instance goes to
     * onProductsLoaded.
     */
    private List<MemberMessage> memberMessages = new ArrayList<>();

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A usable result needs both getResponseCode() equal to 0 and a non-null list. Every other outcome,
        // including 1, is reported as a cancellation.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Each purchase in the list goes through its own consume or acknowledge step and
            // server verification.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            callback.onPurchaseCancelled();
        } else {
            callback.onPurchaseCancelled();
        }
    }

    /**
     * Every call builds a new client and replaces the stored activity and callback that later
     * asynchronous callbacks use.
     */
    public void connect(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        pendingOrderId = null;
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Play Billing requires pending purchases to be enabled before build().
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 means setup succeeded.
                if (billingResult.getResponseCode() == 0) {
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    List<String> productIds = new ArrayList<>();
                    productIds.add("weekly_001");//周
                    productIds.add("yearly_001");//年
                    builder.setSkusList(productIds);
                    // Both ids are queried as subscriptions.
                    builder.setType("subs");
                    billingClient.querySkuDetailsAsync(builder.build(), (billingResult1, skuDetailsList) -> {
                        // Only a null list counts as failure here; an empty list still calls
                        // onProductsLoaded with an empty list.
                        if (skuDetailsList != null) {
                            memberMessages.clear();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                MemberMessage message = new MemberMessage();
                                message.setProduct_id(skuDetails.getSku());
                                // Maps each store product id to a server id, for example
                                // "yearly_001" to "1010"; any other product id leaves the id
                                // unset.
                                if ("weekly_001".equals(skuDetails.getSku())) {
                                    message.setId("1009");//周
                                } else if ("yearly_001".equals(skuDetails.getSku())) {
                                    message.setId("1010");//年
                                }
                                message.setPrice(skuDetails.getPrice());
                                message.setDesc("");
                                message.setTitle("");
                                memberMessages.add(message);
                            }
                            callback.onProductsLoaded(memberMessages);
                        } else {
                            callback.onQueryFailed();
                        }
                    });
                } else {
                    callback.onQueryFailed();
                    Log.e("GooglePayUtil", "onBillingSetupFinished: failed" + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing here reconnects the client.
                Log.e("GooglePayUtil", "onBillingServiceDisconnected: ");
            }
        });
    }

    public void setPendingOrderId(String pendingOrderId) {
        this.pendingOrderId = pendingOrderId;
    }

    /**
     * Needs connect to have built billingClient. For example, launchPurchase("weekly_001", false)
     * queries "weekly_001" as type "subs" and sets inAppMode to false, so a later purchase is
     * acknowledged rather than consumed.
     */
    public void launchPurchase(String productId, boolean inAppMode) {
        Logger.log("会员订单的product_id为" + productId);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        this.inAppMode = inAppMode;
        if (!inAppMode) {
            builder.setSkusList(productIds);
            builder.setType("subs");
        } else {
            builder.setSkusList(productIds);
            builder.setType("inapp");
        }
        billingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList) -> {
            // An error code, a null list or an empty list reports onVerifyFailed. A non-empty list
            // with no matching id launches nothing and calls no callback.
            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                if (skuDetailsList.size() != 0) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (productId.equals(skuDetails.getSku())) {
                            BillingFlowParams.Builder pb = BillingFlowParams.newBuilder();
                            pb.setSkuDetails(skuDetails);
                            BillingFlowParams fBuild = pb.build();
                            // The outcome of the flow arrives later in onPurchasesUpdated.
                            billingClient.launchBillingFlow(activity, fBuild);
                        }
                    }
                } else {
                    callback.onVerifyFailed();
                }
            } else {
                callback.onVerifyFailed();
            }
        });
    }

    void handlePurchase(Purchase purchase) {
        // Purchases whose getPurchaseState() is not 1 are skipped with no callback.
        if (purchase.getPurchaseState() == 1) {
            // State 1 is the Play Billing "purchased" state. Only purchases that are not yet
            // acknowledged are processed.
            if (!purchase.isAcknowledged()) {
                //内购
                if (inAppMode) {
                    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    ConsumeParams acknowledgePurchaseParams = builder.build();
                    // Consuming lets an in-app product be bought again. Verification runs whatever
                    // the consume result is, and it reads pendingOrderId when this callback fires,
                    // not when the purchase started.
                    billingClient.consumeAsync(acknowledgePurchaseParams, (billingResult, s) -> verifyPurchase(pendingOrderId, purchase.getPurchaseToken()));
                } else {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                    // Subscriptions are acknowledged rather than consumed; verification runs
                    // whatever the acknowledge result is.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> verifyPurchase(pendingOrderId, purchase.getPurchaseToken()));
                }
            } else {
                // When isAcknowledged() is true, no consume or verify happens and the flow is reported as
                // cancelled.
                callback.onPurchaseCancelled();
            }
        }
    }

    private void verifyPurchase(String orderId, String purchaseToken) {
        // This local variable hides the field, so the field is reached as
        // GooglePayHelper.this.callback below.
        NetCallback callback = new NetCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                GooglePayHelper.this.callback.onVerifySuccess();
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs before the purchase callback hears of the failure.
                super.onError(e);
                GooglePayHelper.this.callback.onVerifyFailed();
            }
        };
        HttpRequest.getGooglePayVerify(orderId, purchaseToken).subscribe(callback);
    }


    /**
     * Needs a prior connect. Afterwards launchPurchase needs connect again, because the client is
     * gone.
     */
    public void release() {
        billingClient.endConnection();
        billingClient = null;
        callback = null;
        activity = null;
    }

    /**
     * Receives the product, purchase and verification results; these calls come from billing and
     * network callbacks.
     */
    public interface PurchaseCallback {
        void onPurchaseCancelled();

        void onProductsLoaded(List<MemberMessage> memberMessages);

        void onQueryFailed();

        void onVerifySuccess();

        void onVerifyFailed();
    }
}
