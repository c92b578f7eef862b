package com.EvmeNex.crazyFit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.EvmeNex.crazyFit2.Pay.SalesManager;
import com.EvmeNex.crazyFit2.Pay.Security;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.OwnedPurchases;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Base64;

/** Buying, subscription state and the catalogue. */
public class PurchaseTest extends AppTest {
    @After
    public void ownNothing() {
        // OWNED is a static map that lives for the whole JVM, so it is emptied after every test.
        OwnedPurchases.clear();
    }

    /**
     * Builds Play-style purchase JSON whose token is "token-" plus the product id, so each
     * product's purchase has its own token for consumeAsync to match. The signature is a fixed
     * string that the test below expects to fail verification.
     */
    private static Purchase purchase(String productId, int state) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"token-" + productId
                + "\",\"purchaseTime\":1,\"purchaseState\":" + state + ",\"acknowledged\":false}", "c2lnbmF0dXJl");
    }

    @Test
    public void theStoreAnswersUnpaid() {
        Agent agent = startAgent();
        agent.Billing(10, "Shop", "OnPay");
        AppStart.idle(Duration.ZERO);
        assertTrue(replies().contains("Shop.OnPay(FAILED;cancel;10)"));
    }

    @Test
    public void offlineBillingFails() {
        Agent agent = startAgent();
        goOffline();
        agent.Billing(10, "Shop", "OnPay");
        // Offline, the failure with -3 is already there without idling the looper.
        assertTrue(replies().contains("Shop.OnPay(FAILED;-3;10)"));
    }

    @Test
    public void lostOrderIsRecoveredFirstAndItsForeignSignatureFails() throws Exception {
        OwnedPurchases.own(BillingClient.SkuType.INAPP, purchase("crazy_run_no_ads", Purchase.PurchaseState.PURCHASED));
        Agent agent = startAgent();
        agent.Billing(10, "Shop", "OnPay");
        AppStart.idle(Duration.ZERO);
        // The owned no-ads purchase is handled before the new order and reported as an error for
        // pay id 100. The cancel reply for 10 never comes.
        assertTrue(replies().contains("Shop.OnPay(FAILED;error;100)"));
        assertFalse(replies().contains("Shop.OnPay(FAILED;cancel;10)"));
    }

    @Test
    public void subscriptionState() throws Exception {
        Agent agent = startAgent();
        // With nothing owned, the reply has an empty argument.
        agent.CheckSubscriptionState("Shop", "OnSubs");
        OwnedPurchases.own(BillingClient.SkuType.SUBS, purchase("crazytemplerun_vip", Purchase.PurchaseState.PURCHASED));
        OwnedPurchases.own(BillingClient.SkuType.SUBS, purchase("crazy_run_no_ads", Purchase.PurchaseState.PENDING));
        agent.CheckSubscriptionState("Shop", "OnSubs");
        assertTrue(replies().contains("Shop.OnSubs()"));
        // Each owned subscription adds its pay id and a state letter, each followed by ';': the
        // purchased VIP (1000) gives A and the pending no-ads (100) gives N.
        assertTrue(replies().contains("Shop.OnSubs(1000;A;100;N;)"));
    }

    @Test
    public void catalogueLookups() {
        SalesManager sales = SalesManager.getInstance();
        assertEquals("crazytemplerun_vip", sales.getBuyDataByPayId(1000).getPaycode());
        assertEquals(21, sales.getBuyDataByPayCode("crazy_run_diamonds_7500").getPayid());
        // Ids and codes that are not in the catalogue give null rather than throwing.
        assertNull(sales.getBuyDataByPayId(7));
        assertNull(sales.getBuyDataByPayCode("unknown"));
        assertEquals(9, sales.getAllPayCodeList().size());
    }

    @Test
    public void securityChecksThePlaySignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"productId\":\"crazy_run_golds_2500\",\"orderId\":\"GPA.2\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(Security.verifyPurchase(publicKey, json, signature));
        // Changing the signed text by one digit makes the same signature fail.
        assertFalse(Security.verifyPurchase(publicKey, json.replace("2500", "25000"), signature));
        // An empty signature is rejected by the empty-input check before any key work.
        assertFalse(Security.verifyPurchase(publicKey, json, ""));
        // Text that decodes as base64 but is not an X.509 key throws IOException instead of
        // returning false.
        assertThrows(IOException.class, () -> Security.verifyPurchase("bm90IGEga2V5", json, signature));
    }
}
