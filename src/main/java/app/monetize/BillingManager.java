/*
 * Wraps a billing client created in the constructor and handles purchase updates in d: each
 * purchase is classed as purchased or pending, passed to purchaseEventSink, acknowledged in debug
 * mode, and a result dialog is then shown through dialogHost. queryDetails starts a catalog query
 * for one product type whose answer goes to SkuCatalogListener, which fills skuDetailsMap for
 * getSkuDetails. The nested request classes build POST parameter sets for the server's
 * purchase.php. purchaseEventSink must be set before d runs, since d casts and calls it directly.
 */
package app.monetize;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import es.garlelor.germanypostalcodes.R;

import app.dialogs.PurchaseDialogCallback;
import app.zipcodes.AppUtils;
import app.zipcodes.PlayBillingClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

import u1.q_2;
import u1.s_2;
import u1.u_2;
import u1.v_2;

// Entry point to the Google Play billing API: catalog queries and purchase dispatching
public class BillingManager implements u1.j_2 {
    // the host showing the "succeeded/failed" dialog after a purchase
    public interface PurchaseDialogHost {
    }

    /**
     * When true, d also acknowledges each purchase it classes as purchased.
     */
    public boolean debug;
    public RegistrationInfo logger;
    public u1.c_2 billingClient;
    /**
     * Filled by SkuCatalogListener with the value of details.b() as key; in-app and subscription
     * details share this map, so a later answer replaces an entry with the same key.
     */
    public HashMap<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    // reference to a "dialog host", the activity hosting purchase flow (responsible of showing "succeeded/failed" dialog)
    public BillingManager.PurchaseDialogHost dialogHost;
    // reference to the object expecting us to pass the purchase events to
    public PurchaseEventSink purchaseEventSink = null;

    public interface PurchaseEventSink {
        void onPurchaseUpdated(int responseCode, Purchase purchase);
    }

    /**
     * The new client receives this object, which implements the u1.j_2 callback d; userId goes
     * only into the RegistrationInfo used as logger.
     */
    public BillingManager(String userId, Context context, boolean debug) {
        this.debug = debug;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new u1.d_2(null, true, context, this);
        this.logger = new RegistrationInfo(userId, null);
    }

    public void log(String s) {

        if (this.logger != null) {
            this.logger.log(s);
        }
    }

    @Override
    public void d(u1.g_2 billingResult, List<Purchase> purchases) {
        // 1 means purchased, 3 pending and 2 failed; it holds the class of the last purchase in
        // the loop, so with purchases [purchased, pending] the dialog below shows pending.
        int resultCode;
        // Purchases are handled only when the a field of billingResult is 0 and the list is
        // non-null; otherwise the sink gets code 2 with a null purchase.
        if (billingResult.a == 0 &&
                purchases != null) {
            this.log("Incoming purchases: " + purchases.size());
            // Starting at 2 means an empty purchase list ends with the failure dialog.
            resultCode = 2;
            for (Purchase purchase : purchases) {
                // A missing purchaseState reads as 1; every state except 4 counts as purchased,
                // and 4 counts as pending.
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    resultCode = 1;
                } else {
                    resultCode = 3;
                }

                if (resultCode == 1) {
                    this.log(String.format("*** SKU %s is purchased", purchase.a().get(0)));
                    ((PlayBillingClient.PurchaseListener) this.purchaseEventSink).onPurchaseUpdated(1, purchase);
                    // Acknowledgement runs only in debug mode.
                    if (this.debug) {
                        JSONObject jsonPurchase = purchase.c;
                        // Reads "token" first and falls back to "purchaseToken"; when both are
                        // missing the result is an empty string, which the isEmpty branch below
                        // rejects.
                        String token = jsonPurchase.optString("token", jsonPurchase.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        u1.a_2 params = new u1.a_2();
                        params.a = token;
                        // The outcome is only logged; it does not change resultCode or the dialog.
                        u1.b_2 listener = new u1.b_2() {
                            @Override
                            public void a(u1.g_2 billingResult) {
                                log("Google Play response on acknowledgement: " + billingResult.toString());
                            }
                        };

                        u1.c_2 billingClient = this.billingClient;

                        // Acknowledge the purchase

                        u1.b_2 acknowledgePurchaseResponseListener = listener;

                        u1.d_2 clientImpl = (u1.d_2) billingClient;
                        u1.g_2 result;
                        Future task;
                        // Each branch that starts no task calls the listener at once with a fixed
                        // q_2 result, so no acknowledgement is attempted in those cases.
                        if (!clientImpl.a()) {
                            result = q_2.m;
                            acknowledgePurchaseResponseListener.a(result);
                        } else if (TextUtils.isEmpty(params.a)) {
                            t3.a_2.f("BillingClient", "Please provide a valid purchase token.");
                            result = q_2.j;
                            acknowledgePurchaseResponseListener.a(result);
                        } else if (!clientImpl.k) {
                            result = q_2.b;
                            acknowledgePurchaseResponseListener.a(result);
                        } else {
                            // Passes the l_2 request, 30000L and a u_2 wrapper around the same
                            // listener to e; when e returns null, the result of d() is reported to
                            // the listener instead.
                            task = clientImpl.e(new u1.l_2(clientImpl, params, acknowledgePurchaseResponseListener), 30000L, new u1.u_2(acknowledgePurchaseResponseListener), clientImpl.b());
                            if (task == null) {
                                result = clientImpl.d();
                                acknowledgePurchaseResponseListener.a(result);
                            }

                        }

                    }
                } else {
                    this.log(String.format("*** SKU %s is pending/unspecified", purchase.a().get(0)));
                    ((PlayBillingClient.PurchaseListener) this.purchaseEventSink).onPurchaseUpdated(3, purchase);
                }
            }
        } else {
            // failed or cancelled purchase
            ((PlayBillingClient.PurchaseListener) this.purchaseEventSink).onPurchaseUpdated(2, null);
            resultCode = 2;
        }

        // Runs only when dialogHost is set; resultCode 1 picks the success strings, 3 the pending
        // strings, and any other value the failure strings.
        if (this.dialogHost != null) {
            // dialogHost must be a PurchaseDialogCallback whose client is a PlayBillingClient and
            // whose activity is an Activity; all texts come from getLocalizedString for that
            // activity.
            PurchaseDialogCallback callback = (PurchaseDialogCallback) this.dialogHost;
            PlayBillingClient client = (PlayBillingClient) callback.client;
            Activity activity = (Activity) callback.activity;
            String title;
            int messageId;
            if (resultCode == 1) {
                title = client.getLocalizedString(activity, R.string.purchase_successful_title);
                messageId = R.string.purchase_successful;
            } else if (resultCode == 3) {
                title = client.getLocalizedString(activity, R.string.purchase_pending_title);
                messageId = R.string.purchase_pending;
            } else {
                title = client.getLocalizedString(activity, R.string.purchase_failed_title);
                messageId = R.string.purchase_failed;
            }
            String message = client.getLocalizedString(activity, messageId);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setIcon(R.drawable.logo);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(message);
            // A null click listener means the button only closes the dialog.
            dialogBuilder.setPositiveButton(client.getLocalizedString(activity, R.string.okay), null);
            dialogBuilder.show();
        }
    }

    // Query SKU details for a particular SKU based on type
    public static void queryDetails(BillingManager manager, String type, List innerSkuList) {

        // Add SKU details to the final catalog
        ArrayList skuList = new ArrayList(innerSkuList);

        // Construct a query SKU details request, set the SKUs and type.
        u1.c_2 billingClient = manager.billingClient;

        // This listener gets the answer on every path: from the started task, or directly at the
        // end of this method with a null list.
        u1.k_2 listener = new SkuCatalogListener(manager, type);

        u1.d_2 clientImpl = (u1.d_2) billingClient;
        u1.g_2 errorResult;
        Future future;
        // When a() is false or the type is empty, the error result goes straight to
        // SkuCatalogListener, which logs it and still starts the purchase history query.
        if (!clientImpl.a()) {
            errorResult = q_2.m;
        } else if (TextUtils.isEmpty(type)) {
            t3.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            errorResult = q_2.f;
        } else {
            ArrayList skuParams = new ArrayList();

            // An empty or null SKU throws before any request starts, so ["premium", ""] aborts the
            // whole query for this type.
            for (String sku : (ArrayList<String>) skuList) {
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }

                skuParams.add(new s_2(sku));
            }

            u1.k_2 stringExtra = listener;
            future = clientImpl.e(new v_2(clientImpl, type, skuParams, stringExtra), 30000L, new u_2(stringExtra), clientImpl.b());
            // A started task returns here so the direct error call at the end is skipped.
            if (future != null) {
                return;
            }

            errorResult = clientImpl.d();
        }

        u1.k_2 stringExtra = listener;
        stringExtra.a(errorResult, null);
    }

    /**
     * Returns null when the SKU is not in the map, for example before its catalog answer has
     * arrived.
     */
    public SkuDetails getSkuDetails(String sku) {
        if (this.skuDetailsMap == null) {
            return null;
        }

        return this.skuDetailsMap.containsKey(sku) ? this.skuDetailsMap.get(sku) : null;
    }

    /**
     * Base for backend requests: the HttpRequester gets method 1, which it sends as POST since
     * only 2 means GET, no logger and no URL encoding; subclasses set url and the cmd parameter.
     */
    public static abstract class PurchaseRequest {
        public HttpRequester request;

        public PurchaseRequest(String mainProductSKU, String userId, String purchaseToken) {

            // Request to the backend, sent by POST
            this.request = new HttpRequester(1, null, false);
            this.request.params.put("purchToken", purchaseToken);
            this.request.params.put("sku",mainProductSKU);
            // The user id is sent under the key prod.
            this.request.params.put("prod", userId);

        }

        public interface PurchaseCallback {
            void onResponse(String response);
        }
    }

    public static class PurchaseVerification extends PurchaseRequest {

        public PurchaseVerification(String mainProductSKU, String userId, String purchToken) {
            super(mainProductSKU, userId, purchToken);

            // Both subclasses post to purchase.php on the configured server; only cmd tells verify
            // and register apart.
            this.request.url = AppUtils.config.getServerUrl() + "purchase.php";
            this.request.params.put("cmd", "verify");
        }

    }

    public static class PurchaseRegistration extends PurchaseRequest {
        public PurchaseRegistration(Purchase purchaseInfo, String userId) {
            // The SKU is the first entry of a(), and the token is read the same way as in d,
            // "token" before "purchaseToken".
            super((String) purchaseInfo.a().get(0), userId,
                    purchaseInfo.c.optString("token", purchaseInfo.c.optString("purchaseToken")));

            this.request.url = AppUtils.config.getServerUrl() + "purchase.php";
            this.request.params.put("cmd", "register");

            // An absent orderId is sent as an empty string.
            String orderId = purchaseInfo.c.optString("orderId");
            this.request.params.put("orderId", orderId);
        }
    }

}
