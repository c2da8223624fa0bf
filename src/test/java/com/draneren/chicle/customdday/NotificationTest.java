/*
 * Checks the status-bar notifications and the D-day alarm through Robolectric's notification
 * shadow, which records each notify and cancel. A notification is made either by saving the form
 * with the status-bar box ticked or by the date and boot broadcasts that the app reacts to. The
 * alarm case seeds the today_notibar_flg of stored rows to show that an alarm is given once on the
 * date and that the flag is reset afterwards.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.ui.layout.CUActivity;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class NotificationTest extends AppTestBase {

    private ShadowNotificationManager notifications() {
        // The shadow keeps every notification posted and not cancelled, keyed by its id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void broadcast(String action) {
        // sendBroadcast only queues delivery; idle() runs the receivers before the test asserts.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void statusBar_showsTheTickedDday_andFollowsTheStoredList() {
        CUActivity form = openAddForm();
        form.<EditText>findViewById(R.id.title_edit).setText("Holiday");
        // Ticking this box makes the save post an ongoing notification; the date is left at today,
        // hence "D-Day".
        form.<CheckBox>findViewById(R.id.notibar_flg).setChecked(true);
        shadowOf(form).clickMenuItem(R.id.post_save);
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals("Holiday", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("D-Day", posted.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        MainActivity main = next(form, MainActivity.class);
        int id = stored().get(0).getId();
        // Back on the list there is exactly one notification, posted under the item's id, the same
        // id that handleNotification uses for notify and cancel.
        assertEquals(1, notifications().size());
        assertEquals("Holiday", notifications().getNotification(id).extras.getString(Notification.EXTRA_TITLE));

        form = openEdit(main, 0);
        form.<CheckBox>findViewById(R.id.notibar_flg).setChecked(false);
        // Unticking and saving removes that notification.
        shadowOf(form).clickMenuItem(R.id.post_save);
        assertNull(notifications().getNotification(id));
    }

    @Test
    public void alarm_isGivenOnceOnTheDate_vibratingOrSilent_andResetAfterIt() {
        insert("Today", daysFromToday(0), false);
        insert("Yesterday", daysFromToday(-1), false);
        // "Yesterday" sorts first by date; its flag is set as if the alarm had been given
        // yesterday.
        MainItemVo yesterday = stored().get(0);
        yesterday.setTodayNotibarFlg(true);
        new MainItemDao().updateTodayNotibarFlg(app, yesterday);

        // A date change gives the alarm only for "Today", with the {0, 500} pattern because
        // alarm_type defaults to vibrate, and flips both flags: "Yesterday" back to false, "Today"
        // to true.
        broadcast(Intent.ACTION_DATE_CHANGED);
        List<Notification> given = notifications().getAllNotifications();
        assertEquals(1, given.size());
        assertEquals("Today", given.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertArrayEquals(new long[]{0, 500}, given.get(0).vibrate);
        assertFalse(stored().get(0).getTodayNotibarFlg());
        assertTrue(stored().get(1).getTodayNotibarFlg());

        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // After boot no notification is left, and "Today", already flagged, gets no second alarm.
        assertEquals(0, notifications().size());

        // Silent mode: the new item for today gets an alarm without a vibrate pattern, and it is
        // the only one, since "Today" keeps its flag.
        AppUtils.putPreference(app, "alarm_type", false);
        insert("Also today", daysFromToday(0), false);
        broadcast(Intent.ACTION_DATE_CHANGED);
        assertEquals(1, notifications().size());
        assertEquals("Also today", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNull(notifications().getAllNotifications().get(0).vibrate);
    }
}
