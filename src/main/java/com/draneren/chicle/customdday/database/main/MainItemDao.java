/*
 * Reads and writes d-day rows in the ChicleCustomDDayMAIN table and turns each row into a
 * MainItemVo. The object's dday text is not stored; it is worked out by AppUtils.calculateDday
 * from the stored date and the dday_plus flag. Every method reaches the database through
 * getDatabase, and the writing and loading methods other than insertItem close the helper when
 * they finish. loadItems or loadItemList must run before getItem or deleteItem, because those two
 * read from the cursor the last load kept, by list position rather than by _id. Flags are stored
 * as "true"/"false" text and parsed back with Boolean.parseBoolean.
 */
package com.draneren.chicle.customdday.database.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.database.DatabaseHelper;
import com.draneren.chicle.customdday.model.MainItemVo;

import java.util.ArrayList;

public class MainItemDao {

    /**
     * Only insertItem, updateItem and updateTodayNotibarFlg build their SQL from this field;
     * deleteItem and both loads spell the table name out, so a rename must change both.
     */
    private String tableName = "ChicleCustomDDayMAIN";
    /**
     * WidgetItemDao opens the same file name, so both classes read and write one table.
     */
    private String dbName = "ChicleCustomDDayMAIN.db";
    private String serviceName = "ServiceImpl";
    private DatabaseHelper dbHelper = null;
    /**
     * Kept between calls: the last load stores its result cursor here, and getItem and deleteItem
     * position it by index; a new load closes the previous cursor first.
     */
    private Cursor cursor;
    private ArrayList<MainItemVo> items;
    private MainItemVo currentItem = null;

    /**
     * Creates the helper only on the first call, with schema version 1, so a context passed in
     * later calls is not used for it; getWritableDatabase reopens the database after an earlier
     * close, which lets each method close the helper when it is done.
     */
    public SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, dbName, null, 1);
        }
        return dbHelper.getWritableDatabase();
    }

    // 현재 아이템 선택
    public MainItemVo getItem(Context context, int item_idx) {
        MainItemVo currentItem;
        try {
            // item_idx is a position in the date-sorted list from the last load, not an _id; an
            // out-of-range position makes the reads below throw, and a missing cursor throws here,
            // and both end in the catch so null is returned.
            cursor.moveToPosition(item_idx);
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String i_type = cursor.getString(3);
            int tf_color = cursor.getInt(4);
            int wf_color = cursor.getInt(5);
            int wf_size = cursor.getInt(6);
            // Boolean.parseBoolean gives true only for the text "true" in any letter case, so a
            // NULL column, such as today_notibar_flg on a row written by insertItem, reads as
            // false.
            Boolean dday_plus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibar_flg = Boolean.parseBoolean(cursor.getString(8));
            Boolean today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));
            // The dday text is recomputed from date and dday_plus on every read.
            String dday = AppUtils.calculateDday(date, dday_plus);
            currentItem = new MainItemVo(id, title, date, dday, i_type, tf_color, wf_color, wf_size, dday_plus, notibar_flg, today_notibar_flg);
        } catch (Exception e) {
            e.printStackTrace();
            currentItem = null;
        }
        return currentItem;

    }

    // 아이템 추가.
    public Boolean insertItem(Context context, MainItemVo currentItem) {
        Boolean sucInsert = false;
        try {
            String title = currentItem.getTitle();
            String date = currentItem.getDate();
            String icon_type = currentItem.getIconType();
            int title_font_color = currentItem.getTitleFontColor();
            int widget_font_color = currentItem.getWidgetFontColor();
            int widget_font_size = currentItem.getWidgetFontSize();
            Boolean dday_plus = currentItem.getDdayPlus();
            Boolean notibar_flg = currentItem.getNotibarFlg();
            // 값은 바인딩하여 전달한다 (flag 는 "true"/"false" 문자열로 저장)
            String sql = "INSERT INTO " + tableName + "(title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            // _id comes from AUTOINCREMENT, and widget_id, widget_type and today_notibar_flg are
            // left out, so a new row starts with no widget and with today_notibar_flg NULL.
            getDatabase(context).execSQL(sql, new Object[]{title, date, icon_type, title_font_color, widget_font_color, widget_font_size,
                    String.valueOf(dday_plus), String.valueOf(notibar_flg)});
            // Reached only when execSQL did not throw; any exception leaves the result false.
            sucInsert = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sucInsert;
    }

    public Boolean deleteItem(Context context, int item_idx) {
        Boolean sucDelete = false;
        try {
            // Takes the _id of the row at position item_idx in the last load, so the index must
            // come from that same load; for example, index 0 deletes the row whose date text sorts
            // first.
            cursor.moveToPosition(item_idx);
            int id = cursor.getInt(0);
            String sql = "DELETE FROM ChicleCustomDDayMAIN WHERE _id == " + id;
            getDatabase(context).execSQL(sql);
            dbHelper.close();
            sucDelete = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sucDelete;
    }

    // 아이템 update (id를 이용한다.)
    public Boolean updateItem(Context context, MainItemVo currentItem) {
        Boolean sucUpdate = false;
        try {
            // Every column except _id and the two widget columns is rewritten from the object, and
            // the row is chosen by getId rather than by a list position.
            String sql = "UPDATE " + tableName + " SET title=?, date=?, icon_type=?, title_font_color=?, widget_font_color=?, widget_font_size=?, dday_plus=?, " +
                    "notibar_flg=?, today_notibar_flg=? WHERE _id == " + currentItem.getId() + ";";

            // All values are bound as text; SQLite's INTEGER column affinity stores numeric text
            // such as "16" as the integer 16 in the colour and size columns, and the flags become
            // "true" or "false".
            getDatabase(context).execSQL(sql, new Object[]{String.valueOf(currentItem.getTitle()), String.valueOf(currentItem.getDate()),
                    String.valueOf(currentItem.getIconType()), String.valueOf(currentItem.getTitleFontColor()),
                    String.valueOf(currentItem.getWidgetFontColor()), String.valueOf(currentItem.getWidgetFontSize()),
                    String.valueOf(currentItem.getDdayPlus()), String.valueOf(currentItem.getNotibarFlg()),
                    String.valueOf(currentItem.getTodayNotibarFlg())});
            dbHelper.close();
            sucUpdate = true;
        } catch (Exception e) {

        }
        // Exceptions are dropped without logging, so false is the only sign of failure.
        return sucUpdate;
    }

    // 아이템 로드
    public ArrayList<MainItemVo> loadItems(Context context) {
        // Closing the previous cursor before replacing it keeps only one open at a time.
        if (cursor != null) {
            cursor.close();
        }
        // date is a TEXT column, so the sort compares strings and is chronological only when the
        // stored date format sorts that way.
        cursor = getDatabase(context).rawQuery("SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg FROM ChicleCustomDDayMAIN ORDER BY date asc", null);
        // A new list on each call; list position i matches cursor position i, which getItem and
        // deleteItem rely on.
        items = new ArrayList<MainItemVo>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String i_type = cursor.getString(3);
            int tf_color = cursor.getInt(4);
            int wf_color = cursor.getInt(5);
            int wf_size = cursor.getInt(6);
            Boolean dday_plus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibar_flg = Boolean.parseBoolean(cursor.getString(8));
            Boolean today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));
            String dday = AppUtils.calculateDday(date, dday_plus);
            items.add(new MainItemVo(id, title, date, dday, i_type, tf_color, wf_color, wf_size, dday_plus, notibar_flg, today_notibar_flg));
        }
        // The helper is closed but the cursor stays in the field for later getItem and deleteItem
        // calls.
        dbHelper.close();
        return items;

    }

    /**
     * Writes only today_notibar_flg, as "true" or "false" text, to the row with the object's id;
     * use it after MainItemVo.setTodayNotibarFlg to change that one flag.
     */
    public Boolean updateTodayNotibarFlg(Context context, MainItemVo currentItem) {
        Boolean sucUpdate = false;
        try {
            String id = String.valueOf(currentItem.getId());
            getDatabase(context).execSQL("UPDATE " + tableName + " SET today_notibar_flg='" + currentItem.getTodayNotibarFlg() + "' WHERE _id == " + id + ";");
            dbHelper.close();
            sucUpdate = true;
        } catch (Exception e) {
        }
        return sucUpdate;
    }


    /**
     * Runs the same query and builds the same list as loadItems, and also keeps the cursor for
     * getItem and deleteItem; the variables declared before the loop are overwritten on each row.
     */
    public ArrayList<MainItemVo> loadItemList(Context context) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = getDatabase(context).rawQuery("SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg FROM ChicleCustomDDayMAIN ORDER BY date asc", null);
        items = new ArrayList<MainItemVo>();

        int id = 0;
        String title = null;
        String date = null;
        int title_font_color = 0;
        int widget_font_color = 0;
        int widget_font_size = 0;
        Boolean dday_plus = null;
        String i_type = null;
        String dday = null;
        Boolean notibar_flg = null;
        Boolean today_notibar_flg = null;

        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            date = cursor.getString(2);
            i_type = cursor.getString(3);
            title_font_color = cursor.getInt(4);
            widget_font_color = cursor.getInt(5);
            widget_font_size = cursor.getInt(6);
            dday_plus = Boolean.parseBoolean(cursor.getString(7));
            notibar_flg = Boolean.parseBoolean(cursor.getString(8));
            dday = AppUtils.calculateDday(date, dday_plus);
            today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));

            items.add(new MainItemVo(id,
                    title,
                    date,
                    dday,
                    i_type,
                    title_font_color,
                    widget_font_color,
                    widget_font_size,
                    dday_plus,
                    notibar_flg,
                    today_notibar_flg));
        }


        dbHelper.close();
        return items;
    }
    
}
