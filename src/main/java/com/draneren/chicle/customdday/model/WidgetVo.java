/*
 * Holds one d-day row for the widget code. The unassigned-row constructor leaves widget_id at 0
 * and widget_type null, while the full constructor used by loadAssignedItems fills both.
 * setWidgetId is the only setter. A caller sets the id and then passes the object to
 * WidgetItemDao.updateWidgetId, which writes it to the row with this object's id.
 */
package com.draneren.chicle.customdday.model;

public class WidgetVo {
    private String tag = "WidgetVO";
    private int id;
    /**
     * Inside this object 0 stands for no widget; in the table an unassigned row holds NULL
     * instead.
     */
    private int widget_id;
    private String widget_type;
    private String title;
    private String date;
    private String i_type;
    private int tf_color;
    private int wf_color;
    private int wf_size;
    private Boolean dday_plus;
    private Boolean notibar_flg;
    /**
     * Both constructors overwrite this default with the value they are given.
     */
    private String dday = "";

    /**
     * Used for unassigned rows, so widget_id stays 0 and widget_type null. dday comes before the
     * icon type.
     */
    public WidgetVo(int id, String title, String date, String dday, String icon_type,
                    int tf_color, int wf_color, int wf_size,
                    Boolean dday_plus, Boolean notibar_flg) {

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
    }

    /**
     * Built by loadAssignedItems from the widget_id and widget_type it reads; the arguments follow
     * that query's column order, with dday inserted after date.
     */
    public WidgetVo(int id,
                    int widget_id,
                    String widget_type,
                    String title,
                    String date,
                    String dday,
                    String icon_type,
                    int tf_color, int wf_color, int wf_size,
                    Boolean dday_plus, Boolean notibar_flg) {

        this.id = id;
        this.widget_id = widget_id;
        this.widget_type = widget_type;
        this.title = title;
        this.date = date;
        this.dday = dday;
        this.i_type = icon_type;
        this.tf_color = tf_color;
        this.wf_color = wf_color;
        this.wf_size = wf_size;
        this.dday_plus = dday_plus;
        this.notibar_flg = notibar_flg;
    }

    /**
     * Row _id, used as the WHERE key by updateWidgetId.
     */
    public int getId() { return id; }

    public void setWidgetId(int widget_id) {
        this.widget_id = widget_id;
    }

    /**
     * Read by updateWidgetId and concatenated into its SQL as a number.
     */
    public int getWidgetId() { return widget_id; }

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

    public int getWidgetFontColor() {
        return wf_color;
    }

    public int getWidgetFontSize() {
        return wf_size;
    }

    public Boolean getDdayPlus() {
        return dday_plus;
    }
}
