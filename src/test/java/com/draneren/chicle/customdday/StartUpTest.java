/*
 * Exercises the app's start-up under Robolectric. Each launch first serves a remote config
 * document through the FirebaseRemoteConfig URL property, then starts SplashActivity from the
 * launcher intent and checks which screen, dialog or toast follows. The maintenance,
 * forced-update, offline and left-early cases are covered this way. Separate tests cover the
 * notice's accept button and a push message handed to FirebaseMSG. The property is process-wide,
 * so forgetRemoteConfig clears it after every test.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draneren.chicle.customdday.service.FirebaseMSG;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.ui.layout.PermissionActivity;
import com.draneren.chicle.customdday.ui.layout.SplashActivity;
import com.draneren.chicle.customdday.util.AppUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class StartUpTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetRemoteConfig() {
        // Without this the next test's fetch would still point at this test's document, which
        // TemporaryFolder deletes when the test ends.
        System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY);
    }

    /** Starts the app from its launcher intent, with the remote config document given. */
    private SplashActivity launch(String remoteConfig) throws Exception {
        // The property is set before the activity is built, so any fetch the splash starts while
        // being set up reads this document.
        serve(remoteConfig);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This confirms that the manifest's launcher entry is the splash, so each test starts
        // where a user would.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        return splash;
    }

    private void serve(String remoteConfig) throws Exception {
        File document = folder.newFile();
        // The stub fetch reads the document as UTF-8 "key=value" lines, and a file: URI from toURI
        // is a URL its openStream can open.
        Files.write(document.toPath(), remoteConfig.getBytes("UTF-8"));
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, document.toURI().toString());
    }

    @Test
    public void startUp_opensTheNoticeOnAFirstRun_andTheListOnceItWasAccepted() throws Exception {
        // permission_type is unset on a first run, so the splash goes to the notice; once the
        // preference is true, the same kind of launch goes to MainActivity.
        SplashActivity splash = launch("app_ver=1.0\nserver_repair=N");
        next(splash, PermissionActivity.class);
        assertTrue(splash.isFinishing());

        AppUtils.putPreference(app, "permission_type", true);
        next(launch("app_ver=1.0"), MainActivity.class);
    }

    @Test
    public void maintenanceNotice_showsTheRemoteMessage_andOkClosesTheApp() throws Exception {
        // The Java literal "\\n" puts a backslash and an n into the document, and the stub keeps
        // them as two characters. The dialog shows a real line break, so the app turns that escape
        // into a newline.
        SplashActivity splash = launch("server_repair=Y\nserver_repair_msg=Back at 6.\\nSorry!");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Back at 6.\nSorry!", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // OK only finishes the splash; nothing else is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forcedUpdate_opensTheStore_onlyWhenForcedAndNewer() throws Exception {
        // The three launches separate the two conditions. 1.1 with Y forces the update, while 1.1
        // with N and 1.0 with Y both go on to the notice.
        SplashActivity splash = launch("app_ver=1.1\nforce_upt=Y");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.splash_update_alert), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.draneren.chicle.customdday", store.getDataString());
        assertTrue(splash.isFinishing());

        next(launch("app_ver=1.1\nforce_upt=N"), PermissionActivity.class);
        next(launch("app_ver=1.0\nforce_upt=Y"), PermissionActivity.class);
    }

    @Test
    public void splashLeftOrTurnedBeforeTheFetchEnds_answersOnlyOnTheScreenShown() throws Exception {
        serve("server_repair=Y");
        // Idle runs only after the splash is destroyed, so whatever the fetch result triggers
        // reaches a finished screen. No maintenance dialog may appear even though server_repair is
        // Y.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        serve("app_ver=1.0");
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // After recreate, get() returns the new instance. It must open the notice exactly once,
        // which the following null check confirms.
        turned.recreate();
        idle();
        next(turned.get(), PermissionActivity.class);
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void offlineStart_toastsAndCloses() throws Exception {
        // Null network info makes the device look offline, and the empty document shows that the
        // splash stops before using any config.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch("");
        assertEquals(app.getString(R.string.network_no_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noticeAccepted_storesIt_andOpensTheList() {
        PermissionActivity notice = Robolectric.setupActivity(PermissionActivity.class);
        notice.findViewById(R.id.permission_ok).performClick();
        assertTrue((Boolean) AppUtils.getPreference(app, "permission_type", false));
        next(notice, MainActivity.class);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void pushMessage_isDropped() {
        FirebaseMSG service = Robolectric.setupService(FirebaseMSG.class);
        // A data message carrying a title must leave no notification, add nothing to stored(), and
        // start no activity.
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("title", "Hello").build());
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(stored().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
