// Stand-in for the app-store billing service, which can't be had here: it answers unpaid.
package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Billing {
    private static final Set<String> sPurchased = new HashSet<>();

    public interface PurchaseListener {
        void onPurchaseResult(String sku, boolean purchased);
    }

    // True only for a sku recorded by a test.
    public static synchronized boolean isPurchased(String sku) {
        return sPurchased.contains(sku);
    }

    // Nothing can be bought here: the answer is whether the sku was already recorded, so unpaid.
    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseResult(sku, isPurchased(sku));
    }

    // For tests only: nothing in src/main may call it.
    public static synchronized void recordPurchase(String sku) {
        sPurchased.add(sku);
    }
}
