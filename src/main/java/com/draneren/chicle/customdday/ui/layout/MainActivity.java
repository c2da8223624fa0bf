/*
 * Home screen listing the saved D-day items, with a floating button to add one and a context menu
 * on each row to edit or delete it. onCreate applies the stored theme before inflating the layout,
 * broadcasts a widget update, loads the banner ad and calls initViews, which builds the toolbar
 * and fills the list through refreshList. Row positions from the list go straight to MainItemDao
 * for lookup and deletion, and refreshList rebuilds the adapter afterwards. Opening the add screen
 * or settings finishes this activity, but edit leaves it on the stack. To exit, back must be
 * pressed twice within two seconds.
 */
package com.draneren.chicle.customdday.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.model.MainItemVo;
import com.draneren.chicle.customdday.ui.list.DdayListAdapter;

import java.lang.reflect.Field;

public class MainActivity extends AppCompatActivity {
	private static String logTag = "ChicleMainActivity";
	private Context appContext;
	private ListView listView;
	private FloatingActionButton addButton;
	private Toolbar toolbar;
	private TextView emptyView;

	/**
	 * One DAO instance, shared by refreshList and the context menu handlers.
	 */
	private MainItemDao ddayRepository = new MainItemDao();
	private DdayListAdapter ddayAdapter;

	/**
	 * Window in which a second back press exits. lastBackPressTime starts at 0, so the first press
	 * falls outside the window.
	 */
	private static final long exitIntervalMillis = 2000;
	private long lastBackPressTime = 0;
	
	/**
	 * Filled by applyTheme and compared with the stored theme color by exact equality.
	 */
	private int redColor;
	private int orangeColor;
	private int yellowColor;
	private int greenColor;
	private int green2Color;
	private int blueColor;
	private int darkBlueColor;
	private int purpleColor;
	private int grayColor;

	/**
	 * Main Activity 관련 화면 설정.
	 */
	public void initViews() {

		// Set before refreshList runs, since refreshList passes it to the DAO.
		appContext = getApplicationContext();
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		listView = (ListView) findViewById(R.id.dday_list_view);
		emptyView = (TextView) findViewById(R.id.no_content);
		// Enables the long-press menu on rows; the tap handler in refreshList opens the same menu.
		registerForContextMenu(listView);

		toolbar = (Toolbar) findViewById(R.id.main_tollbar);

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		 }

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
            }
        });
		
		// toolbar 의 color 및 기타 절정.
		int themeColor = AppUtils.getThemeColor(appContext);

		toolbar.setBackgroundColor(themeColor);
		addButton = (FloatingActionButton) findViewById(R.id.main_fab);

		// main_fab onclick
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// cuType "input" asks CUActivity for a new item. This screen then finishes, so the
				// list is loaded afresh the next time MainActivity starts.
				Intent intent = new Intent(MainActivity.this, CUActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cuType", "input");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});

		refreshList();
		
		// Forces the private sHasPermanentMenuKey flag to false by reflection, so the options menu
		// shows in the toolbar overflow even on devices with a menu key. Any exception is
		// swallowed, which leaves the default behavior.
		try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }
	}

	/**
	 * Main List 새로고침 method.
	 * */
	public void refreshList() {

		// Builds a new adapter from a fresh DAO load on each call, so after a delete the list
		// matches storage.
		ddayAdapter = new DdayListAdapter(this, ddayRepository.loadItems(appContext));

		// Only one of the empty message and the list is visible at a time.
		if (ddayAdapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		listView.setAdapter(ddayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// A tap opens the row's context menu, the same as a long press.
				adapterView.showContextMenuForChild(view);
			}
		});
	}

	/**
	 * 테마 컬러를 불러와서 Applying 하는 method.
	 * 
	 * */
	public void applyTheme() {

		// 테마 색 가져오기.
		int themeColor = AppUtils.getThemeColor(getApplicationContext());

		// Resolved here because applyTheme runs before any other setup that could fill these
		// fields.
		redColor = getResources().getColor(R.color.widget_title_red);
		orangeColor = getResources().getColor(R.color.widget_title_orange);
		yellowColor = getResources().getColor(R.color.widget_title_yellow);
		greenColor = getResources().getColor(R.color.widget_title_green);
		green2Color = getResources().getColor(R.color.widget_title_green2);
		blueColor = getResources().getColor(R.color.widget_title_blue);
		darkBlueColor = getResources().getColor(R.color.widget_title_darkblue);
		purpleColor = getResources().getColor(R.color.widget_title_puple);
		grayColor = getResources().getColor(R.color.widget_title_gray);
		
		// The matching style must be set before setContentView in onCreate so that the inflated
		// views use it. An unmatched color keeps the current theme.
		if (themeColor == redColor) {
			this.setTheme(R.style.CustomTheme_red);
		} else if (themeColor == orangeColor) {
			this.setTheme(R.style.CustomTheme_orange);
		} else if (themeColor == yellowColor) {
			this.setTheme(R.style.CustomTheme_yellow);
		} else if (themeColor == greenColor) {
			this.setTheme(R.style.CustomTheme_green);
		} else if (themeColor == green2Color) {
			this.setTheme(R.style.CustomTheme_green2);
		} else if (themeColor == blueColor) {
			this.setTheme(R.style.CustomTheme_blue);
		} else if (themeColor == darkBlueColor) {
			this.setTheme(R.style.CustomTheme_darkblue);
		} else if (themeColor == purpleColor) {
			this.setTheme(R.style.CustomTheme_puple);
		} else if (themeColor == grayColor) {
			this.setTheme(R.style.CustomTheme_gray);
		}
	}

	/**
	 * 뒤로 두번 눌러 종료.
	 * 
	 * */
	@Override
    public void onBackPressed() {

		// Example: a press at 10000 ms stores that time and shows the toast. A second press at
		// 11500 gives a gap of 1500, within 2000, so the activity finishes. At 12500 the gap would
		// be 2500 and the warning repeats. A negative gap from a clock change counts as a first
		// press.
		long currentTime = System.currentTimeMillis();
		long gap = currentTime - lastBackPressTime;

		if (0 <= gap && exitIntervalMillis >= gap) {
			finish();
			super.onBackPressed();
		} else {
			lastBackPressTime = currentTime;
			Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Context menu item select callback method.
	 * 
	 * */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// position is the row index in the adapter; it is passed to the DAO as the item key for
		// both delete and edit.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.delete: {
			// A non-null result counts as a successful delete; otherwise no toast is shown and the
			// list stays as it is.
			if (ddayRepository.deleteItem(appContext, info.position) != null) {
				Toast.makeText(appContext, getString(R.string.common_delete_success),
                        Toast.LENGTH_LONG).show();
				refreshList();
			}
			return true;
		}

		case R.id.edit: {
			MainItemVo vo = ddayRepository.getItem(appContext, info.position);

			if (vo != null) {

				// Unlike the add button, this path does not finish MainActivity.
				Intent intent = new Intent(this, CUActivity.class);

				intent.putExtra("cuType", "update");
				intent.putExtra("_id", vo.getId());
				intent.putExtra("title", vo.getTitle());
				intent.putExtra("date", vo.getDate());
				intent.putExtra("icon_type", vo.getIconType());
				intent.putExtra("title_font_color", vo.getTitleFontColor());
				intent.putExtra("widget_font_color", vo.getWidgetFontColor());
				intent.putExtra("widget_font_size", vo.getWidgetFontSize());
				// These flags must be non-null, because booleanValue unboxes them.
				intent.putExtra("dday_plus", vo.getDdayPlus().booleanValue());
				intent.putExtra("notibar_flg", vo.getNotibarFlg().booleanValue());
				intent.putExtra("today_notibar_flg", vo.getTodayNotibarFlg().booleanValue());

				startActivity(intent);
			}
			return true;
		}
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Activity 가 생성될 때 호출되는 Callback 함수
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window flags go on before super.onCreate, and the theme is applied before
		// setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		
		// 테마 적용.
		applyTheme();
		
		setContentView(R.layout.activity_main);
		
		// Broadcasts the widget update action every time this screen is created, so any receiver
		// registered for it can refresh.
		sendBroadcast(new Intent("com.draneren.chicle.customdday.ACTION_WIDGET_UPDATE"));
        AdView adView = (AdView) this.findViewById(R.id.main_adview);
        adView.loadAd(new AdRequest.Builder().build());

		// initViews needs the layout inflated above.
		initViews();
	}

	/**
	 * Context menu 생성할 때 호출되는 Callback 함수
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
	}

	/**
	 * Option menu 생성할 때 호출되는 Callback 함수
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Option menu item select callback method.
	 * 
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_config_btn:
			
			// Settings opens with CLEAR_TOP and this activity finishes; ConfActivity comes back
			// here through its own goToMain.
			Intent intent = new Intent(this, ConfActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
			return true;
		default:
			// Unhandled items return false so default processing continues.
			return false;
		}
	}

}
