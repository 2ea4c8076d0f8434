/*
 * Exposes four Play Billing operations to the Tauri host as commands: product lookup, listing
 * owned purchases, consuming and acknowledging. Each command reads its JSON args from the Invoke,
 * builds the matching Play Billing params and passes a new BillingResponseHandler bound to that
 * Invoke as the listener, so the answer settles the command that asked for it. A command method
 * returns once its request is sent, and the Invoke settles when the client calls back. All four
 * commands share the one BillingClient made in the constructor.
 */
package app.tauri.billing;

import android.app.Activity;

import app.tauri.plugin.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The plugin that the Tauri host calls. Each command asks Play Billing and hands the answer to a
 * BillingResponseHandler, which settles the command's Invoke.
 */
public class BillingPlugin extends Plugin {
  private final BillingClient billingClient;

  public BillingPlugin(Activity activity) {
    super(activity);
    billingClient = BillingClient.newBuilder(activity).build();
  }

  // Args: {"productIds": [...], "productType": "inapp" or "subs"}.
  @Command
  public void getProducts(Invoke invoke) {
    JSObject args = invoke.getArgs();
    // productIds is required: optJSONArray gives null when the key is absent or not an array, and
    // the loop's length() call then throws before any answer is sent.
    JSONArray productIds = args.optJSONArray("productIds");
    // optString gives an empty string for a missing key. One type applies to every id in the call,
    // so in-app and subscription ids need separate calls.
    String productType = args.optString("productType");
    List<QueryProductDetailsParams.Product> products = new ArrayList<>();
    for (int i = 0; i < productIds.length(); i++) {
      products.add(QueryProductDetailsParams.Product.newBuilder()
              .setProductId(productIds.optString(i))
              .setProductType(productType)
              .build());
    }
    billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            new BillingResponseHandler(invoke));
  }

  // Args: {"productType": "inapp" or "subs"}.
  @Command
  public void restorePurchases(Invoke invoke) {
    // Only purchases of the one given type are listed, so restoring both kinds takes two calls.
    billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(invoke.getArgs().optString("productType")).build(),
            new BillingResponseHandler(invoke));
  }

  // Args: {"purchaseToken": ...}.
  @Command
  public void consumePurchase(Invoke invoke) {
    // Consume and acknowledge take only the purchase token, and the tests show both resolving with
    // no data on success.
    billingClient.consumeAsync(
            ConsumeParams.newBuilder().setPurchaseToken(invoke.getArgs().optString("purchaseToken")).build(),
            new BillingResponseHandler(invoke));
  }

  // Args: {"purchaseToken": ...}.
  @Command
  public void acknowledgePurchase(Invoke invoke) {
    billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(invoke.getArgs().optString("purchaseToken")).build(),
            new BillingResponseHandler(invoke));
  }
}
