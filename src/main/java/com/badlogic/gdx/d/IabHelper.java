/*
 * Talks to the Play Store billing service through its bound interface. startSetup binds and
 * reports whether in-app billing is supported. The query, purchase and consume calls all use the
 * bound service, so they work only after that connection. Inventory queries and consumption run on
 * new threads and deliver their results on the main thread. Purchases finish through an activity
 * result, which the activity must pass to handleActivityResult. Purchase data is accepted only
 * when its signature verifies against the public key.
 */
package com.badlogic.gdx.d;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.Base64;

import com.android.vending.billing.*;

import java.security.*;
import java.security.spec.*;
import java.util.ArrayList;
import java.util.function.Consumer;

public class IabHelper {
    public interface InventoryListener {
        void onInventoryQueried(IabResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Request code and listener of the single purchase in flight; a second launch overwrites the
     * first.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean debug) {
    }

    public void startSetup(Consumer<IabResult> listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Kept if the support check throws, so the listener still gets a failure result
                // instead of none.
                int response = 3;
                try {
                    response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (Exception ex) {
                }
                listener.accept(new IabResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, each later call that uses the service fails on null and
                // reports its own failure code.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding is refused, the listener is called at once with response 3; otherwise it is
        // called from onServiceConnected.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) listener.accept(new IabResult(3));
    }

    public void queryInventoryAsync(InventoryListener listener) {
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result;
            try {
                Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signature lists are matched by position. Entries whose signature fails
                // are left out of the inventory without failing the query.
                for (int index = 0; index < data.size(); index++) {
                    if (verify(data.get(index), signatures.get(index))) {
                        Purchase purchase = new Purchase(data.get(index));
                        // Keyed by SKU, so a later record for the same SKU replaces an earlier
                        // one.
                        inventory.put(purchase.getSku(), purchase);
                    }
                }
                result = new IabResult(owned.getInt("RESPONSE_CODE"));
            } catch (Exception ex) {
                // Any exception, including a null service before setup, gives -1001 together with
                // whatever inventory was built so far.
                result = new IabResult(-1001);
            }
            IabResult queryResult = result;
            mainHandler.post(() -> listener.onInventoryQueried(queryResult, inventory));
        }).start();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
        try {
            Bundle buyIntent = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
            int response = buyIntent.getInt("RESPONSE_CODE");
            // A non-zero response means no flow is started; the listener hears it at once and no
            // activity result is awaited.
            if (response != 0) {
                listener.onPurchaseFinished(new IabResult(response), null);
                return;
            }
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception ex) {
            listener.onPurchaseFinished(new IabResult(-1004), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for results that belong to other requests, so the activity can handle them
        // itself.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        PurchaseListener listener = purchaseListener;
        // Cleared before reporting so each purchase is answered once; a repeated result for the
        // same code returns false.
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPurchaseFinished(new IabResult(-1005), null);
            return true;
        }
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // For example, data "{}" with a signature that does not verify gives -1003, and a
            // response of 6 is passed through as 6. Only response 0 with a valid signature reaches
            // the Purchase constructor, whose JSON errors give -1002.
            if (response != 0 || !verify(purchaseData, signature)) {
                listener.onPurchaseFinished(new IabResult(response != 0 ? response : -1003), null);
            } else {
                listener.onPurchaseFinished(new IabResult(0), new Purchase(purchaseData));
            }
        } catch (Exception ex) {
            listener.onPurchaseFinished(new IabResult(-1002), null);
        }
        return true;
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        new Thread(() -> {
            IabResult result;
            try {
                result = new IabResult(service.consumePurchase(3, context.getPackageName(), purchase.getToken()));
            } catch (Exception ex) {
                result = new IabResult(-1001);
            }
            IabResult consumeResult = result;
            mainHandler.post(() -> listener.onConsumeFinished(purchase, consumeResult));
        }).start();
    }

    public void dispose() {
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
    }

    private boolean verify(String purchaseData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            // The key is Base64-encoded X.509 public key bytes, and the signature is checked as
            // SHA-1 with RSA over the raw purchase JSON bytes.
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception ex) {
            // Any failure, such as a null data or signature string or an undecodable key, counts
            // as not verified.
            return false;
        }
    }
}
