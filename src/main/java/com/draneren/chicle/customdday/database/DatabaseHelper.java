package com.draneren.chicle.customdday.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Both DAOs open the same file at version 1 through this helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    //테이블을 새로 만들어야 할때 ,테이블이 없을때, 이테이블이 없는 경우 oncreate메소드 호출
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer Sql = new StringBuffer();
        // One table serves both DAOs. widget_id stays NULL until an item is linked to a widget,
        // and the three flag columns hold the text "true" or "false".
        Sql.append("CREATE TABLE ChicleCustomDDayMAIN(_id INTEGER PRIMARY KEY AUTOINCREMENT, widget_id INTEGER " +
                "DEFAULT NULL, widget_type TEXT DEFAULT NULL, title TEXT, date TEXT, " +
                "icon_type TEXT, title_font_color INTEGER, widget_font_color INTEGER," +
                " widget_font_size INTEGER, dday_plus TEXT, " +
                "notibar_flg TEXT, today_notibar_flg TEXT);");

        db.execSQL(Sql.toString());
    }
    //테이블이 새로운 버전으로 업그레이드 할때 실행되는 부분 oldVersion은 변경전 구버전 newversion은 새로운 버전
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

}
