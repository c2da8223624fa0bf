/*
 * Receives widget broadcasts and redraws this app's D-day widgets. System onUpdate calls go
 * through updateWidgets, and so do the custom update action, boot completion and date changes, by
 * way of updateAllWidgets. updateWidgets first draws each widget id from items that have a widget
 * assigned, then reloads the main item list and passes it to AppUtils.applyDdayList and
 * syncDdayList. Deleting widgets clears their ids from stored items, and a separate custom action
 * opens MainActivity.
 */
package com.draneren.chicle.customdday.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.database.widget.WidgetItemDao;
import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.model.WidgetVo;
import com.draneren.chicle.customdday.ui.layout.MainActivity;
import com.draneren.chicle.customdday.util.AppUtils;

import java.util.ArrayList;

public class WidgetProvider extends AppWidgetProvider {

    private MainItemDao ddayRepository = new MainItemDao();
    private WidgetItemDao widgetRepository = new WidgetItemDao();

    private ArrayList<MainItemVo> ddays;
    private ArrayList<WidgetVo> widgetDdays;

    // 모든 위젯 업데이트
    public void updateAllWidgets(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
        // Holds every widget id placed for this provider; when none are placed the array is empty
        // and drawing does nothing.
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        updateWidgets(context, widgetManager, widgetIds);
    }

    // 전달받은 위젯 업데이트
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Drawing uses the assigned items as stored before refreshData runs, because it happens
        // first.
        drawWidgets(context, appWidgetManager, appWidgetIds);
        refreshData(context);
    }

    // 최신 데이터 가져오기
    public void refreshData(Context context) {
        ddays = ddayRepository.loadItemList(context);
        AppUtils.applyDdayList(ddays, context);
        AppUtils.syncDdayList(ddays, context);
    }

    // 전달받은 위젯을 그리는 함수
    public void drawWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

        // 설정된 위젯 아이템들을 가져온다.
        widgetDdays = widgetRepository.loadAssignedItems(context);

        if(widgetDdays.size() > 0 || widgetDdays != null) {
            for(int i = 0; i < appWidgetIds.length; i++) {
                // Matches each widget id to its assigned item.
                WidgetVo ddayItem = AppUtils.findWidgetItem(appWidgetIds[i], widgetDdays, context);
                AppUtils.updateWidget(context, widgetManager, appWidgetIds[i], ddayItem);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Clears each removed widget's id from storage so no stored item stays tied to a
            // widget that no longer exists.
            widgetRepository.clearWidgetId(context, appWidgetId);
        }
        Toast.makeText(context, context.getString(R.string.widget_delete_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets the base class dispatch standard widget broadcasts to onUpdate
        // and onDeleted.
        super.onReceive(context, intent);
        if ("com.draneren.chicle.customdday.ACTION_WIDGET_UPDATE".equals(intent.getAction())) {
            updateAllWidgets(context);
        } else if("com.draneren.chicle.customdday.ACTION_WIDGET_MOVE_MAIN".equals(intent.getAction())) {
            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Boot and date-change broadcasts both trigger a full redraw, so day counts stay
            // current without opening the app.
            updateAllWidgets(context);
        } else if(Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            updateAllWidgets(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
