/*
 * Shows the launch screen, then runs a chain of steps: a permission check, a consent-status
 * update, an optional consent form, and finally the move to Agent. requestPermissions either calls
 * GDPRinit directly or asks for permissions with request code 10000, and the granted callback for
 * that code resumes GDPRinit. A denial only shows toasts, so the chain does not continue from
 * there. GDPRinit shows the form only for an UNKNOWN status inside the EEA and otherwise goes
 * straight to startNextActivity. startNextActivity launches Agent with fade animations and closes
 * this screen five seconds later.
 */
package com.EvmeNex.crazyFit2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.EvmeNex.crazyFit2.adv.AdvEvent;
import com.EvmeNex.crazyFit2.utils.MyEasyPermissions;
import com.EvmeNex.crazyFit2.utils.EvmeNexUtil;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.galnovo.temple.crazy.run.ClassicLava.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {
    private static final String TAG = "---SplashActivity";
    /**
     * Sent with the consent-status update, wrapped in a one-element array because
     * requestConsentInfoUpdate takes an array of ids.
     */
    private String pubId = "pub-0000000000000000";
    /**
     * Kept as a field because the form's own listener calls show on it, and that listener is
     * created inside the builder expression before any local could be assigned.
     */
    private ConsentForm form;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        //在测试模式下，检测是否有误点问题
        if (AdvEvent.TestID == true) {
            ImageView testwarn = findViewById(R.id.testwarn);
            testwarn.setImageResource(R.drawable.testwarn);
        }
        Log.e(TAG, "--- SplashActivity onCreate");
        EvmeNexUtil.hideNavigationBar(this);
        // Nothing later in onCreate waits for this; each step continues from its own callback.
        requestPermissions();
    }

    /**
     * GDPR 隐私政策初始化
     */
    private void GDPRinit(){
        //启动欧盟用户同意对话框
        //首先检查同意状态
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {pubId};
        Log.e(TAG, "--- GDPR隐私政策test ");
        // The answer arrives asynchronously, and each branch of the listener ends in either
        // startNextActivity or showConsentForm.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.e(TAG, "--- GDPR隐私政策onConsentInfoUpdated ");
                // Outside the EEA no consent is asked for, so the form is skipped whatever the
                // status.
                if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                    //不是欧盟的
                    Log.e(TAG, "--- 不在欧盟 ");
                    startNextActivity();
                    return;
                }
                // UNKNOWN means no answer is recorded yet; any other status counts as already
                // answered.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    Log.e(TAG, "--- GDPR隐私政策UNKNOWN ");
                    showConsentForm();
                } else {
                    Log.e(TAG, "--- GDPR隐私政策已提交过 ");
                    //这里说明已经主动提交过了
                    startNextActivity();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.e(TAG, "--- GDPR隐私政策失败 " + s);
                showToast("GDPR  Update Failed");
                startNextActivity();
            }
        });
    }
//////=========权限申请处理===========//////
    /**
     * 申请需要的权限
     */
    private void requestPermissions() {
        // The array is empty, and the code 10000 passed below must match the code checked in both
        // permission callbacks.
        String[] needpermissions = {
        };

        if (MyEasyPermissions.hasPermissions(this, needpermissions)) {
            Log.e(TAG, "-------have Permissions");
            //如果有权限了，执行原有的流程
            GDPRinit();
        } else {
            //没有权限，申请权限。
            MyEasyPermissions.requestPermissions(this, "", 10000, needpermissions);
        }
    }
    //在弹出框上点击了后，会调到这个方法，然后再执行原来的流程
    private void startNextActivity(){
        Log.e(TAG, "startNextActivity");
        // Agent is started before this activity finishes; the animation ids are looked up by name,
        // and getIdentifier gives 0 for a missing name, which means no animation.
        startActivity(new Intent(SplashActivity.this, Agent.class));
        overridePendingTransition(getResourceId("alpha_in", "anim"), getResourceId("alpha_out", "anim"));
        //5秒后强制关闭闪屏页
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
                Log.e(TAG, "run:  SplashActivity.this.finish()");
            }
        },5000);
    }

    private int getResourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsGranted:" + requestCode);
        // Only the code sent by requestPermissions resumes the flow; results for other codes are
        // ignored.
        if (requestCode == 10000) {
            //如果有权限了，执行原有的流程
            GDPRinit();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsDenied:" + requestCode);
        Log.e(TAG, "-------onPermissionsDenied:" + perms);
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_LONG).show();
        // A denial shows two toasts and never calls GDPRinit, so neither the consent step nor the
        // move to Agent is reached from here.
        if (requestCode == 10000) {
            showToast("Permission required Fail");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to MyEasyPermissions, with this activity as the PermissionCallbacks
        // receiver.
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    ////////=========隐私权限选项==========///////
    /**
     * GDPR初始化后显示隐私政策
     */
    private void showConsentForm(){
        Log.e(TAG, "---GDPR form ");
        // If the URL cannot be parsed, the exception is printed and the builder receives null.
        URL privacyUrl = null;
        try {
            // 您应该把自己的隐私页面上传至服务器上，并在链接填入
            privacyUrl = new URL("https://www.your.com/privacyurl");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Offers both personalized and non-personalized choices; nothing is shown until loading
        // completes and onConsentFormLoaded calls show.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // 表单已获得，可以展示
                        form.show();
                    }
                    @Override
                    public void onConsentFormOpened() {

                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        Log.e(TAG, "--- close " + status);
                        //最后，提交。如果符合条件，请求非个性化的广告
                        // The answer is stored, and AdvEvent's ad requests read it.
                        Bundle extras = new Bundle();
                        // The npa extra set to 1 asks AdMob for non-personalized ads; this request
                        // is built whatever status the form returns.
                        extras.putString("npa", "1");
                        AdRequest request = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        //不同意或者同意，我们都继续往下走
                        startNextActivity();
                    }

                    @Override
                    public void onConsentFormError(String string) {
                        showToast("GDPR ConsentForm Error");
                        // A form that fails to load or show still moves on, as a failed update does.
                        startNextActivity();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Starts the asynchronous load that ends in onConsentFormLoaded or onConsentFormError.
        form.load();
    }

    private void showToast(final String msg){
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise, so the consent callbacks can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
