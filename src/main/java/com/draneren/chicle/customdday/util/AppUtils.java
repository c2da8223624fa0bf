package com.draneren.chicle.customdday.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.data.main.model.DateParts;
import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.model.WidgetVo;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.ui.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helpers shared by the screens, the DAOs, the widget and the status-bar notifications.
 */
public class AppUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String getTag(Object object) {
        return object.getClass().getSimpleName();
    }

    // 앱 기본 SharedPreferences 에서 Boolean / Integer 값을 읽는다.
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        return preferences.getBoolean(key, (Boolean) defaultValue);
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    // Before a theme is picked, red is the theme, so that a CustomTheme applies on a first run.
    public static int getThemeColor(Context context) {
        return (Integer) getPreference(context, "theme_color", context.getResources().getColor(R.color.widget_title_red));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True only when remoteVersion is a later dotted version than the installed one, compared
     * number by number (1.10 is later than 1.9, 1.0 equals 1).
     */
    public static boolean needsUpdate(Context context, String remoteVersion) {
        String[] remote = remoteVersion.split("\\.");
        String[] installed = getAppVersion(context).split("\\.");
        try {
            for (int i = 0; i < Math.max(remote.length, installed.length); i++) {
                int r = i < remote.length ? Integer.parseInt(remote[i].trim()) : 0;
                int l = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
                if (r != l) {
                    return r > l;
                }
            }
        } catch (NumberFormatException e) {
            // A version that is not numeric asks for no update.
        }
        return false;
    }

    public static String padZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    // "yyyy-M-d" -> DateParts, month 1..12
    public static DateParts parseDate(String date) {
        String[] parts = date.split("-");
        return new DateParts(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()));
    }

    // Stored as zero-padded yyyy-MM-dd, so that ORDER BY date is chronological.
    public static String toStoredDate(String date) {
        DateParts parts = parseDate(date);
        return parts.getYear() + "-" + padZero(parts.getMonth()) + "-" + padZero(parts.getDay());
    }

    // Whole calendar days from the date to today in the device's time zone: negative before it.
    private static int daysSince(String date) {
        DateParts parts = parseDate(date);
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(parts.getYear(), parts.getMonth() - 1, parts.getDay());
        // Rounding absorbs the hour that a daylight saving change adds or takes.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /**
     * D-N for a date N days ahead, D-Day on the date, D+N for N days past. With ddayPlus the date
     * itself is day 1, so from the date on the figure is one higher.
     */
    public static String calculateDday(String date, Boolean ddayPlus) {
        int days = daysSince(date);
        if (days < 0) {
            return "D" + days;
        }
        if (ddayPlus) {
            days++;
        }
        return days == 0 ? "D-Day" : "D+" + days;
    }

    private static int getIconId(Context context, String iconType) {
        return context.getResources().getIdentifier(iconType, "drawable", context.getPackageName());
    }

    // 항목의 알림: 제목, 디데이, 아이콘. 누르면 메인 화면을 연다.
    private static NotificationCompat.Builder buildNotification(Context context, MainItemVo item) {
        PendingIntent openMain = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(getIconId(context, item.getIconType()))
                .setContentTitle(item.getTitle())
                .setContentText(item.getDday())
                .setContentIntent(openMain);
    }

    // "notiCreate" posts the item's status-bar notification under its id, "notiCancel" removes it.
    public static void handleNotification(Context context, MainItemVo item, Boolean flag, String type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if ("notiCreate".equals(type)) {
            manager.notify(item.getId(), buildNotification(context, item).setOngoing(flag).build());
        } else {
            manager.cancel(item.getId());
        }
    }

    // 상태표시줄을 저장된 목록에 맞춘다.
    public static void applyDdayList(ArrayList<MainItemVo> items, Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        for (MainItemVo item : items) {
            if (item.getNotibarFlg()) {
                handleNotification(context, item, true, "notiCreate");
            }
        }
    }

    /**
     * The D-day alarm: one notification on an item's own date, vibrating or silent by alarm_type.
     * today_notibar_flg records that it was given, and is reset once the date has passed.
     */
    public static void syncDdayList(ArrayList<MainItemVo> items, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean vibrate = (Boolean) getPreference(context, "alarm_type", PrefDefaults.DEFAULT_ALARM_TYPE);
        MainItemDao dao = new MainItemDao();
        for (MainItemVo item : items) {
            boolean today = daysSince(item.getDate()) == 0;
            if (today == item.getTodayNotibarFlg()) {
                continue;
            }
            if (today) {
                NotificationCompat.Builder alarm = buildNotification(context, item).setAutoCancel(true);
                if (vibrate) {
                    alarm.setVibrate(new long[]{0, 500});
                }
                manager.notify(item.getId(), alarm.build());
            }
            item.setTodayNotibarFlg(today);
            dao.updateTodayNotibarFlg(context, item);
        }
    }

    public static WidgetVo findWidgetItem(int widgetId, ArrayList<WidgetVo> items, Context context) {
        for (WidgetVo item : items) {
            if (item.getWidgetId() == widgetId) {
                return item;
            }
        }
        return null;
    }

    // 위젯에 항목을 그린다. 항목이 없는 위젯은 그대로 둔다.
    public static void updateWidget(Context context, AppWidgetManager manager, int widgetId, WidgetVo item) {
        if (item == null) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.widget_title, item.getTitle());
        views.setTextViewText(R.id.widget_dday, item.getDday());
        views.setImageViewResource(R.id.widget_icon, getIconId(context, item.getIconType()));
        for (int textId : new int[]{R.id.widget_title, R.id.widget_dday}) {
            views.setTextColor(textId, item.getWidgetFontColor());
            views.setFloat(textId, "setTextSize", item.getWidgetFontSize());
        }
        Intent click = new Intent("com.draneren.chicle.customdday.ACTION_WIDGET_MOVE_MAIN")
                .setClass(context, WidgetProvider.class);
        views.setOnClickPendingIntent(R.id.widget_root,
                PendingIntent.getBroadcast(context, widgetId, click, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.updateAppWidget(widgetId, views);
    }
}
