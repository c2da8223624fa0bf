/*
 * Holds one d-day row as MainItemDao reads it, together with the dday text worked out at load
 * time; the class itself does not touch the database. All values are fixed at construction except
 * today_notibar_flg. Its setter lets a caller change that flag and then save only it through
 * MainItemDao.updateTodayNotibarFlg. logInfo writes the fields to the Android log under the tag
 * field.
 */
package com.draneren.chicle.customdday.model;

import android.util.Log;

public class MainItemVo {
    /**
     * Log tag used by logInfo.
     */
    private String tag = "MainItemVO";
    private int id;
    private String title;
    private String date;
    private String i_type;
    private int tf_color;
    private int wf_color;
    private int wf_size;
    private Boolean dday_plus;
    private Boolean notibar_flg;
    /**
     * The constructor overwrites this default with whatever value it is given, null included.
     */
    private String dday = "";
    private Boolean today_notibar_flg;

    /**
     * Argument order differs from column order: dday comes fourth and the icon type fifth.
     */
    public MainItemVo(int id,
                      String title, String date, String dday, String icon_type,
                      int tf_color, int wf_color, int wf_size,
                      Boolean dday_plus, Boolean notibar_flg, Boolean today_notibar_flg) {

        this.id = id;
        this.title = title;
        this.date = date;
        this.dday = dday;
        this.i_type = icon_type;

        this.tf_color = tf_color;
        this.wf_color = wf_color;
        this.wf_size = wf_size;

        this.dday_plus = dday_plus;
        this.notibar_flg = notibar_flg;
        this.today_notibar_flg = today_notibar_flg;
    }

    /**
     * The database _id; updateItem and updateTodayNotibarFlg use it to pick the row to change.
     */
    public int getId() { return id; }

    public void setTodayNotibarFlg(Boolean flg){
        this.today_notibar_flg = flg;
    }

    public String getDate() {
        return date;
    }

    public String getDday() {
        return dday;
    }

    public String getTitle() {
        return title;
    }

    public String getIconType() {
        return i_type;
    }

    public int getTitleFontColor() {
        return tf_color;
    }

    public int getWidgetFontColor() {
        return wf_color;
    }

    public int getWidgetFontSize() {
        return wf_size;
    }

    public Boolean getDdayPlus() {
        return dday_plus;
    }

    public Boolean getNotibarFlg() {
        return notibar_flg;
    }

    public Boolean getTodayNotibarFlg(){ return today_notibar_flg; }

    /**
     * Uses Log.e, so the output appears at error level, one field per line.
     */
    public void logInfo(){
        Log.e(tag, "id : " + this.id + "\n" +
                "title:" + this.title + "\n" +
                "date:" + this.date + "\n" +
                "dday:" + this.dday + "\n" +
                "icon_type" + this.i_type + "\n" +
                "title_font_color:" + this.tf_color + "\n" +
                "widget_font_color:" + this.wf_color + "\n" +
                "dday_plus:" + this.dday_plus + "\n" +
                "notibar_flg:" + this.notibar_flg + "\n" +
                "today_notibar_flg:" + this.today_notibar_flg
        );
    }
}
