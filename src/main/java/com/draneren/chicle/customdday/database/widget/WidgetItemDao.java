/*
 * Works on the same ChicleCustomDDayMAIN table as MainItemDao and uses its widget_id column to
 * mark which d-day rows are attached to a widget. Rows whose widget_id is NULL are listed by
 * loadUnassignedItems, and rows with a value are listed by loadAssignedItems. updateWidgetId moves
 * a row into the assigned set, and clearWidgetId moves rows back. The last load keeps its cursor
 * in a field for getItem, and the helper is created once and closed after each write or load.
 */
package com.draneren.chicle.customdday.database.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.database.DatabaseHelper;
import com.draneren.chicle.customdday.model.WidgetVo;

import java.util.ArrayList;

public class WidgetItemDao {

    /**
     * updateWidgetId and clearWidgetId build their SQL from this field, while both loads spell the
     * table name out.
     */
    private String tableName = "ChicleCustomDDayMAIN";
    private String dbName = "ChicleCustomDDayMAIN.db";
    private String serviceName = "WidgetListServiceImpl";
    private DatabaseHelper dbHelper = null;
    /**
     * Holds the cursor of the last load so getItem can read it by position; each load closes the
     * previous cursor first.
     */
    private Cursor cursor;
    private ArrayList<WidgetVo> items;

    /**
     * Creates the helper only once, as MainItemDao does, on the same database file and schema
     * version.
     */
    public SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, dbName, null, 1);
        }
        return dbHelper.getWritableDatabase();
    }
    
    // 현재 아이템 선택
    public WidgetVo getItem(Context context, int item_idx) {
        WidgetVo currentItem = null;
        try {
            // The column positions read here follow loadUnassignedItems' select list, so call that
            // load first; item_idx is the position in its date-sorted list, and a bad position or
            // a null cursor ends in the catch and returns null.
            cursor.moveToPosition(item_idx);
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String i_type = cursor.getString(3);
            int tf_color = cursor.getInt(4);
            int wf_color = cursor.getInt(5);
            int wf_size = cursor.getInt(6);
            Boolean dday_plus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibar_flg = Boolean.parseBoolean(cursor.getString(8));
            String dday = AppUtils.calculateDday(date, dday_plus);
            currentItem = new WidgetVo(id, title, date, dday, i_type, tf_color, wf_color, wf_size, dday_plus, notibar_flg);
        } catch (Exception e) {
            e.printStackTrace();
            currentItem = null;
        }
        return currentItem;
    }

    // 아이템 update (id를 이용한다.)
    public Boolean updateWidgetId(Context context, WidgetVo currentItem) {
        Boolean sucUpdate = false;
        try {

            // Set the id on the object with WidgetVo.setWidgetId first; the row is picked by _id,
            // and afterwards it drops out of loadUnassignedItems and appears in loadAssignedItems.
            String sql = "UPDATE " + tableName + " SET widget_id=" + currentItem.getWidgetId()
                    + " WHERE _id == " + currentItem.getId() + ";";

            getDatabase(context).execSQL(sql);
            dbHelper.close();
            sucUpdate = true;

        } catch (Exception e) {
        }
        return sucUpdate;
    }

    public Boolean clearWidgetId(Context context, int widgetId) {
        Boolean sucUpdate = false;
        try {

            // Concatenating null yields the text null, which SQL reads as NULL; every row carrying
            // this widget id is released, so if widget 7 held two rows, both become unassigned.
            String sql = "UPDATE " + tableName + " SET widget_id=" + null
                    + " WHERE widget_id == " + widgetId + ";";

            getDatabase(context).execSQL(sql);
            dbHelper.close();
            sucUpdate = true;

        } catch (Exception e) {

        }
        return sucUpdate;

    }


    // 아이템 로드 (widget_id 가 없는 아이템들만 로드한다.)
    public ArrayList<WidgetVo> loadUnassignedItems(Context context) {
        if (cursor != null) {
            cursor.close();
        }
        // Rows written by insertItem appear here at once because widget_id defaults to NULL; the
        // date sort compares text.
        cursor = getDatabase(context).rawQuery("SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, " +
                "dday_plus, notibar_flg, today_notibar_flg FROM ChicleCustomDDayMAIN WHERE widget_id IS NULL  ORDER BY date", null);

        items = new ArrayList<WidgetVo>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String i_type = cursor.getString(3);
            int title_font_color = cursor.getInt(4);
            int widget_font_color = cursor.getInt(5);
            int widget_font_size = cursor.getInt(6);
            Boolean dday_plus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibar_flg = Boolean.parseBoolean(cursor.getString(8));

            String dday = AppUtils.calculateDday(date, dday_plus);

            items.add(new WidgetVo(id, title, date, dday, i_type,
                    title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg));
        }

        dbHelper.close();
        return items;
    }

    // 아이템 로드 (widget_id 가 있는 아이템들만 로드한다.)
    public ArrayList<WidgetVo> loadAssignedItems(Context context) {
        if (cursor != null) {
            cursor.close();
        }
        // This select list puts widget_id and widget_type at positions 1 and 2, which shifts every
        // later column two places compared with loadUnassignedItems, so the indexes below differ.
        cursor = getDatabase(context).rawQuery("SELECT _id, widget_id, widget_type, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, " +
                "dday_plus, notibar_flg, today_notibar_flg FROM ChicleCustomDDayMAIN WHERE widget_id IS NOT NULL  ORDER BY date", null);

        items = new ArrayList<WidgetVo>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // The IS NOT NULL filter means this never reads a NULL widget_id.
            int widget_id = cursor.getInt(1);
            String widget_type = cursor.getString(2);
            String title = cursor.getString(3);
            String date = cursor.getString(4);
            String i_type = cursor.getString(5);
            int title_font_color = cursor.getInt(6);
            int widget_font_color = cursor.getInt(7);
            int widget_font_size = cursor.getInt(8);
            Boolean dday_plus = Boolean.parseBoolean(cursor.getString(9));
            Boolean notibar_flg = Boolean.parseBoolean(cursor.getString(10));


            String dday = AppUtils.calculateDday(date, dday_plus);

            items.add(new WidgetVo(
                    id,
                    widget_id,
                    widget_type,
                    title,
                    date,
                    dday,
                    i_type,
                    title_font_color,
                    widget_font_color,
                    widget_font_size,
                    dday_plus,
                    notibar_flg
            ));
        }

        // The helper is closed but the cursor stays in the field, as in the other load.
        dbHelper.close();
        return items;
    }

}
