/*
 * Shows a full-screen splash and, once the network check passes, fetches Firebase Remote Config
 * with local defaults. When the fetch completes, it either shows a maintenance dialog that closes
 * the app, shows a forced-update dialog that opens the store page, or moves on to MainActivity or
 * PermissionActivity depending on a saved preference. The static currentActivity ties the
 * asynchronous result to the newest splash instance, so stale callbacks return early. The fetch
 * listener runs on the main thread after onCreate returns, so the fields set by initViews are
 * ready by then even though start() registers the fetch first.
 */
package com.draneren.chicle.customdday.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;

import java.util.HashMap;

public class SplashActivity extends Activity {
    /**
     * Set in initViews and read later by the fetch callback and goToNextScreen.
     */
    private Context appContext;
    /**
     * Static so that goToNextScreen starts from, and finishes, the most recently created splash
     * instance. It is set in onCreate before start() runs and cleared when that instance is
     * destroyed.
     */
    private static Activity currentActivity;
    private FirebaseRemoteConfig remoteConfig;
    private String logTag = AppUtils.getTag(this);

    private TextView countText;

    public void start() {
        fetchRemoteConfig();
        initViews();
    }

    public void initViews() {
        appContext = getApplicationContext();
        countText = (TextView) findViewById(R.id.cntt);
    }

    public void fetchRemoteConfig() {
        HashMap<String, Object> hashMap = new HashMap<>();

        // 원격 구성 객체 초기화하기
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // With fetch(0L) below, the cache expiration is zero seconds, so each launch asks the
        // server for fresh values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        remoteConfig.setConfigSettings(configSettings);

        // 원격 구성을 위한 기본값
        hashMap.put("app_ver", AppUtils.getAppVersion(getApplicationContext()));
        hashMap.put("server_repair", getString(R.string.default_server_repair));
        hashMap.put("server_repair_msg", getString(R.string.default_server_repair_msg));
        hashMap.put("force_upt", getString(R.string.default_remt_force_upt));

        // These defaults answer getString for any key the server does not send, and for every key
        // when a fetch fails and nothing was activated before.
        remoteConfig.setDefaults(hashMap);

        // 원격 구성 값 가져오기
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A splash that was left, or replaced by a newer one, shows nothing and moves on
                // nowhere.
                if (isFinishing() || currentActivity != SplashActivity.this) {
                    return;
                }
                // On failure nothing new is activated, so the reads below fall back to previously
                // activated values or the defaults.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }

                String appVer = remoteConfig.getString("app_ver");
                String serverStatus = remoteConfig.getString("server_repair");
                String serverMessage = remoteConfig.getString("server_repair_msg");
                // Turns literal backslash-n pairs from the console into real line breaks, for
                // example "a\\nb" becomes two lines.
                serverMessage = serverMessage.replace("\\n", "\n");
                String forceUpdate = remoteConfig.getString("force_upt");

                // 서버 점검중일 때
                if (serverStatus.equals("Y")) {
                    // Maintenance takes priority over any update check; the OK button only
                    // finishes the splash, so the app does not continue.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.PermissionDialogStyle);
                    builder.setPositiveButton(getString(R.string.splash_ok_alert), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setMessage(serverMessage);
                    builder.show();
                } else {

                    // 서버가 점검중이 아닐때
                    if (AppUtils.needsUpdate(appContext, appVer)) {
                        // 업데이트 강제일 경우 알림을 띄운다
                        if(forceUpdate.equals("Y")) {
                            // The counter text is hidden while the update dialog is shown.
                            countText.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.PermissionDialogStyle);
                            builder.setPositiveButton(getString(R.string.splash_ok_alert), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    openMarketPage();
                                }
                            });
                            builder.setMessage(getString(R.string.splash_update_alert));
                            builder.show();
                        } else {
                            // An update that is available but not forced is ignored, and startup
                            // continues.
                            goToNextScreen();
                        }
                    } else {
                        goToNextScreen();
                    }
                }
            }
        });
    }

    public void goToNextScreen() {
        Intent intent;

        // getPreference returns an Object that is cast to Boolean; with the default false, a first
        // run goes to PermissionActivity.
        if((Boolean) AppUtils.getPreference(appContext, "permission_type", false)) {
            intent = new Intent(currentActivity, MainActivity.class);
        } else {
            intent = new Intent(currentActivity, PermissionActivity.class);
        }

        // CLEAR_TOP removes any existing instance of the target above it in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing the splash means Back from the next screen does not return here.
        currentActivity.finish();
    }

    public void openMarketPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme is opened with this app's own package name, so the store shows this
        // app's page.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
        // The splash closes after handing off to the store, so returning to the app restarts the
        // launch flow.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);

        // This must be set before start(), or the fetch callback's currentActivity check would
        // treat this instance as stale.
        currentActivity = this;

        if(AppUtils.isNetworkConnected(getApplicationContext())) {
            start();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network_no_connect), Toast.LENGTH_SHORT).show();
            // Without a connection, the splash closes after the toast and no fetch is made.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that is still current clears the reference, so an older splash
        // destroyed later does not wipe a newer one.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
