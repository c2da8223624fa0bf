/*
 * Drives the D-day list and the add/edit form end to end: rows are seeded through insert(),
 * screens are built with Robolectric, and the form is filled through its own views and saved
 * through its menu item. Results are read back from the database through stored(), from the last
 * toast and from the list adapter. Row order, D-day text, theme colour and the alternating row
 * backgrounds are checked on rows built straight from the adapter.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.ui.layout.CUActivity;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DdayListTest extends AppTestBase {

    /**
     * Reads the text of a TextView by id under a row or a screen; a view of another type under
     * that id fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void list_showsTheEmptyText_thenTheStoredDdaysByDate_inTheThemeColour() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With nothing stored, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.dday_list_view).getVisibility());

        int blue = app.getResources().getColor(R.color.widget_title_blue);
        // The theme is written before the second setupActivity so that the new screen reads it
        // when it is created; the first screen is not reused.
        AppUtils.putPreference(app, "theme_color", blue);
        insert("Trip", daysFromToday(8), false);
        // "Trip" is inserted first, but "Wedding", 21 days ago, is expected as row 0 because the
        // rows come back ordered by date.
        insert("Wedding", daysFromToday(-21), false);
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(blue, ((ColorDrawable) main.<Toolbar>findViewById(R.id.main_tollbar).getBackground()).getColor());

        ListView list = main.findViewById(R.id.dday_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, independent of which rows the list
        // has laid out.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Wedding", text(first, R.id.title));
        // The shown date separates the parts with ". ", so a stored 2024-03-05 reads 2024. 03. 05.
        assertEquals(daysFromToday(-21).replace("-", ". "), text(first, R.id.date));
        assertEquals("D+21", text(first, R.id.dday));
        // The D-day text takes the theme colour and not the item's own colours.
        assertEquals(blue, ((TextView) first.findViewById(R.id.dday)).getCurrentTextColor());
        assertEquals(R.drawable.icon_2,
                shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Trip", text(second, R.id.title));
        assertEquals("D-8", text(second, R.id.dday));
        // Row backgrounds alternate: row 0 gets list_selector1, row 1 gets list_selector0.
        assertEquals(R.drawable.list_selector1, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.list_selector0, shadowOf(second.getBackground()).getCreatedFromResId());
    }

    @Test
    public void add_storesTheFormsValues_butNothingWithoutATitle() {
        CUActivity form = openAddForm();
        // Saving with an empty title only shows the validation toast and writes no row.
        shadowOf(form).clickMenuItem(R.id.post_save);
        assertEquals(app.getString(R.string.validation_title), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        form.<EditText>findViewById(R.id.title_edit).setText("Mom's day");
        // Progress 5 is expected to be saved as size 15, and 7 gives 17 in the pickers test; both
        // cases fit progress plus 10.
        form.<SeekBar>findViewById(R.id.widget_font_size).setProgress(5);
        // Turns ddayPlus on, so today's date (the form's default) counts as day 1: calculateDday
        // takes 0 days to 1 and returns "D+1" instead of "D-Day".
        form.findViewById(R.id.dday_plus).performClick();
        shadowOf(form).clickMenuItem(R.id.post_save);

        MainItemVo saved = stored().get(0);
        assertEquals("Mom's day", saved.getTitle());
        // Untouched fields keep the form's defaults: today's date, icon_1, the two default colours
        // and the status-bar box unticked.
        assertEquals(daysFromToday(0), saved.getDate());
        assertEquals("icon_1", saved.getIconType());
        assertEquals(app.getResources().getColor(R.color.default_title_color), saved.getTitleFontColor());
        assertEquals(app.getResources().getColor(R.color.default_widget_color), saved.getWidgetFontColor());
        assertEquals(15, saved.getWidgetFontSize());
        assertTrue(saved.getDdayPlus());
        assertFalse(saved.getNotibarFlg());
        assertEquals("D+1", saved.getDday());
        assertEquals(app.getString(R.string.common_save_success), ShadowToast.getTextOfLatestToast());
        // After a save the form is expected to return to the list screen.
        next(form, MainActivity.class);
    }

    @Test
    public void edit_updatesTheSameRow() {
        insert("Exam", daysFromToday(3), false);
        // The id is kept so that the save can be shown to update this row and not add a new one.
        int id = stored().get(0).getId();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CUActivity form = openEdit(main, 0);
        assertEquals("Exam", form.<EditText>findViewById(R.id.title_edit).getText().toString());

        form.<EditText>findViewById(R.id.title_edit).setText("Final exam");
        shadowOf(form).clickMenuItem(R.id.post_save);
        // Still one row with the same id: the title changes and the date is kept as it was.
        assertEquals(1, stored().size());
        assertEquals(id, stored().get(0).getId());
        assertEquals("Final exam", stored().get(0).getTitle());
        assertEquals(daysFromToday(3), stored().get(0).getDate());
        assertEquals(app.getString(R.string.common_modify_success), ShadowToast.getTextOfLatestToast());
        next(form, MainActivity.class);
    }

    @Test
    public void delete_removesTheTappedRow_andRefreshesTheList() {
        insert("Party", daysFromToday(1), false);
        insert("Concert", daysFromToday(2), false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Row 0 is "Party", tomorrow, which sorts before "Concert"; the adapter count drops to 1
        // without the screen being rebuilt.
        pickFromRowMenu(main, 0, R.string.menu_delete);
        assertEquals(1, stored().size());
        assertEquals("Concert", stored().get(0).getTitle());
        assertEquals(app.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.<ListView>findViewById(R.id.dday_list_view).getAdapter().getCount());
    }

    @Test
    public void pickers_setIconColoursAndDate_andThePreviewFollows() {
        CUActivity form = openAddForm();
        TextView preview = form.findViewById(R.id.preview);
        form.<EditText>findViewById(R.id.title_edit).setText("Launch");
        // The preview follows the title as it is typed.
        assertEquals("Launch", preview.getText().toString());
        form.<SeekBar>findViewById(R.id.widget_font_size).setProgress(7);
        // Dividing the preview's pixel size by scaledDensity gives it back in sp, 17 for progress
        // 7.
        assertEquals(17f, preview.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);

        form.findViewById(R.id.icon_type).performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        for (int i = 1; i <= 12; i++) {
            // Icon views are looked up by the names icon_1 to icon_12, so all twelve must be shown
            // in the dialog.
            assertTrue(icons.findViewById(app.getResources().getIdentifier("icon_" + i, "id", app.getPackageName())).isShown());
        }
        icons.findViewById(R.id.icon_5).performClick();
        // Tapping an icon closes the dialog.
        assertFalse(icons.isShowing());

        // The swatch index used in pickColour is the index into this colour array.
        int[] palette = app.getResources().getIntArray(R.array.chicle_color_picker);
        form.findViewById(R.id.title_font_color_btn).performClick();
        pickColour(form, 5);
        assertEquals(palette[5], preview.getCurrentTextColor());
        form.findViewById(R.id.widget_font_color_btn).performClick();
        pickColour(form, 7);
        // The preview takes the colour picked last: the title colour palette[5] first, then the
        // widget colour palette[7].
        assertEquals(palette[7], preview.getCurrentTextColor());
        // The widget colour button's drawable follows the pick; index 7 is expected to give
        // widget_puple.
        assertEquals(R.drawable.widget_puple, shadowOf(
                form.<ImageView>findViewById(R.id.widget_font_color_btn).getDrawable()).getCreatedFromResId());

        form.findViewById(R.id.date_btn).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 0 is January, shown and stored as
        // 2030-01-02.
        datePicker.updateDate(2030, 0, 2);
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030-01-02", form.<TextView>findViewById(R.id.date_btn).getText().toString());

        shadowOf(form).clickMenuItem(R.id.post_save);
        MainItemVo saved = stored().get(0);
        assertEquals("icon_5", saved.getIconType());
        assertEquals(palette[5], saved.getTitleFontColor());
        assertEquals(palette[7], saved.getWidgetFontColor());
        // Progress 7 is saved as size 17.
        assertEquals(17, saved.getWidgetFontSize());
        assertEquals("2030-01-02", saved.getDate());
    }

    @Test
    public void back_closesTheApp_onlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first back press only shows the exit toast and leaves the screen open.
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No clock time is advanced between the two presses, so the second press falls inside the
        // window and finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
