// Stand-in for the Play Store's billing service, answering unpaid: nothing owned, bought or consumed.
package com.android.vending.billing;

import android.app.*;
import android.content.*;
import android.os.*;

import java.util.*;

public class PlayStoreBilling extends IInAppBillingService.Stub {
    private final Context context;

    public PlayStoreBilling(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        // Only BUY_INTENT; the Play Store also sends RESPONSE_CODE.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        // Always empty lists, without the RESPONSE_CODE and INAPP_PURCHASE_ITEM_LIST the Play
        // Store sends.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }
}
