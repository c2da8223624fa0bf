/*
 * Drives the settings screen opened from the list menu: the alarm mode dialog, the theme colour
 * picker, the store links in the grid and the more text, and the back key. The test checks each
 * setting both in the stored prefs and on the screen, then returns to a new list screen that
 * should show the new theme.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.draneren.chicle.customdday.ui.layout.ConfActivity;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {

    private static int toolbarColour(android.app.Activity screen, int toolbarId) {
        // The toolbar background must be a ColorDrawable for its colour to be read.
        return ((ColorDrawable) screen.<Toolbar>findViewById(toolbarId).getBackground()).getColor();
    }

    @Test
    public void settings_storeAlarmModeAndTheme_openStorePages_andReturnToTheListInTheNewTheme() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_config_btn);
        ConfActivity conf = next(main, ConfActivity.class);

        TextView alarmMode = conf.findViewById(R.id.alarm_type_text);
        // With nothing stored, the label shows vibrate, matching DEFAULT_ALARM_TYPE.
        assertEquals(app.getString(R.string.config_sub_vibrate), alarmMode.getText().toString());
        alarmMode.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The default passed here is true, so reading false proves that the choice was written to
        // alarm_type.
        assertFalse((Boolean) AppUtils.getPreference(app, "alarm_type", true));
        assertEquals(app.getString(R.string.config_sub_silent), alarmMode.getText().toString());

        int green = app.getResources().getColor(R.color.widget_title_green);
        conf.findViewById(R.id.theme_color).performClick();
        // Swatch 3 is expected to be the green title colour; it is stored as theme_color and
        // recolours the toolbar and the alarm label at once.
        pickColour(conf, 3);
        assertEquals(green, AppUtils.getThemeColor(app));
        assertEquals(green, toolbarColour(conf, R.id.config_tollbar));
        assertEquals(green, alarmMode.getCurrentTextColor());

        // The first grid cell opens the app's own store page, and the more text opens the store
        // page of the developer named in a string resource.
        conf.<GridView>findViewById(R.id.gridView1).performItemClick(null, 0, 0);
        Intent store = shadowOf(conf).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.draneren.chicle.customdday", store.getDataString());
        conf.findViewById(R.id.more_text).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=" + app.getString(R.string.config_title_more_value),
                shadowOf(conf).getNextStartedActivity().getDataString());

        conf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key starts a new list screen, whose toolbar already shows the green theme.
        assertEquals(green, toolbarColour(next(conf, MainActivity.class), R.id.main_tollbar));
    }
}
