/*
 * Turns Google Play Billing callbacks into results for one plugin call. Each of the four listener
 * methods checks whether the BillingResult code is OK, then either resolves the stored Invoke or
 * rejects it with an operation-specific prefix followed by the billing debug message.
 * Product-detail and purchase queries resolve with a JSON payload built from the library objects.
 * Acknowledge and consume resolve with no data. A handler holds nothing but the Invoke it was
 * built with, so whichever callback the billing client delivers to it settles that one call.
 */
package app.tauri.billing;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class BillingResponseHandler
        implements PurchasesResponseListener,
        ProductDetailsResponseListener,
        ConsumeResponseListener,
        AcknowledgePurchaseResponseListener {
  /**
   * The pending plugin call settled by every callback; no other state is kept between callbacks.
   */
  public final Invoke invoke;

  public BillingResponseHandler(Invoke invoke) {
    this.invoke = invoke;
  }

  @Override
  public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    // checkNotNullParameter throws before any response code is read, so a null result never
    // reaches the Invoke as a resolve or a reject.
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      invoke.resolve();
    } else {
      invoke.reject("Failed to acknowledge purchase: " + billingResult.getDebugMessage());
    }
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    // The token is only null-checked, and resolve() carries no payload, so the caller does not get
    // the consumed token back.
    Intrinsics.checkNotNullParameter(purchaseToken, "<unused var>");
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      invoke.resolve();
    } else {
      invoke.reject("Failed to consume purchase: " + billingResult.getDebugMessage());
    }
  }

  @Override
  public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
    ArrayList products;
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    Intrinsics.checkNotNullParameter(queryProductDetailsResult, "productDetailsResult");
    // On OK the response is {"products": [...]}, with one object per ProductDetails in the order
    // the library returned them.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      JSObject response = new JSObject();
      // The library may return no list here; that case skips the loop and passes null to the
      // JSONArray below.
      List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
      if (productDetailsList != null) {
        ArrayList productList = new ArrayList(productDetailsList.size());
        for (ProductDetails productDetails : productDetailsList) {
          JSObject productJson = new JSObject();
          productJson.put("productId", productDetails.getProductId());
          productJson.put("title", productDetails.getTitle());
          productJson.put("description", productDetails.getDescription());
          productJson.put("productType", productDetails.getProductType());
          // Subscriptions report prices per offer and phase, while every other product type
          // reports one flat price on the product object itself.
          if (Intrinsics.areEqual(productDetails.getProductType(), BillingClient.ProductType.SUBS)) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
            // A subscription with a null or empty offer list gets no "subscriptionOfferDetails"
            // key at all, rather than an empty array.
            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
              ArrayList offers = new ArrayList(subscriptionOfferDetails.size());
              for (ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferDetails) {
                JSObject offerJson = new JSObject();
                offerJson.put("offerToken", offer.getOfferToken());
                offerJson.put("basePlanId", offer.getBasePlanId());
                offerJson.put("offerId", offer.getOfferId());
                // Phases keep the library's order, so a trial phase followed by a recurring phase
                // stays in that sequence in the JSON.
                List<ProductDetails.PricingPhase> pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();
                Intrinsics.checkNotNullExpressionValue(pricingPhaseList, "getPricingPhaseList(...)");
                ArrayList phases = new ArrayList(pricingPhaseList.size());
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                  JSObject phaseJson = new JSObject();
                  phaseJson.put("formattedPrice", pricingPhase.getFormattedPrice());
                  phaseJson.put("priceCurrencyCode", pricingPhase.getPriceCurrencyCode());
                  // Micros are the price times 1,000,000, so 4.99 arrives as 4990000; it is passed
                  // as a long so no rounding happens here.
                  phaseJson.put("priceAmountMicros", pricingPhase.getPriceAmountMicros());
                  phaseJson.put("billingPeriod", pricingPhase.getBillingPeriod());
                  phaseJson.put("billingCycleCount", pricingPhase.getBillingCycleCount());
                  phaseJson.put("recurrenceMode", pricingPhase.getRecurrenceMode());
                  phases.add(phaseJson);
                }
                offerJson.put("pricingPhases", new JSONArray(phases));
                offers.add(offerJson);
              }
              productJson.put("subscriptionOfferDetails", new JSONArray(offers));
            }
          } else {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            // Without one-time offer details the three price keys are simply absent, and the
            // product object still carries id, title, description and type.
            if (oneTimePurchaseOfferDetails != null) {
              productJson.put("formattedPrice", oneTimePurchaseOfferDetails.getFormattedPrice());
              productJson.put("priceCurrencyCode", oneTimePurchaseOfferDetails.getPriceCurrencyCode());
              productJson.put("priceAmountMicros", oneTimePurchaseOfferDetails.getPriceAmountMicros());
            }
          }
          productList.add(productJson);
        }
        products = productList;
      } else {
        products = null;
      }
      response.put("products", new JSONArray(products));
      invoke.resolve(response);
      return;
    }
    // Any non-OK code, including a user or network error, rejects the whole query; no partial
    // product list is sent.
    invoke.reject("Failed to fetch products: " + billingResult.getDebugMessage());
  }

  @Override
  public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
    Intrinsics.checkNotNullParameter(purchases, "purchases");
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
      // On OK the response is {"purchases": [...]}, with one object per purchase; an empty
      // purchase list resolves with an empty array.
      ArrayList purchaseList = new ArrayList(purchases.size());
      for (Purchase purchase : purchases) {
        JSObject purchaseJson = new JSObject();
        purchaseJson.put("orderId", purchase.getOrderId());
        purchaseJson.put("packageName", purchase.getPackageName());
        List<String> products = purchase.getProducts();
        Intrinsics.checkNotNullExpressionValue(products, "getProducts(...)");
        // Only the first product of a purchase is reported. An empty product list gives "" instead
        // of null, so "productId" is always a string.
        String productId = CollectionsKt.firstOrNull(products);
        if (productId == null) {
          productId = "";
        }
        purchaseJson.put("productId", productId);
        purchaseJson.put("purchaseTime", purchase.getPurchaseTime());
        purchaseJson.put("purchaseToken", purchase.getPurchaseToken());
        int purchaseState = purchase.getPurchaseState();
        // Maps PURCHASED (1) to 0, PENDING (2) to 2 and anything else to 1.
        purchaseJson.put("purchaseState", purchaseState != Purchase.PurchaseState.PURCHASED ? purchaseState != Purchase.PurchaseState.PENDING ? 1 : 2 : 0);
        purchaseJson.put("isAutoRenewing", purchase.isAutoRenewing());
        purchaseJson.put("isAcknowledged", purchase.isAcknowledged());
        purchaseJson.put("originalJson", purchase.getOriginalJson());
        purchaseJson.put("signature", purchase.getSignature());
        purchaseList.add(purchaseJson);
      }
      JSObject response = new JSObject();
      response.put("purchases", new JSONArray(purchaseList));
      invoke.resolve(response);
      return;
    }
    // The rejection text says "restore" because this query is the one that answers restore
    // requests.
    invoke.reject("Failed to restore purchases: " + billingResult.getDebugMessage());
  }
}
