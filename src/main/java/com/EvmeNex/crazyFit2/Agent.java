/*
 * Acts as the Unity game's Android activity, linking it to Google sign-in with Firebase, Play
 * Billing, Play Games leaderboards and the store page, and reporting results back through
 * UnityPlayer.UnitySendMessage. onCreate builds the sign-in client and the billing client, whose
 * connection callback fills skuDetailsMap, and onStart then attempts a silent login from the
 * cached Google account. Unity calls Billing, which stores the callback class and method, first
 * recovers one unacknowledged purchase if there is one, and otherwise launches the billing flow.
 * Results arrive in onPurchasesUpdated and end in paySuccess or payError, which reuse the stored
 * callback names. The flags isServiceConnected, waitForRecover and hasCompensated and the fields
 * mCurrPayBean and mBoughtItem carry state between these steps.
 */
package com.EvmeNex.crazyFit2;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.EvmeNex.crazyFit2.Pay.BuyData;
import com.EvmeNex.crazyFit2.Pay.SalesManager;
import com.EvmeNex.crazyFit2.Pay.Security;
import com.EvmeNex.crazyFit2.adv.AdvEvent;
import com.EvmeNex.crazyFit2.utils.EvmeNexUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.galnovo.temple.crazy.run.ClassicLava.BuildConfig;
import com.galnovo.temple.crazy.run.ClassicLava.R;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so that the billing client built in initGooglePlay delivers
 * every purchase result to onPurchasesUpdated on this same activity.
 */
public class Agent
        extends UnityPlayerActivity
        implements PurchasesUpdatedListener {
    protected static final String TAG = "---Agent";
    protected static final String LOGIN_TAG = "---Login";

    GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private BillingClient billingClient;
    /**
     * Request code for the sign-in intent started in signIn; onActivityResult reacts only to
     * results that carry this code.
     */
    private static final int RC_SIGN_IN = 1000;

    /**
     * Written only by the billing setup callbacks. While it is false, doBilling refuses to pay and
     * starts a new connection instead.
     */
    private boolean isServiceConnected = false;
    /**
     * Set when queryPurchaseRecord recovers an unacknowledged order and cleared only in
     * paySuccess. While it is true, Billing turns purchases away with a toast and sends no Unity
     * reply.
     */
    boolean waitForRecover = false;

    /**
     * Passed as the key argument to Security.verifyPurchase, which checks each purchase's original
     * JSON against its signature.
     */
    String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjqutqpzyY+TxAL8LcM0v5H/uXiV5ou3WnEfFsrNUVLgnjGQO0qH0QXEKeTqP/+nt8DfqQcgelLMmBJC/EqyVeRjMSjL6uaNG5r4cX7mNs7f2eoM6c3CDwHErxsyzIZyTI70bZY2+tg6UxFmw4H8kNKz97D3/gKrXcmjeBw5fJjYJk2MCm8bzwIlrbpbLC8hv+ofLQjJXwqo0mCHF14mI+ZutkvfIo5CqIs9am8hll3W0j3rO9s8oO3jl6etXb3jmbVInvaTekgUv/TGKKmo4QqmZaZb5i5IIMGAPW5NmuixZDOXVZGGrQLE2iSbUCyFDAQwFGRokkGv43JHfeGCvqQIDAQAB";

    /**
     * Keyed by SKU string; both async queries in queryAllSkuDetails fill it and doGooglePlayPay
     * reads it. In-app and subscription results share the map, so a SKU returned by both queries
     * keeps whichever response arrived last.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    public static final int DELAY = 1000;
    /**
     * Static, so it is shared by all instances and starts at 0, which makes the first
     * isNotFastClick call pass.
     */
    private static long lastClickTime;

    ReviewManager reviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "---onCreate");
        super.onCreate(savedInstanceState);
        AdvEvent.getInstance().initAdvSdk(this, mUnityPlayer);
        EvmeNexUtil.hideNavigationBar(this);
        // Must run here rather than later, because onStart's checkLogin may reach signOut, which
        // uses mGoogleSignInClient and mAuth.
        initLogin();
        // Starts the async billing connection. Purchases only become possible after its success
        // callback has loaded the SKU details.
        initGooglePlay();
        reviewManager = ReviewManagerFactory.create(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the background, so Unity can receive a Login
        // message each time the activity becomes visible.
        checkLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The leaderboard screen started with code 9004 also returns here, but only the sign-in
        // code is handled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }



    private void initGooglePlay() {
        // enablePendingPurchases lets PENDING purchases reach handlePurchase, which shows a
        // waiting toast instead of granting them.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        ConnectGooglePlayService();
    }

    /**
     * Also called from doBilling to reconnect after a disconnect; each call registers a new
     * listener on the same client.
     */
    private void ConnectGooglePlayService() {
        /**
         * 连接GooglePlay结算服务
         */
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.e(TAG, "----连接googlePlay服务成功");
                    isServiceConnected = true;
                    // SKU details are queried only here, once the connection is ready, because
                    // querySkuDetailsAsync needs a connected client.
                    queryAllSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                Log.e(TAG, "----连接googlePlay服务失败,请重新连接");
                // Any later purchase sees this flag in doBilling and triggers
                // ConnectGooglePlayService instead of paying.
                isServiceConnected = false;
            }
        };

        billingClient.startConnection(billingClientStateListener);
    }


    private void initLogin() {
        Log.i(TAG, "这里是initLogin");
        // The same web client ID string requests both a server auth code and an ID token;
        // firebaseAuthWithPlayGames tries the auth code first and the ID token second.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).
                requestScopes(Games.SCOPE_GAMES_LITE).
                requestServerAuthCode(getString(R.string.app_web_clint_id)).
                requestIdToken(getString(R.string.app_web_clint_id)).
                build();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Turns the sign-in intent result into a Firebase login. On an ApiException it shows the
     * status code and runs a full signOut, which ends by telling Unity ActualSignOut.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.i(TAG, "这里是handleSignInResult");
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so the lines
            // that follow only run with a real account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Log.e(LOGIN_TAG, "Google Play signin success: " + account.getId());
            firebaseAuthWithPlayGames(account);

        } catch (ApiException e) {


            // The ApiException status code indicates the detailed failure reason.
            Log.w(LOGIN_TAG, "signInResult:failed code=" + e.getStatusCode());

            showToast("Login failed " + e.getStatusCode() + ", please try again later." );

            signOut("","");

        }
    }

    /**
     * Chooses which credential to try. The server auth code goes first with failSignout false, so
     * a failure can still fall back to the ID token. An ID token alone goes with failSignout true.
     * With neither, the user is signed out.
     */
    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {

        Log.d(TAG, "signInWithCredentialPlayGames:" + acct.getId());
        Log.d(TAG, "Token:" + acct.getIdToken() +" , ServerAuthCode:" + acct.getServerAuthCode());

        if(acct.getServerAuthCode() != null)
        {
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getServerAuthCode(), null); //验证后获得的认证码，使用服务器授权码，用于在服务器端交换访问令牌和刷新令牌。
            CheckFirebaseCredential(credential, acct,false);
        }
        else if(acct.getIdToken() != null)
        {
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);//验证后获得的标识token，用于在客户端上验证身份。
            CheckFirebaseCredential(credential, acct,true);
        }
        else
        {
            signOut("","");
        }


    }

    /**
     * Signs in to Firebase with the given credential unless a Firebase user already exists; in
     * that case it reports success at once. failSignout decides what a failed attempt does: true
     * signs out, while false retries once with the account's ID token and passes true, so the
     * retry cannot loop.
     */
    void CheckFirebaseCredential(final AuthCredential credential, final GoogleSignInAccount acct, final boolean failSignout)
    {
        Log.i(TAG, "开始CheckFirebaseCredential");
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(mAuth.getCurrentUser() == null) {

            // Acts as a watchdog. 3000 ms after this call, if Firebase still has no current user,
            // the whole sign-in is undone from the Timer thread. Each call schedules its own
            // timer, so the ID token retry adds a second one.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {

                    Log.i(TAG, "signInWithCredential:timeout");
                    if(mAuth.getCurrentUser() == null)
                    {
                        signOut("","");
                    }
                }
            }, 3000);

            // A null credential cannot be sent to Firebase, so it is handled like a failed login.
            if(credential == null)
            {
                signOut("","");
            }
            else
            {
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser currentUser = mAuth.getCurrentUser();
                                    // Sign in success, update UI with the signed-in user's information
                                    Log.i(TAG, "signInWithCredential:success: " + currentUser.getUid());

                                    signInAllSuccess(acct,currentUser);
                                }
                                else
                                {
                                    Log.w(TAG, "signInWithCredential:failure", task.getException());

                                    if(failSignout)
                                    {
                                        showToast("Login creldentia failed, please try again later.");
                                        signOut("","");
                                    }
                                    else
                                    {
                                        //假如非Auth code才做改变
                                        if(acct.getIdToken() != null)
                                        {
                                            // Retries with failSignout true, so a second failure
                                            // ends in signOut rather than in another retry.
                                            AuthCredential currCredential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
                                            CheckFirebaseCredential(currCredential, acct, true);
                                        }
                                        else
                                        {
                                            signOut("","");
                                        }
                                    }
                                }
                            }
                        });
            }

        }
        else
        {
            signInAllSuccess(acct,currentUser);
        }
    }


    /**
     * Unity entry point; s1 and s2 are not read. The result comes back through onActivityResult
     * with RC_SIGN_IN.
     */
    public void signIn(String s1,String s2) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Runs three steps in order, each inside the previous one's completion listener: Google
     * sign-out, then Firebase sign-out and access revocation, then the ActualSignOut message to
     * Unity's Main Camera object. The message is sent whatever the revocation result, as soon as
     * that task completes.
     */
    public void signOut(String s1,String s2) {
        Log.i(TAG, "登出账号。");
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        mAuth.signOut();
                        mGoogleSignInClient.revokeAccess().addOnCompleteListener(Agent.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                UnityPlayer.UnitySendMessage("Main Camera", "ActualSignOut", "");
                            }
                        });
                    }
                });
    }

    /**
     * Final step of every successful login path. It anchors Play Games popups to this window's
     * decor view and sends Success;<display name> to Unity, for example Success;Player.
     */
    void signInAllSuccess(GoogleSignInAccount account, FirebaseUser user)
    {
        Games.getGamesClient(this, account).setViewForPopups(this.getWindow().getDecorView());
        UnityPlayer.UnitySendMessage("Main Camera", "Login", "Success;" + user.getDisplayName());
    }


    /**
     * Silent login. With no cached Google account, Unity gets Login Fail and no sign-in screen is
     * shown; otherwise the cached account goes straight to Firebase.
     */
    private void checkLogin() {
        Log.i(TAG, "这里是checkLogin");
        GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleAccount == null) {
            Log.e(LOGIN_TAG, "false");
            UnityPlayer.UnitySendMessage("Main Camera", "Login", "Fail");
        } else {
            firebaseAuthWithPlayGames(googleAccount);
        }
    }


    /**
     * Set by Billing and read by each purchase reply in doBilling, doGooglePlayPay, paySuccess and
     * payError, so a later Billing call redirects the replies of a purchase still in progress.
     */
    String mClassName, mMethodName; //需要回调的函数名
    /**
     * Chosen in doBilling and cleared by paySuccess, payError and doBilling's failure branches.
     */
    BuyData mCurrPayBean;                  //当前购买的商品

    /*********************** 内购 ***********************/
    public void Billing(int payId, String className, String methodName) {
        // Rejects the request before mClassName and mMethodName are overwritten, so replies for
        // the order being recovered still reach the earlier callback.
        if (waitForRecover) {
            showToast("Please wait for a while.");
            return;
        }

        mClassName = className;
        mMethodName = methodName;
        doBilling(payId);
    }

    /**
     * 开启支付，最好的方式是在支付前查询是否有补单存在，最后开启真正的支付流程
     *
     * @param payId 要购买的产品的ID
     */
    private void doBilling(final int payId) {
        Log.e(TAG, "---doBilling:star");

        // A missing network and a missing billing connection both report FAILED;-3;<payId> to
        // Unity, for example FAILED;-3;7 for payId 7. Only the second case also starts a
        // reconnect.
        if (!HasNetConnection()) {
            showToast("Please check the network.");

            // 未联网,利用FAILED -3提示失败
            UnityPlayer.UnitySendMessage(mClassName, mMethodName, "FAILED;-3;" + payId);
            mCurrPayBean = null;
        } else if (!isServiceConnected) {
            Log.e(TAG, "GooglePlay service lost connection, reconnecting...");
            showToast("GooglePlay service lost connection, reconnecting...");
            UnityPlayer.UnitySendMessage(mClassName, mMethodName, "FAILED;-3;" + payId);//利用FAILED -3提示失败

            ConnectGooglePlayService();

            mCurrPayBean = null;
        } else {
            mCurrPayBean = SalesManager.getInstance().getBuyDataByPayId(payId);

            Log.e(TAG, "---doBilling:" + mCurrPayBean.toString());


            // 1、检查是否有补单，有的话，直接发奖补单
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasCompensated = false;
                    queryPurchaseRecord();

                    if (!hasCompensated) {
                        doGooglePlayPay();//2、没有补单，才真正的进行支付流程
                    } else {
                        showToast("Found and recovered a lost order.");
                    }
                }
            });
        }
    }


    /**
     * Rebuilds skuDetailsMap from scratch. The map is cleared at once and refilled by two async
     * callbacks, so until they arrive doGooglePlayPay sees it empty or partly filled.
     */
    private void queryAllSkuDetails() {
        skuDetailsMap.clear();

        // 所有谷歌商店上架的商品PayCode列表
        List<String> skuList = SalesManager.getInstance().getAllPayCodeList();

        // 使用inapp code查询内购信息
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);// inapp表示内购
        Log.i(TAG, "应该有的内购列表：" + skuList.size());
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.i(TAG, "内购商品：");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    String sku;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        sku = skuDetails.getSku();
                        skuDetailsMap.put(sku, skuDetails);
                        Log.i(TAG, skuDetails.getTitle() + ", sku=" + sku +
                                ", price=" + skuDetails.getPrice());
                    }
                }
            }
        });

        // 使用subs code查询订阅信息
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // The builder is reused with type SUBS. Querying the full pay code list under both types
        // puts each SKU under whichever type the store lists it as.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.i(TAG, "订阅商品：");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    String sku;
                    for (SkuDetails skuDetails : skuDetailsList) {
                        sku = skuDetails.getSku();
                        skuDetailsMap.put(sku, skuDetails);
                        Log.i(TAG, skuDetails.getTitle() + ", sku=" + sku +
                                ", price=" + skuDetails.getPrice());
                    }
                }
            }
        });
    }

    /**
     * 启动显示GooglePlay服务支付界面
     */
    private void doGooglePlayPay() {
        // Only SKUs already in skuDetailsMap can be bought. A missing one triggers a fresh query
        // and reports FAILED;-3;<payId>, so Unity can let the player retry later.
        if (skuDetailsMap.containsKey(mCurrPayBean.getPaycode())) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsMap.get(mCurrPayBean.getPaycode()))
                    .build();
            Log.e(TAG, "---loadingPayUI:sku=" + billingFlowParams.getSku() + ";skuType=" + billingFlowParams.getSkuType());
            // The outcome arrives later in onPurchasesUpdated, not as a return value here.
            billingClient.launchBillingFlow(this, billingFlowParams);
        } else {
            queryAllSkuDetails();
            showToast("Please try again later.");
            UnityPlayer.UnitySendMessage(mClassName, mMethodName, "FAILED;-3;" + mCurrPayBean.getPayid());//利用FAILED -3提示失败
        }
    }

    /**
     * Written by queryPurchaseRecord and read straight after it in doBilling's UI-thread runnable.
     */
    boolean hasCompensated = false;

    /**
     * Scans the cached in-app purchases. It hands the first PURCHASED, unacknowledged one to
     * handlePurchase and then locks new purchases through waitForRecover until paySuccess releases
     * the lock.
     */
    private void queryPurchaseRecord() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);


        List<Purchase> currentCompensatoryOrder = purchasesResult.getPurchasesList();

        Log.e(TAG, "---queryPurchaseRecord:CurrentCompensatoryOrderSize=" + currentCompensatoryOrder.size());
        // 只补第一笔已购买但未确认的订单
        for (Purchase order : currentCompensatoryOrder) {
            Log.e(TAG, "---quertPurchaseRecord:" + order.isAcknowledged() + ";" + order.getPurchaseState());
            if (order.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !order.isAcknowledged()) {
                Log.e(TAG, "---CurrentCompensatoryOrderInfo:sku=" + order.getSku() + "purchaseTime=" + order.getPurchaseTime());
                handlePurchase(order);
                hasCompensated = true;

                waitForRecover = true;
                break;
            }

        }
    }



    /**
     * Builds one payId;state; pair per cached subscription, with A for PURCHASED and N otherwise.
     * For example, payId 5 active and payId 6 pending give 5;A;6;N;, and no subscriptions gives an
     * empty string.
     */
    public void CheckSubscriptionState(String className, String methodName) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchasesList = result.getPurchasesList();

        String Msg="";

        for (Purchase record : purchasesList) {

            // Each SKU is mapped back through SalesManager, so Unity receives the game's payIds
            // rather than store SKUs.
            Msg += SalesManager.getInstance().getBuyDataByPayCode(record.getSku()).getPayid() + ";";

            if(record.getPurchaseState()==Purchase.PurchaseState.PURCHASED)
            {
                Msg+="A;";
            }
            else
            {
                Msg+="N;";
            }
        }

        Log.i(TAG, "订阅状态" + Msg);
        UnityPlayer.UnitySendMessage(className, methodName, Msg);

    }


    /**
     * Each Play response code maps to one kind of Unity reply. OK hands every purchase to
     * handlePurchase, USER_CANCELED sends FAILED;cancel;<payId>, and any other code, or OK with a
     * null list, sends FAILED;error;<payId>.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "---用户支付成功或挂起支付");
            if (purchases == null) {
                payError(mCurrPayBean, "error");
            } else {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e(TAG, "---用户取消支付");
            payError(mCurrPayBean, "cancel");
        } else {
            String errorMsg = "---支付结果未知: 返回码=" + billingResult.getResponseCode() + ";\n错误信息：" + billingResult.getDebugMessage();
            Log.e(TAG, errorMsg);
            payError(mCurrPayBean, "error");// Handle any other error codes.
        }
    }

    /**
     * Holds the item between consumeAsync and its callback. Only one is kept, so the callback
     * rewards whichever purchase set it last.
     */
    BuyData mBoughtItem = null;

    /**
     * Reads productId and orderId from the purchase's original JSON to find the BuyData and stamp
     * its order ID, then checks the signature. PURCHASED orders that are not yet acknowledged are
     * consumed and rewarded in the consume callback. PENDING orders only show a toast, and any
     * other state reports an error.
     */
    void handlePurchase(Purchase purchase) {
        BuyData boughtItem;
        try {
            Log.e(TAG, "---当前支付状态是：" + purchase.getPurchaseState());

            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            Log.e(TAG, "---当前商品是：" + jsonObject.getString("productId"));
            boughtItem = SalesManager.getInstance().getBuyDataByPayCode(jsonObject.getString("productId"));
            Log.e(TAG, jsonObject.getString("orderId"));
            boughtItem.setOrderid(jsonObject.getString("orderId"));
        } catch (JSONException e) {
            // A JSON parse failure ends handling here without any reply to Unity.
            e.printStackTrace();
            return;
        }

        // The signature check comes after the lookup, so the failure reply can carry the item's
        // payId.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.e(TAG, "---Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            showToast("Signature is bad. Skipping...");
            payError(boughtItem, "error");
            return;
        }

        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // Consuming rather than only acknowledging lets the same in-app product be bought
            // again.
            if (!purchase.isAcknowledged()) {
                // 消耗商品后发放奖励
                if (boughtItem != null) //如果数据存在，则发放奖励
                {
                    mBoughtItem = boughtItem;


                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {

                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {

                            Log.e(TAG, "---onConsumeResponse:" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());

                            // The reward is sent from this callback, once the consume request has
                            // been answered.
                            paySuccess(mBoughtItem);

                        }
                    };
                    billingClient.consumeAsync(consumeParams, listener);
                }
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.e(TAG, "---商品处于挂起状态");
            showToast("Waiting");
        } else {
            payError(boughtItem, "error");
        }
    }

    /**
     * Sends success;<payId> to the stored callback, for example success;7, then clears the current
     * item, the pending consumed item and the recovery lock so that Billing accepts new purchases.
     */
    public void paySuccess(BuyData buyData) {
        if (buyData == null) return;

        //将笔单丢出去了
        UnityPlayer.UnitySendMessage(mClassName, mMethodName, "success;" + buyData.getPayid());
        showToast("Pay Success");

        if (mCurrPayBean != null) {
            mCurrPayBean = null;
        }
        mBoughtItem = null;
        waitForRecover = false;
    }

    /**
     * Reports FAILED;<error>;<payId> and uses payId 0 when no item is known; for example, a cancel
     * with mCurrPayBean already null sends FAILED;cancel;0. waitForRecover is not changed here.
     */
    public void payError(BuyData buyData, String error) {
        int payid = 0;
        if (buyData != null)
            payid = buyData.getPayid();

        //将笔单丢出去了
        UnityPlayer.UnitySendMessage(mClassName, mMethodName, "FAILED;" + error + ";" + payid);

        if (mCurrPayBean != null) {
            mCurrPayBean = null;
        }
    }

    /**
     * Any IOException from the verifier counts as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "---Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /*********************** 评价游戏面板显示 ***********************/
    public void ShowReview(String className, String methodName) {
        Log.e(TAG, "---Review:start");

        try {
            // The market URI needs the package ID; an empty one returns without any reply to
            // Unity.
            String packageName = BuildConfig.APPLICATION_ID;
            if (TextUtils.isEmpty(packageName))
                return;

            //使用try catch，捕捉到异常则没有安装google商店。
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Tying the intent to the Play Store package makes startActivity throw
            // ActivityNotFoundException when that app is missing, and the catch turns this into a
            // toast.
            intent.setPackage(GOOGLE_PLAY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // One second after the store page opens, RewardResult on the EvaluateTip object is
            // called from the Timer thread, whether or not a review was written.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage("EvaluateTip", "RewardResult", "");
                }
            }, 1000);
        } catch (Exception exception) {
            showToast("Please try again later.");
        }
    }

    /*********************** 排行榜显示 ***********************/
    public void ShowLeaderboard() {
        Log.e(TAG, "显示排行榜");

        // Leaderboard calls stop silently when no Google account is cached.
        if (GoogleSignIn.getLastSignedInAccount(this) == null)
            return;

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(getString(R.string.leaderboard_run))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Request code 9004 is not among those handled in onActivityResult.
                        startActivityForResult(intent, 9004);
                    }
                });
    }

    //上传分数
    public void SubmitScore(int score) {
        Log.e(TAG, "上传分数" + score);

        if (GoogleSignIn.getLastSignedInAccount(this) == null)
            return;

        // The score is submitted without a listener, so neither success nor failure is reported.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_run), score);
    }

    public void UnityShowToast(String msg) {
        showToast(msg);
    }

    /**
     * Posts to the UI thread so that callers on billing, Timer or Unity threads can all show
     * toasts.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Agent.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //防止连续点击
    public static boolean isNotFastClick() {
        // Example: a click accepted at t=5000 ms. A call at 5800 returns false and leaves
        // lastClickTime at 5000. A call at exactly 6000 also returns false, because the test is
        // strictly greater. A call at 6001 returns true and moves lastClickTime to 6001.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > DELAY) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    public boolean HasNetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as connected, even one that cannot reach the internet.
        if (activeNetworkInfo != null) {
            Log.e(TAG, "----------------有网络");
            return true;
        } else {
            Log.e(TAG, "-------------------------无网络");
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Package name of the Play Store app, used by ShowReview to target the store intent.
     */
    private final static String GOOGLE_PLAY = "com.android.vending";
}
