/*
 * Tests the home-screen widget through Robolectric's ShadowAppWidgetManager. placeWidget creates a
 * WidgetProvider instance, configure opens WidgetListActivity as the launcher's configure intent
 * would, and bind assigns a stored D-day to a widget id directly through WidgetItemDao. The tests
 * then read the drawn text, colour, size and click target after configure, update, boot and delete
 * broadcasts. The D-days come from AppTestBase's insert with dates relative to today.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.draneren.chicle.customdday.database.widget.WidgetItemDao;
import com.draneren.chicle.customdday.model.WidgetVo;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.ui.widget.WidgetListActivity;
import com.draneren.chicle.customdday.ui.widget.WidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

public class WidgetTest extends AppTestBase {

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    private int placeWidget() {
        return widgets().createWidget(WidgetProvider.class, R.layout.widget);
    }

    private String shown(int widgetId, int textId) {
        // getViewFor inflates the widget's latest RemoteViews, so this reads what the provider
        // drew last.
        return ((TextView) widgets().getViewFor(widgetId).findViewById(textId)).getText().toString();
    }

    private WidgetListActivity configure(int widgetId) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app, WidgetListActivity.class.getName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Resolving the intent first checks that the manifest routes the configure action to
        // WidgetListActivity.
        assertEquals(WidgetListActivity.class.getName(),
                app.getPackageManager().resolveActivity(configure, 0).activityInfo.name);
        return Robolectric.buildActivity(WidgetListActivity.class, configure).setup().get();
    }

    private void bind(String title, int widgetId) {
        WidgetItemDao dao = new WidgetItemDao();
        // Only unassigned items are searched, and every one with an equal title gets the id, so
        // duplicate titles would all be bound.
        for (WidgetVo item : dao.loadUnassignedItems(app)) {
            if (item.getTitle().equals(title)) {
                item.setWidgetId(widgetId);
                dao.updateWidgetId(app, item);
            }
        }
    }

    @Test
    public void setUp_bindsThePickedDday_andDrawsIt_orClosesWhenNoneIsLeft() {
        // With no D-days stored, the setup screen toasts widget_no_dday and closes at once.
        WidgetListActivity empty = configure(placeWidget());
        assertEquals(app.getString(R.string.widget_no_dday), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        insert("Graduation", daysFromToday(30), false);
        insert("Birthday", daysFromToday(5), false);
        int widgetId = placeWidget();
        WidgetListActivity setUp = configure(widgetId);
        ListView list = setUp.findViewById(R.id.widget_list);
        assertEquals(2, list.getAdapter().getCount());
        // Birthday (5 days) was inserted after Graduation (30 days) yet is expected at position 0,
        // so the list does not follow insertion order.
        shadowOf(list).performItemClick(0);

        assertEquals("Birthday", shown(widgetId, R.id.widget_title));
        assertEquals("D-5", shown(widgetId, R.id.widget_dday));
        // Graduation alone stays unassigned.
        assertEquals(1, new WidgetItemDao().loadUnassignedItems(app).size());
        // A configure activity must return RESULT_OK with the widget id, or the launcher does not
        // keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
        assertEquals(widgetId, shadowOf(setUp).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void refresh_redrawsEachWidgetWithItsOwnDday() {
        insert("Trip", daysFromToday(8), false);
        // The offsets show the format: 8 days ahead is drawn "D-8" and 100 days back "D+100".
        insert("Anniversary", daysFromToday(-100), false);
        int trip = placeWidget();
        int anniversary = placeWidget();
        bind("Trip", trip);
        bind("Anniversary", anniversary);

        // The app's own update action redraws every placed widget, each with the item bound to its
        // id.
        app.sendBroadcast(new Intent("com.draneren.chicle.customdday.ACTION_WIDGET_UPDATE"));
        idle();
        assertEquals("Trip", shown(trip, R.id.widget_title));
        assertEquals("D-8", shown(trip, R.id.widget_dday));
        assertEquals("Anniversary", shown(anniversary, R.id.widget_title));
        assertEquals("D+100", shown(anniversary, R.id.widget_dday));
        TextView dday = widgets().getViewFor(trip).findViewById(R.id.widget_dday);
        assertEquals(0xFF1E88E5, dday.getCurrentTextColor());
        // 12sp is converted to pixels with the test display's metrics, and a 0.01 tolerance covers
        // float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, app.getResources().getDisplayMetrics()),
                dday.getTextSize(), 0.01);

        insert("Concert", daysFromToday(2), false);
        int concert = placeWidget();
        bind("Concert", concert);
        // The standard update broadcast names only the new widget, which must still draw its own
        // D-day.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{concert}));
        idle();
        assertEquals("D-2", shown(concert, R.id.widget_dday));
    }

    @Test
    public void tap_opensTheList() {
        insert("Trip", daysFromToday(8), false);
        int widgetId = placeWidget();
        bind("Trip", widgetId);
        // The boot broadcast makes the provider draw the widget, including the click target that
        // the tap below uses.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        widgets().getViewFor(widgetId).findViewById(R.id.widget_root).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void removal_unassignsTheDday() {
        insert("Trip", daysFromToday(8), false);
        int widgetId = placeWidget();
        bind("Trip", widgetId);
        // Deleting the widget frees its D-day, so one unassigned item is found again and the
        // success toast shows.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, WidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();
        assertEquals(1, new WidgetItemDao().loadUnassignedItems(app).size());
        assertEquals(app.getString(R.string.widget_delete_success), ShadowToast.getTextOfLatestToast());
    }
}
