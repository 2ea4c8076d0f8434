// Stand-in for Play Billing's BillingClient: the Play Store's billing service can't run here, so it plays the store
// itself. Products come from a catalog, the JSON file named by the system property billing.catalog
// (stubs/billing-catalog.json by default). The store starts with no purchases, so it answers unpaid: only a test's
// own call adds one. Each call answers its listener before it returns. Its builder is itself.
package com.android.billingclient.api;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingClient {
    // Each purchase that the store holds, with its product type.
    private static final Map<Purchase, String> purchases = new LinkedHashMap<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    /**
     * Returns this stub with nothing more set. In Play Billing the real build throws when no
     * purchases-updated listener was given, and real calls made before startConnection completes
     * answer SERVICE_DISCONNECTED; this stub needs neither.
     */
    public BillingClient build() {
        return this;
    }

    public static void addPurchaseForTest(String productType, Purchase purchase) {
        purchases.put(purchase, productType);
    }

    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (params.productList.isEmpty()) {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Product list is empty"), new QueryProductDetailsResult(found));
            return;
        }
        JSONArray catalog = readCatalog();
        for (int i = 0; i < catalog.length(); i++) {
            ProductDetails details = new ProductDetails(catalog.optJSONObject(i));
            if (params.productList.stream().anyMatch(product -> details.getProductId().equals(product.productId)
                    && details.getProductType().equals(product.productType))) {
                found.add(details);
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases.entrySet().stream()
                .filter(owned -> owned.getValue().equals(params.productType)).map(Map.Entry::getKey).collect(Collectors.toList()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = find(params.purchaseToken);
        purchases.remove(purchase);
        listener.onConsumeResponse(ownedResult(purchase), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledge();
        }
        listener.onAcknowledgePurchaseResponse(ownedResult(purchase));
    }

    private static Purchase find(String purchaseToken) {
        return purchases.keySet().stream().filter(purchase -> purchase.getPurchaseToken().equals(purchaseToken))
                .findFirst().orElse(null);
    }

    private static BillingResult ownedResult(Purchase purchase) {
        return purchase != null ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private static JSONArray readCatalog() {
        try {
            return new JSONArray(Files.readString(Paths.get(System.getProperty("billing.catalog", "stubs/billing-catalog.json"))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the billing catalog", e);
        }
    }
}
