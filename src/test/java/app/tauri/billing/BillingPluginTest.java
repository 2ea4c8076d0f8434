/*
 * Drives BillingPlugin's commands as the host would and checks what each Invoke settles with,
 * against the product catalog and the BillingClient's static purchase list. setUp empties that
 * list and builds a new plugin, so purchases added in one test never reach another. Every command
 * goes through call, which resets the settle counter, runs the command and asserts that exactly
 * one response arrived. The response callback stores the latest data and error in fields that the
 * assertions then read, and products and restore wrap call to pull out the answer's array.
 */
package app.tauri.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingPluginTest {
    private BillingPlugin plugin;
    private JSObject data;
    private String error;
    private int settled;

    @Before
    public void setUp() {
        BillingClient.clearPurchasesForTest();
        plugin = new BillingPlugin(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private Invoke invoke(String args) throws JSONException {
        // Reset per Invoke, so the count that call checks covers only the command just run.
        settled = 0;
        return new Invoke(new JSObject(args), (data, error) -> {
            this.data = data;
            this.error = error;
            settled++;
        });
    }

    // Runs a command as the host does and checks that it settled once.
    private void call(Consumer<Invoke> command, String args) throws JSONException {
        command.accept(invoke(args));
        // The client answers before the command returns, so settled is already final here;
        // requiring exactly one catches both a command that never answers and one that answers
        // twice.
        assertEquals(1, settled);
    }

    private JSONArray products(String ids, String productType) throws JSONException {
        call(plugin::getProducts, "{\"productIds\":" + ids + ",\"productType\":\"" + productType + "\"}");
        return data.getJSONArray("products");
    }

    private JSONArray restore(String productType) throws JSONException {
        call(plugin::restorePurchases, "{\"productType\":\"" + productType + "\"}");
        return data.getJSONArray("purchases");
    }

    private static Purchase purchase(String token, int state, String productIds) throws JSONException {
        // The purchase JSON is built by hand, and state is the raw purchaseState number stored in
        // it.
        return new Purchase("{\"productIds\":" + productIds + ",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}", "sig");
    }

    @Test
    public void getProductsGivesEachKindOfProduct() throws JSONException {
        // The "unknown" id matches no catalog product and is dropped without failing the call,
        // which leaves two products.
        JSONArray products = products("[\"coins_100\",\"welcome_gift\",\"unknown\"]", "inapp");
        assertEquals(2, products.length());
        assertEquals("$0.99", products.getJSONObject(0).getString("formattedPrice"));
        // $0.99 in micros: 0.99 × 1,000,000 = 990000.
        assertEquals(990000L, products.getJSONObject(0).getLong("priceAmountMicros"));
        // The second product has no one-time offer, so the answer has no formattedPrice key at all
        // rather than an empty value.
        assertFalse(products.getJSONObject(1).has("formattedPrice"));
        products = products("[\"premium\",\"legacy_plan\"]", "subs");
        JSONArray offers = products.getJSONObject(0).getJSONArray("subscriptionOfferDetails");
        // The first offer has one pricing phase; the second has two, a one-week phase (P1W) before
        // a one-month one (P1M), so phase order is kept.
        assertEquals(1, offers.getJSONObject(0).getJSONArray("pricingPhases").length());
        JSONArray phases = offers.getJSONObject(1).getJSONArray("pricingPhases");
        assertEquals("P1W", phases.getJSONObject(0).getString("billingPeriod"));
        assertEquals("P1M", phases.getJSONObject(1).getString("billingPeriod"));
        // A subscription product without offers gets no subscriptionOfferDetails key.
        assertFalse(products.getJSONObject(1).has("subscriptionOfferDetails"));
    }

    @Test
    public void restorePurchasesGivesTheOwnedOnesOfTheTypeWithMappedStates() throws JSONException {
        // Checked first so that the empty store after setUp gives an empty array, not an error.
        assertEquals(0, restore("inapp").length());
        BillingClient.addPurchaseForTest("inapp", purchase("purchased", 1, "[\"coins_100\",\"welcome_gift\"]"));
        BillingClient.addPurchaseForTest("inapp", purchase("pending", 2, "[\"coins_100\"]"));
        BillingClient.addPurchaseForTest("inapp", purchase("unspecified", 0, "[]"));
        // This subs purchase must not show up in the inapp restore, which is why three purchases
        // come back and not four.
        BillingClient.addPurchaseForTest("subs", purchase("sub", 1, "[\"premium\"]"));
        JSONArray purchases = restore("inapp");
        assertEquals(3, purchases.length());
        // Purchases come back in the order they were added.
        assertEquals("purchased", purchases.getJSONObject(0).getString("purchaseToken"));
        // Raw states are remapped: 1 becomes 0, 2 stays 2 and 0 becomes 1, as this and the next
        // assertions show.
        assertEquals(0, purchases.getJSONObject(0).getInt("purchaseState"));
        // productId holds only the first of a purchase's product ids, here coins_100 out of
        // [coins_100, welcome_gift].
        assertEquals("coins_100", purchases.getJSONObject(0).getString("productId"));
        assertEquals(2, purchases.getJSONObject(1).getInt("purchaseState"));
        assertEquals(1, purchases.getJSONObject(2).getInt("purchaseState"));
        // A purchase with no product ids gets an empty productId rather than an error.
        assertEquals("", purchases.getJSONObject(2).getString("productId"));
    }

    @Test
    public void consumePurchaseResolvesWithNothingAndRemovesThePurchase() throws JSONException {
        BillingClient.addPurchaseForTest("inapp", purchase("tok", 1, "[\"coins_100\"]"));
        call(plugin::consumePurchase, "{\"purchaseToken\":\"tok\"}");
        assertNull(data);
        // Consuming removes the purchase from the store, so a later restore finds none.
        assertEquals(0, restore("inapp").length());
    }

    @Test
    public void acknowledgePurchaseResolvesWithNothingAndMarksThePurchase() throws JSONException {
        BillingClient.addPurchaseForTest("subs", purchase("sub", 1, "[\"premium\"]"));
        call(plugin::acknowledgePurchase, "{\"purchaseToken\":\"sub\"}");
        assertNull(data);
        // Acknowledging marks the stored purchase, and restore then reports isAcknowledged as
        // true.
        assertTrue(restore("subs").getJSONObject(0).getBoolean("isAcknowledged"));
    }

    @Test
    public void eachCallRejectsWithItsMessage() throws JSONException {
        call(plugin::getProducts, "{\"productIds\":[],\"productType\":\"inapp\"}");
        assertEquals("Failed to fetch products: Product list is empty", error);
        // Each rejection puts a phrase for its command in front of the store's debug message; a
        // token that matches no purchase gives "Item not owned".
        call(plugin::consumePurchase, "{\"purchaseToken\":\"nobody\"}");
        assertEquals("Failed to consume purchase: Item not owned", error);
        call(plugin::acknowledgePurchase, "{\"purchaseToken\":\"nobody\"}");
        assertEquals("Failed to acknowledge purchase: Item not owned", error);
        // The store stand-in never fails a purchase query, so the handler is given the failure a real store sends.
        new BillingResponseHandler(invoke("{}")).onQueryPurchasesResponse(new BillingResult(2, "Service unavailable"), List.of());
        assertEquals("Failed to restore purchases: Service unavailable", error);
    }
}
