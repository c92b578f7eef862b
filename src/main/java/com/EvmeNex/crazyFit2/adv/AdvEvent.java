/*
 * Singleton that lets the Unity game drive Google Mobile Ads and report ad statistics. initAdvSdk
 * must run first: it stores the Activity, starts the SDK and begins loading one interstitial and
 * five rewarded ads, and every later UI call goes through that Activity. Unity then sends event
 * ids to distributeEvent, which works on the UI thread. Rewarded load results go back to Unity
 * through UnitySendMessage, but only after SyncVideoLoadState has turned canSync on. A failed
 * rewarded load retries after a delay that keeps growing. The static statistics methods post form
 * data to ADV_STATIS_URL on new threads.
 */
package com.EvmeNex.crazyFit2.adv;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EvmeNex.crazyFit2.utils.HttpUtils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdvEvent {
    public static final String TAG="---AdvEvent";
    public static boolean TestID=false;
    // The system property adv.statis.url points the statistics at another server (README).
    private static final String ADV_STATIS_URL=System.getProperty("adv.statis.url","http://analytics.example/baobao/1.0/prd/index.php");
    /**
     * Sent as partnerid in both the ad and the login statistics posts.
     */
    private static final String PARTNER_ID="154";
    private static final AdvEvent _instance=new AdvEvent();
    /**
     * Static and shared by both statistics methods; sendLoginStatis sets it, and sendAdvStatis
     * reads it when its thread runs.
     */
    public static String deviceId="";
    private Activity mActivity;
    private UnityPlayer unityPlayer;

    private AdvEvent(){}

    public static AdvEvent getInstance(){
        return _instance;
    }

    //Banner
    private ViewGroup vGroup;
    //插屏广告
    private InterstitialAd mInterstitialAd;
    boolean isDebug=false;

    /**
     * One counter shared by all five rewarded slots, and nothing in this class resets it.
     */
    int failTimes=0;
    //错误处理,加载失败后的重试延迟
    int getDelayTime(){
        // The delay grows with every failure from any slot: the first gives 12345 ms, the second
        // 24690, the third 37035.
        failTimes++;
        return failTimes * 12345;
    }

    /**
     * 初始化广告SDK
     * @param activity
     * @param unityPlayer
     */
    public void initAdvSdk(Activity activity,UnityPlayer unityPlayer){
        mActivity=activity;
        this.unityPlayer=unityPlayer;
        initGoogleAD();
        DisplayMetrics dm=new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        vGroup=new FrameLayout(mActivity);
    }

    //检查事件id是否正确
    private final String[] eventIdArray={"banner", "closeBanner", "interstitial", "rewardVideo"};
    /**
     * Needs an exact, case-sensitive match against eventIdArray; a null id returns false because
     * equals(null) is false.
     */
    public boolean hasEventId(String eventId){
        for(String e:eventIdArray)
            if(e.equals(eventId)) return true;
        return false;
    }

    public void distributeEvent(String eventId,String eventData){
        Log.e(TAG,"distributeEvent: eventId="+eventId);
        // Ad loading and showing run on the UI thread, so this call returns before the event is
        // handled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                    // "closeBanner" and "banner" only log here; neither one shows or removes a
                    // banner.
                    case "closeBanner":
                        break;
                    case "banner":
                        Log.i(TAG, "数据是:" + eventData);
                        break;
                    case "interstitial":
                        //插屏广告
                        showInterstitialAdvGoogle();
                        break;
                    case "rewardVideo":
                        ShowRewardADV(eventData);
                        break;
                    default:
                        Log.e(TAG, "distributeEvent: eventId not exist");
                        break;
                }//sw
            }//run
        });
    }
    /****************************
     * Google广告平台的广告
     ******************************/
    private final RewardedAd[] rewardedAd = new RewardedAd[5];
    /**
     * Indexed by ad id, in step with rewardedAd; the ids 0 to 4 passed from initGoogleAD and from
     * Unity pick from this table.
     */
    private final String[] RewardedUnitId={"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_0"
                                          ,"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_1"
                                          ,"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_2"
                                          ,"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_3"
                                          ,"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_UNIT_4"};
    private AdView mAdView;

    public void initGoogleAD() {
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Must be created before the first show request, because showInterstitialAdvGoogle reads
        // this field.
        mInterstitialAd = new InterstitialAd(mActivity);
        initInterstitialAd();

        //初始化奖励广告
        initRewardADV(0);
        initRewardADV(1);
        initRewardADV(2);
        initRewardADV(3);
        initRewardADV(4);
    }
    //初始化奖励广告
    private void initRewardADV(final int id){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the slot first makes SyncVideoLoadState report "n" for this ad while it
                // reloads.
                rewardedAd[id]=null;
                String adname="";
                switch(id){
                    case 0: adname="疲劳";break;
                    case 1: adname="金币";break;
                    case 2: adname="钻石";break;
                    case 3: adname="复活";break;
                    case 4: adname="双倍";break;
                }
                final String finalAdname = adname;
                RewardedAdLoadCallback adLoadCallback=new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd[id]=ad;
                        Log.d(TAG, finalAdname +"视频加载完成，同步"+canSync);
                        if (canSync) {
                            // The message is the id plus a state letter, for example "2l" when
                            // slot 2 has loaded and "2f" when it has failed.
                            UnityPlayer.UnitySendMessage("CallJavaManager", "CallBackLoad", id + "l");
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, adError.getMessage());
                        Log.d(TAG, finalAdname +"视频失败，同步"+canSync);
                        if (canSync) {
                            UnityPlayer.UnitySendMessage("CallJavaManager", "CallBackLoad", id + "f");
                        }
                        // Only this slot reloads, and only after getDelayTime's shared, growing
                        // delay.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                initRewardADV(id);
                                // Each failure makes its own Timer; ending it here stops its thread.
                                timer.cancel();
                            }
                        }, getDelayTime());
                    }
                };
                AdRequest adRequest=buildAdRequest();
                RewardedAd.load(mActivity,TestID?"ca-app-pub-3940256099942544/5224354917":RewardedUnitId[id]
                        ,adRequest,adLoadCallback);
            }
        });
    }
    /**
     * False until Unity calls SyncVideoLoadState. Results that arrive before then are not pushed,
     * but they show up in that method's snapshot.
     */
    boolean canSync=false;
    public void SyncVideoLoadState(String gameObject,String method){
        //当前可以同步状态了
        canSync=true;
        String s="";
        // One letter per slot in id order: if only slots 0 and 3 are loaded, the string is
        // "lnnln".
        for(int i=0;i<rewardedAd.length;i++){
            s+=rewardedAd[i]==null?"n":"l";
        }
        Log.i(TAG,"视频加载状态："+s);
        UnityPlayer.UnitySendMessage(gameObject, method, s);
    }//SyncVideoLoadState
    //显示奖励视频，eventData格式：gameObject,method,广告id
    private void ShowRewardADV(final String eventData){
        // Drops any request made within 1000 ms of the last accepted one, and sends nothing back
        // to Unity when it does.
        if(!preventQuickClick(1000)) return;
        final String[] ss=eventData.split(",");
        final String gameObject=ss[0];
        final String method=ss[1];
        // Only the first character of the third field counts, so "12" picks slot 1; it must be a
        // digit from 0 to 4.
        final int adid=ss[2].charAt(0)-'0';
        if(isDebug){
            // In debug mode no ad is shown, and Unity gets the ad id instead of "success".
            UnityPlayer.UnitySendMessage(gameObject,method,""+adid);
            return;
        }
        if(rewardedAd[adid]!=null){
            rewardedAd[adid].setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdShowedFullScreenContent() {
                    // The reload starts as soon as the ad opens or fails to open, so the next
                    // request gets a fresh ad and not this one.
                    initRewardADV(adid);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    initRewardADV(adid);
                }
            });
            rewardedAd[adid].show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    UnityPlayer.UnitySendMessage(gameObject,method,"success");
                }
            });
        }else {
            // With no ad ready, Unity receives no callback at all.
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
        }
    }
    // Ad requests follow the stored GDPR answer: NON_PERSONALIZED adds the npa extras.
    private AdRequest buildAdRequest(){
        AdRequest.Builder builder=new AdRequest.Builder();
        // With any other status the request is left as the builder's default.
        if(ConsentInformation.getInstance(mActivity).getConsentStatus()==ConsentStatus.NON_PERSONALIZED){
            Bundle extras=new Bundle();
            extras.putString("npa","1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class,extras);
        }
        return builder.build();
    }
    /**
     * 初始化插屏广告
     */
    private void initInterstitialAd(){
        Log.e(TAG, "showInterstitialAdv: init");
        mInterstitialAd.setAdUnitId(TestID?"ca-app-pub-3940256099942544/1033173712":"ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT");
        mInterstitialAd.loadAd(buildAdRequest());
        // The listener is attached after loadAd has been called, and onAdClosed loads the next ad
        // so another show request can succeed.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                //加载完毕
                Log.e(TAG, "showInterstitialAdv: onAdLoaded");
            }
            @Override
            public void onAdOpened(){
                Log.e(TAG, "showInterstitialAdv: onShow");
            }
            @Override
            public void onAdClicked(){
                Log.e(TAG, "showInterstitialAdv: onClick");
            }
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(buildAdRequest());
            }
        });
    }
    private void showInterstitialAdvGoogle(){
        Log.e(TAG, "showInterstitialAdv: Show");
        if(mInterstitialAd==null){
            initInterstitialAd();
            return;
        }
        // An ad that is not loaded yet is skipped without a message, and this path does not start
        // a reload.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public String  getChannelId(){
        return "test_yqllx";
    }
    /*****************统计接口**********************/
    public static void sendAdvStatis(AdvType advType,AdvEventType advEventType){
        // Each call starts its own thread and leaves the blocking HTTP post to it; the response is
        // only logged.
        Runnable sendEventRunnable=new Runnable(){

            @Override
            public void run() {
                Map<String,String> map=new HashMap<>();
                // opc tells the two post types apart: "1" is an ad event here, and "2" is a login
                // in sendLoginStatis.
                map.put("opc","1");
                map.put("advType",advType.getValue());
                map.put("advEvent",advEventType.getValue());
                map.put("partnerid",PARTNER_ID);
                map.put("deviceid", deviceId);
                Log.e(TAG,"sendAdvStatis:advType="+advType.getValue()+"; advEvent="+advEventType.getValue());
                String res = HttpUtils.submitPostData(ADV_STATIS_URL, map, "utf-8");
                Log.e(TAG,"sendAdvStatis:res="+res);
            }
        };
        new Thread(sendEventRunnable).start();

    }

    public static void sendLoginStatis(String deviceid){
        deviceId=deviceid;
        Runnable sendEventRunnable=new Runnable(){
            @Override
            public void run() {
                Map<String,String> map=new HashMap<>();
                map.put("opc","2");
                map.put("partnerid",PARTNER_ID);
                map.put("deviceid", deviceId);
                String res = HttpUtils.submitPostData(ADV_STATIS_URL, map, "utf-8");
                Log.e(TAG,"sendLoginStatis:res="+res);
            }
        };
        new Thread(sendEventRunnable).start();
    }


    /**
     * Starts at 0, so the first call always passes.
     */
    long lastTime;

    //防止快速点击
    public boolean preventQuickClick(long waitTime) {
        long currentTime = System.currentTimeMillis();
        // With waitTime 1000 and an accepted call at 5000, a call at 5800 fails (800 is not over
        // 1000), while one at 6001 passes. A gap of exactly 1000 also fails, and failed calls
        // leave lastTime as it was.
        if (currentTime - lastTime > waitTime) {
            lastTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
