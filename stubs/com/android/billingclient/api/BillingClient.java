/*
 * Stand-in for Play Billing (com.android.billingclient:billing 3.x), which no registry here serves
 * (the served 4.x and 7.x have no Purchase.getSku, which the app calls). It holds only the members
 * the app calls, and it answers unpaid: a user who opens the purchase screen leaves it without
 * paying (USER_CANCELED), and the store owns no purchases until a test calls makePurchase.
 * Like the store, it signs each purchase with the private key whose public half the app keeps.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The store's private key (PKCS#8, Base64): it signs the purchases, as Google Play does. */
    private static final String STORE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDlEq3/n+rd1q4TYd8lnoUXiH184d9hUw8GrLV2vJa4Ev02/1aYYqcfDsLzdpnP/SAMeA9afaEJcVciODJCVhJd9cAAQLmQ4ugQeUw7GD7uuzmGi3rvg/fX72AUlOx+f3BWX2UrbAziht+A1/N3jsigSU3+Sd+sqmtPvMfAm7IiCQEH9T5yJg+M+NB2ZU5UossdsC4ChAdbD1DcIOIP+JA1jOx+SFoskcPI8jJayOV8+GIBx/lLDA4Vs/9cmnHoOseaqn27osh1dE1Q3GTPI8Vw3Cl1agvBK9TAfVcAUIm+vOOJqN61tEZMhFIIU9WUu9impXz5GMlNMQ9zV0eUwus5YcTZWMFKrmVBYQQ6++HgxSOS5S4wB71XtbLCehd909RT/Dts/LC9Qlz0SOB7iC9GfHN0cGZQPRSfa7LyG2R06o5Sz1ufcCVmi9O7+DEXiK+wom2H3EkdvyJzc0GYPqMUWxuhg4hSEycJi9XvKyMvk9bkjEsu7SwdwvPr2tH5EhuZP7Q5MRaNTnAaQ8zEBC+s4gww9/qmiTdUmLCv3oNmszNEAhOyv3bYvnN9h+R3eCde/V/yvS5GODG+/VQVAMRnabIT2wRAqQqH0PRen1LSHlTKqR3jGGA5RsbX3oewPACwvqIndiUXM9XkW6UqXF2+w/odbdIJgc4nrunmbSy4sQYVn8vNQA4N/XEPpMK4kGdPOLQ/ZV4RD/uqhRvHJpDRPtpu8k6LSxyZ2/sflecsw+tm/lP750Ib52Yvb3EbdEn9jxdZT/V0Es7+1vflN1+n+WCPi5F55hZgr5PvHKslF1z79zi5yzUcUz0e1qxseSnrZOmuNyqNPeHOMwnthP/qqCRL0u17cMqXIIdqjqNAtBKiKi9wSoE+WHsu8QA2Vsw1cMd8BN/DslFY397AcWW+i0NsUz+tT3y878NndcMBLk3fu5zyEauiHsm7HoSW3DljTUYlBpUHULLCBWtAyQy7oL0Pr+HdORZbVp7GhVvlWgz3dBKFKjT1g2R+B7UDmER34EJE9jnwN67rvsUXWHvD9OZPfJ23P91BA2OU9B8JOPUMo4X8IH6+Ok3U1hvJ2k5T7W49nTPOGoNINHrwFIGfbRu5fpXGOAUfRMVtCh4nC2NrosssmuO0RLOjHLFgTVYXTGTjuubAlvwyaOvUtdsoqQ30IJCdo7TF+7bMQZ8t+rbokV31OKIG9tDTHPzHbx25HEbKPvFZB9EQYHHGvr7iVfoS1ilmP5aGfCJs/C3A6S/W4/FiSijigK8OIczBFCggzTwR2I5Kmffwr28v6SKHdPynyNZOV4KL8WsTjObI2WCelL36brDA43sPoLEk4yVUupelCBaNKjjbWm1BYTNjOtfZH7O21CZuSJJ0iQgu8DPtnBOz71fBfUNYrbTjhVCKdzvhsERApv+l4UG7VDI67D1pRdZm3Aaem4PoeDdfUMmUY+XV3f2N/M+juJUeMVcsVjsb6rd3trj5pbNTgq/2Gn+CEoBICaNv45q2X4DU09NFGOt522yyqTIYp+1ZkIZgx/JAhSLhT3ufdF0V/T5YpudL7+qC1cJVLfW=";

    /** What the store holds for one app: the purchases it owns and the clients connected to it. */
    private static final class Store {
        final List<Purchase> owned = new ArrayList<>();
        final List<String> ownedTypes = new ArrayList<>();
        final List<WeakReference<BillingClient>> clients = new ArrayList<>();
    }

    private static final Map<Context, Store> STORES = new WeakHashMap<>();
    private static int orderCount;

    private static Store storeOf(Context context) {
        synchronized (STORES) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            Store store = STORES.get(app);
            if (store == null) {
                store = new Store();
                STORES.put(app, store);
            }
            return store;
        }
    }


    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here a missing listener and a missing enablePendingPurchases call are both accepted; the
         * library's build throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final Store store = storeOf(context);
        synchronized (STORES) {
            store.clients.add(new WeakReference<>(this));
        }
        // Setup here always ends in OK on a later main-looper turn and never calls
        // onBillingServiceDisconnected, unlike the library, which binds a service and can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
        Store store = storeOf(context);
        synchronized (STORES) {
            for (int i = store.clients.size() - 1; i >= 0; i--) {
                BillingClient client = store.clients.get(i).get();
                if (client == null || client == this) {
                    store.clients.remove(i);
                }
            }
        }
    }

    /** Answers one SkuDetails per requested product id, of the requested type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        // Every requested id gets details here, even one the store doesn't list, and the JSON has
        // no price fields; the library leaves unknown ids out.
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("title", sku);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** The user leaves the store's purchase screen without paying: USER_CANCELED, no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // activity and params are not read, so no purchase screen opens, and even an unknown
        // product returns OK here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /** The purchases of the given type that the store owns for this app. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Store store = storeOf(context);
        List<Purchase> list = new ArrayList<>();
        synchronized (STORES) {
            for (int i = 0; i < store.owned.size(); i++) {
                if (store.ownedTypes.get(i).equals(skuType)) {
                    list.add(store.owned.get(i));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Store store = storeOf(context);
        boolean found = false;
        synchronized (STORES) {
            int i = indexOf(store, params.getPurchaseToken());
            if (i >= 0) {
                store.owned.remove(i);
                store.ownedTypes.remove(i);
                found = true;
            }
        }
        final int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        Store store = storeOf(context);
        boolean found = false;
        synchronized (STORES) {
            int i = indexOf(store, params.getPurchaseToken());
            if (i >= 0) {
                try {
                    JSONObject json = new JSONObject(store.owned.get(i).getOriginalJson());
                    json.put("acknowledged", true);
                    store.owned.set(i, new Purchase(json.toString(), sign(json.toString())));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                found = true;
            }
        }
        final int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result(code, ""));
            }
        });
    }

    private static int indexOf(Store store, String purchaseToken) {
        for (int i = 0; i < store.owned.size(); i++) {
            if (store.owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only tests call this. It stands for a user who pays for the product sku (of type skuType,
     * SkuType.INAPP or SkuType.SUBS) in the store's purchase screen: the store then owns a signed
     * purchase, not yet acknowledged, and tells every client of the app connected to it, as the
     * real store does after a completed purchase flow.
     */
    public static Purchase makePurchase(Context context, String sku, String skuType) {
        final Purchase purchase;
        Store store = storeOf(context);
        final List<BillingClient> clients = new ArrayList<>();
        synchronized (STORES) {
            orderCount++;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", "GPA.0000-0000-0000-" + orderCount);
                json.put("packageName", context.getPackageName());
                json.put("productId", sku);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("purchaseToken", "token-" + orderCount + "-" + sku);
                json.put("autoRenewing", SkuType.SUBS.equals(skuType));
                json.put("acknowledged", false);
                purchase = new Purchase(json.toString(), sign(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            store.owned.add(purchase);
            store.ownedTypes.add(skuType);
            for (WeakReference<BillingClient> ref : store.clients) {
                BillingClient client = ref.get();
                if (client != null && client.ready && client.listener != null) {
                    clients.add(client);
                }
            }
        }
        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BillingClient client : clients) {
                    client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                }
            }
        });
        return purchase;
    }

    private static String sign(String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(STORE_KEY, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
