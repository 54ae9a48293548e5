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

public class f {
    public interface e {
        void a(g result, h inventory);
    }

    public interface c_2 {
        void a(g result, i purchase);
    }

    public interface a_2 {
        void a(i purchase, g result);
    }

    private final Context context;
    private final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    private int purchaseRequestCode;
    private c_2 purchaseListener;

    public f(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public void a(boolean debug) {
    }

    public void a(Consumer<g> listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response = 3;
                try {
                    response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (Exception ex) {
                }
                listener.accept(new g(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) listener.accept(new g(3));
    }

    public void a(e listener) {
        new Thread(() -> {
            h inventory = new h();
            g result;
            try {
                Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int index = 0; index < data.size(); index++) {
                    if (verify(data.get(index), signatures.get(index))) {
                        i purchase = new i(data.get(index));
                        inventory.put(purchase.b(), purchase);
                    }
                }
                result = new g(owned.getInt("RESPONSE_CODE"));
            } catch (Exception ex) {
                result = new g(-1001);
            }
            g queryResult = result;
            mainHandler.post(() -> listener.a(queryResult, inventory));
        }).start();
    }

    public void a(Activity activity, String sku, int requestCode, c_2 listener) {
        try {
            Bundle buyIntent = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.a(new g(response), null);
                return;
            }
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception ex) {
            listener.a(new g(-1004), null);
        }
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        c_2 listener = purchaseListener;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.a(new g(-1005), null);
            return true;
        }
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            if (response != 0 || !verify(purchaseData, signature)) {
                listener.a(new g(response != 0 ? response : -1003), null);
            } else {
                listener.a(new g(0), new i(purchaseData));
            }
        } catch (Exception ex) {
            listener.a(new g(-1002), null);
        }
        return true;
    }

    public void a(i purchase, a_2 listener) {
        new Thread(() -> {
            g result;
            try {
                result = new g(service.consumePurchase(3, context.getPackageName(), purchase.d()));
            } catch (Exception ex) {
                result = new g(-1001);
            }
            g consumeResult = result;
            mainHandler.post(() -> listener.a(purchase, consumeResult));
        }).start();
    }

    public void a() {
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
    }

    private boolean verify(String purchaseData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception ex) {
            return false;
        }
    }
}
