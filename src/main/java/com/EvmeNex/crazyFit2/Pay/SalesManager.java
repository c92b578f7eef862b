/*
 * Holds a fixed in-memory list of BuyData entries, built once when the single shared instance is
 * first requested, and looks entries up by numeric id or by string code. Callers go through
 * getInstance, whose constructor fills the list through init. Both lookups scan the list in
 * insertion order and return the first match, or null when nothing matches. getAllPayCodeList
 * copies every code into a fresh list in that same order.
 */
package com.EvmeNex.crazyFit2.Pay;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 
 * Desc: 支付项目
 */
public class SalesManager {
    private static SalesManager mSalesManager = null;
    List<BuyData> mBuyDataList;
    /**
     * Builds the shared instance on the first call, so the list exists from then on; later calls
     * return that same object.
     */
    public static SalesManager getInstance() {
        if (mSalesManager == null) {
            mSalesManager = new SalesManager();
        }
        return mSalesManager;
    }
    private SalesManager(){
        init();
    }
    /**
     * Assigns a new list each time it runs, so a second call rebuilds the same nine entries rather
     * than appending duplicates.
     */
    void init(){
        mBuyDataList = new ArrayList<>();
        mBuyDataList.add(new BuyData(10, 20, "2500金币", "2500金币","crazy_run_golds_2500"));
        mBuyDataList.add(new BuyData(11, 20, "25000金币", "25000金币","crazy_run_golds_25000"));
        mBuyDataList.add(new BuyData(12, 20, "200000金币", "200000金币","crazy_run_golds_200000"));
        mBuyDataList.add(new BuyData(20, 20, "750钻石", "750钻石","crazy_run_diamonds_750"));
        mBuyDataList.add(new BuyData(21, 20, "7500钻石", "7500钻石","crazy_run_diamonds_7500"));
        mBuyDataList.add(new BuyData(22, 20, "60000钻石", "60000钻石","crazy_run_diamonds_60000"));
        mBuyDataList.add(new BuyData(100, 20, "NO ADS", "NO ADS","crazy_run_no_ads"));
        mBuyDataList.add(new BuyData(101, 20, "无限体力", "体力无限制","inexhaustible_physical_strength"));
        mBuyDataList.add(new BuyData(1000, 20, "VIP订阅", "订阅VIP","crazytemplerun_vip"));
    }

    /**
     * 通过购买ID获取购买对象
     */
    public BuyData getBuyDataByPayId(int payid){
        Log.i("---Pay","获取购买ID " + payid);
        // A miss, such as id 13, walks all nine entries and falls through to return null.
        for (int i=0; mBuyDataList!=null && i<mBuyDataList.size(); i++){
            if (mBuyDataList.get(i).payid == payid){
                return mBuyDataList.get(i);
            }
        }
        return null;
    }
    /**
     * 通过购买Code获取购买对象
     */
    public BuyData getBuyDataByPayCode(String paycode){
        Log.i("---Pay","获取购买Code " + paycode);
        for (int i=0; mBuyDataList!=null && i<mBuyDataList.size(); i++){
            // The stored code is the receiver of equals, so a null argument never matches and
            // yields null instead of throwing.
            if (mBuyDataList.get(i).paycode.equals(paycode)){
                return mBuyDataList.get(i);
            }
        }
        return null;
    }

    public List<String> getAllPayCodeList(){
        // A new list is made on every call, so a caller can change it without altering the
        // catalogue.
        List<String> payCodeList = new ArrayList<>();
        for (int i=0; mBuyDataList!=null && i<mBuyDataList.size(); i++){
            payCodeList.add(mBuyDataList.get(i).paycode);
        }
        return payCodeList;
    }
}
