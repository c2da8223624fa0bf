/*
 * Shared base for the Robolectric tests of the app: it gives them the application, a way to drain
 * the main looper, dates counted from today in the stored form, and helpers that seed and read
 * D-days through MainItemDao. Its screen helpers chain together: a click makes an activity ask for
 * the next screen, next() pops that intent, checks its target and builds the screen through its
 * full setup, then drains the looper so the screen's posted work has run before the test asserts.
 * pickFromRowMenu, openEdit, openAddForm and pickColour each follow that same click, then start or
 * idle pattern.
 */
package com.draneren.chicle.customdday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.ui.layout.CUActivity;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.util.AppUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** What the app's tests share: the app, its stored D-days, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The application that Robolectric gives the running test; the prefs and the database rows
     * that tests write through it are read back through the same object.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, so that work posted by clicks, dialogs and
     * broadcast receivers has finished before the test checks anything.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date n days from today, as the app stores it. */
    protected static String daysFromToday(int n) {
        // Calendar.add rolls over months and years, so n = -400 lands more than a year back; the
        // pattern and Locale.US give zero-padded ASCII digits, the same form that toStoredDate
        // produces.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * Inserts with id 0, ddayPlus false and a D-day text computed at insert time, plus fixed icon,
     * colours and font size 12; tests that need the row's id read it back through stored().
     */
    protected void insert(String title, String date, boolean notibar) {
        new MainItemDao().insertItem(app, new MainItemVo(0, title, date, AppUtils.calculateDday(date, false),
                "icon_2", 0xFF212121, 0xFF1E88E5, 12, false, notibar, false));
    }

    /**
     * The tests expect this list in date order and not in insert order: in NotificationTest,
     * "Yesterday" is read at index 0 although it was inserted second.
     */
    protected ArrayList<MainItemVo> stored() {
        return new MainItemDao().loadItems(app);
    }

    /** Starts the screen that the activity asked for, asserting which one it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once; it is null, and this fails, when no screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so any extras it carries
        // reach it, and setup runs create, start and resume.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a row of the list and picks an entry of the context menu that opens. */
    protected static void pickFromRowMenu(MainActivity main, int position, int entry) {
        ListView list = main.findViewById(R.id.dday_list_view);
        // getChildAt counts visible rows, which matches the adapter position only while the list
        // is unscrolled, as it is for the short lists these tests store.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // The row tap is expected to open an AlertDialog whose items are the row's menu; the entry
        // is picked by containing the text of the given string resource.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(menu).clickFirstItemContainingText(main.getString(entry));
        idle();
    }

    protected static CUActivity openEdit(MainActivity main, int position) {
        // The edit entry must start CUActivity; next() asserts that and returns the form.
        pickFromRowMenu(main, position, R.string.menu_edit);
        return next(main, CUActivity.class);
    }

    /** Opens the add form from the list's add button. */
    protected static CUActivity openAddForm() {
        // Builds a fresh list screen on each call, so the add form opens over whatever rows are
        // stored at that moment.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_fab).performClick();
        return next(main, CUActivity.class);
    }

    /** Taps the swatch at index in the colour picker that the screen shows. */
    protected static void pickColour(Activity screen, int index) {
        // Attaches the DialogFragment that the preceding click showed, so that the lookup under
        // the empty tag can find it.
        screen.getFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag("");
        // The first GridView in the dialog's view tree holds the swatches; the click passes a null
        // view with index as both position and id.
        find(picker.getDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, index, index);
        // Lets any fragment transaction queued by the swatch tap, such as dismissing the picker,
        // finish before the test reads colours.
        screen.getFragmentManager().executePendingTransactions();
    }

    /**
     * Depth-first, parent before children: returns the first view of the type in tree order, or
     * null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
