/*
 * Acts as the configuration screen for a newly placed home-screen widget. It reads the widget id
 * from the launching intent and lists the items that have no widget yet. When the user taps one,
 * it stores the widget id on that item, draws the widget through AppUtils.updateWidget, and
 * returns RESULT_OK carrying the id. If there are no unassigned items, it shows a toast and
 * finishes without setting a result.
 */
package com.draneren.chicle.customdday.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.database.widget.WidgetItemDao;
import com.draneren.chicle.customdday.model.WidgetVo;
import com.draneren.chicle.customdday.ui.summary.SummaryListAdapter;
import com.draneren.chicle.customdday.util.AppUtils;

public class WidgetListActivity extends Activity {
    private Context context;
    private AppWidgetManager widgetManager;
    private RemoteViews remoteViews;

    private ListView listView;
    private TextView emptyView;
    private SummaryListAdapter adapter;
    private String tag = "WidgetListActivity";
    private Typeface typeface;
    private WidgetItemDao widgetRepository = new WidgetItemDao();

    /**
     * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when extras exist
     * without the key.
     */
    int widgetId;

    public void initViews() {
        context = getApplicationContext();
        emptyView = (TextView) findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.widget_list);

        setTitle(getString(R.string.widget_title));

        typeface = Typeface.createFromAsset(getAssets(), "fonts/BM-JUA.ttf");
        // The adapter's rows come from loadUnassignedItems, which determines the positions used by
        // the click handler below.
        adapter = new SummaryListAdapter(this, widgetRepository.loadUnassignedItems(context));

        // finish() only schedules closing, so the adapter and click listener below are still
        // attached in this case.
        if(adapter.getCount() == 0) {
            Toast.makeText(context, getString(R.string.widget_no_dday), Toast.LENGTH_LONG).show();
            finish();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {

                // The item is looked up in the repository by list position, so this relies on
                // getItem using the same ordering as loadUnassignedItems.
                WidgetVo ddayItem = widgetRepository.getItem(context, position);
                ddayItem.setWidgetId(widgetId);

                // The widget id is saved to storage before the widget is drawn, so later provider
                // updates can find this item by its id.
                widgetRepository.updateWidgetId(context, ddayItem);
                finishWithWidget(ddayItem);

                parent.showContextMenuForChild(view);
            }
        });
    }

    public void finishWithWidget(WidgetVo ddayItem) {
        AppUtils.updateWidget(context, widgetManager, ddayItem.getWidgetId(), ddayItem);
        Intent resultValue = new Intent();
        // The launcher keeps a newly configured widget only when RESULT_OK comes back with
        // EXTRA_APPWIDGET_ID set.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_list);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // The widget manager must exist before initViews runs, because a tap calls
        // finishWithWidget, which passes it to updateWidget.
        widgetManager = AppWidgetManager.getInstance(this);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget);

        initViews();
    }
}
