/*
 * Settings screen: it shows the saved alarm mode and theme color, lets the user change both, and
 * fills two grids of other apps that open their store pages when tapped. onCreate loads the banner
 * ad and then calls initViews, which reads the preferences, builds both grid adapters from
 * resource arrays and wires every click. A picked color passes through getTitleColor and
 * applyThemeColor before it is written to the theme_color preference, while the alarm dialog
 * writes alarm_type directly. Both the toolbar arrow and the back key leave through goToMain,
 * which reopens MainActivity and finishes this screen.
 */
package com.draneren.chicle.customdday.ui.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.util.PrefDefaults;
import com.draneren.chicle.customdday.ui.grid.GridAdapter;

import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

import java.util.ArrayList;
import java.util.Collections;

public class ConfActivity extends AppCompatActivity implements View.OnClickListener {

	private String logTag = "ConfActivity";
	private Context appContext;

	private Toolbar toolbar;

	private GridView firstAppGrid;
	private GridView secondAppGrid;
	private GridAdapter firstAppAdapter;
	private GridAdapter secondAppAdapter;
	private ArrayList<String> firstAppNames;
	private ArrayList<String> secondAppNames;
	private ArrayList<Integer> firstAppIcons;
	private ArrayList<Integer> secondAppIcons;

	private TextView alarmTypeText;
	private TextView colorText;
	private TextView moreText;
	private TextView moreText2;
	private ImageView themeColorView;

	/**
	 * Color preselected when the picker opens; it is reloaded from the stored theme color on every
	 * showColorPicker call.
	 */
	private int selectedColor;

	private AdView adView;

	/**
	 * Title colors resolved by initColors. applyThemeColor and getTitleColor compare incoming
	 * colors against them by exact int equality, so they must be loaded before either method runs.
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
	 * Conf Activity 관련 화면 설정.
	 */
	public void initViews() {

		// Assigned first because loadFirstAppList and loadSecondAppList resolve drawables through
		// appContext.
		appContext = getApplicationContext();
		
		// The color fields must be filled before applyThemeColor, at the end of this method,
		// compares against them.
		initColors();
		loadFirstAppList();
		loadSecondAppList();
		
		// The adapters take the name and icon lists, so both load calls above have to run first.
		firstAppAdapter = new GridAdapter(ConfActivity.this,firstAppNames,firstAppIcons);
		secondAppAdapter = new GridAdapter(ConfActivity.this,secondAppNames,secondAppIcons);
		
		toolbar = (Toolbar) findViewById(R.id.config_tollbar);
		alarmTypeText = (TextView) findViewById(R.id.alarm_type_text);
		colorText = (TextView) findViewById(R.id.color_text);
		moreText = (TextView) findViewById(R.id.more_text);
		moreText2 = (TextView) findViewById(R.id.more_text2);
		
		themeColorView = (ImageView) findViewById(R.id.theme_color);
		
		firstAppGrid = (GridView) findViewById(R.id.gridView1);
		secondAppGrid = (GridView) findViewById(R.id.gridView2);
		
		firstAppGrid.setAdapter(firstAppAdapter);
		secondAppGrid.setAdapter(secondAppAdapter);

		toolbar.setTitle("");
		
		setSupportActionBar(toolbar);

		// 클릭 이벤트 등록.
		themeColorView.setOnClickListener(this);
		alarmTypeText.setOnClickListener(this);
		colorText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		moreText2.setOnClickListener(this);
		
		firstAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
               // The tapped position indexes app_link_list directly. That array must list packages
               // in the same order as app_name_list and be at least as long, or this throws
               // ArrayIndexOutOfBoundsException.
               String[] packageNames = getResources().getStringArray(R.array.app_link_list);
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames[idx]));
              startActivity(intent);
            }
        });

		secondAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int idx, long id) {
               // Same position lookup as in the first grid, but against the second set of arrays.
               String[] packageNames = getResources().getStringArray(R.array.app_link_list2);
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames[idx]));
              startActivity(intent);
            }
        });

		if (getSupportActionBar() != null) {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true); getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_btn);
		 }
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	goToMain();
            }
        });

		// 테마 색 가져오기.
		int themeColor = AppUtils.getThemeColor(appContext);
		
		// true means vibrate and false means silent, matching the two choices of the dialog in
		// onClick.
		boolean tmpAlarmType = ((Boolean) AppUtils.getPreference(appContext, "alarm_type", PrefDefaults.DEFAULT_ALARM_TYPE));
		
		if(tmpAlarmType){
			alarmTypeText.setText(getString(R.string.config_sub_vibrate));
		}else{
			alarmTypeText.setText(getString(R.string.config_sub_silent));
		}
		
		themeColorView.setBackgroundColor(themeColor);
		
		applyThemeColor(themeColor);
		
	}

	/**
	 * 테마 컬러 변경시 색 지정.
	 */
	public void applyThemeColor(int themeColor) {
		
		toolbar.setBackgroundColor(themeColor);
		alarmTypeText.setTextColor(themeColor);
		colorText.setTextColor(themeColor);
		
		// Reattaching the same adapters makes each grid rebuild its item views.
		firstAppGrid.setAdapter(firstAppAdapter);
		secondAppGrid.setAdapter(secondAppAdapter);
		
		// Picks the style whose title color equals themeColor exactly; a value that matches none
		// of the nine leaves the current theme in place.
		if(themeColor == redColor){
			this.setTheme(R.style.CustomTheme_red);
		}else if(themeColor == orangeColor){
			this.setTheme(R.style.CustomTheme_orange);
		}else if(themeColor == yellowColor){
			this.setTheme(R.style.CustomTheme_yellow);
		}else if(themeColor == greenColor){
			this.setTheme(R.style.CustomTheme_green);
		}else if(themeColor == green2Color){
			this.setTheme(R.style.CustomTheme_green2);
		}else if(themeColor == blueColor){
			this.setTheme(R.style.CustomTheme_blue);
		}else if(themeColor == darkBlueColor){
			this.setTheme(R.style.CustomTheme_darkblue);
		}else if(themeColor == purpleColor){
			this.setTheme(R.style.CustomTheme_puple);
		}else if(themeColor == grayColor){
			this.setTheme(R.style.CustomTheme_gray);
		}
		
	}
	
	/**
	 * 기존 테마에 맞는 타이틀 색 가져오기.
	 */
	public int getTitleColor(int prevThemeColor) {
		
		// Each branch reloads the same resource that initColors stored in the matched field, so a
		// listed color comes back unchanged (passing redColor returns redColor). Any other value,
		// including a picker color outside the nine, returns 0.
		int newThemeColor = 0;
		
		if(prevThemeColor == redColor){
			newThemeColor = getResources().getColor(R.color.widget_title_red);
		}else if(prevThemeColor == orangeColor){
			newThemeColor = getResources().getColor(R.color.widget_title_orange);
		}else if(prevThemeColor == yellowColor){
			newThemeColor = getResources().getColor(R.color.widget_title_yellow);
		}else if(prevThemeColor == greenColor){
			newThemeColor = getResources().getColor(R.color.widget_title_green);
		}else if(prevThemeColor == green2Color){
			newThemeColor = getResources().getColor(R.color.widget_title_green2);
		}else if(prevThemeColor == blueColor){
			newThemeColor = getResources().getColor(R.color.widget_title_blue);
		}else if(prevThemeColor == darkBlueColor){
			newThemeColor = getResources().getColor(
					R.color.widget_title_darkblue);
		}else if(prevThemeColor == purpleColor){
			newThemeColor = getResources().getColor(R.color.widget_title_puple);
		}else if(prevThemeColor == grayColor){
			newThemeColor = getResources().getColor(R.color.widget_title_gray);
		}
		
		return newThemeColor;
	}
	
	/**
	 * Caches the nine widget title colors from resources so the theme lookups can compare plain
	 * ints.
	 */
	public void initColors() {
		
		redColor = getResources().getColor(R.color.widget_title_red);
		orangeColor = getResources().getColor(R.color.widget_title_orange);
		yellowColor = getResources().getColor(R.color.widget_title_yellow);
		greenColor = getResources().getColor(R.color.widget_title_green);
		green2Color = getResources().getColor(R.color.widget_title_green2);
		blueColor = getResources().getColor(R.color.widget_title_blue);
		darkBlueColor = getResources().getColor(
				R.color.widget_title_darkblue);
		purpleColor = getResources().getColor(R.color.widget_title_puple);
		grayColor = getResources().getColor(R.color.widget_title_gray);
	}
	
	/**
	 * 색을 설정하는 color picker 화면 rendering
	 */
	public void showColorPicker(){
		
		selectedColor = AppUtils.getThemeColor(appContext);
		// Builds the dialog from the chicle_color_picker array, with the stored theme color
		// preselected.
		ColorPickerDialog picker = ColorPickerDialog.newInstance(R.string.dialog_theme_color_title,
				getResources().getIntArray(R.array.chicle_color_picker),
				selectedColor, 5, 2, true);

		picker.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
			
			@Override
			public void onColorSelected(int color) {
				Log.e(logTag,"선택된 컬러 : " + color);
				themeColorView.setBackgroundColor(color);
				// The swatch shows the raw picked color. The toolbar, the texts and the saved
				// preference use getTitleColor's result, which is 0 when the pick is not one of
				// the nine title colors.
				int newColor = getTitleColor(color);
				applyThemeColor(newColor);
				AppUtils.putPreference(appContext, "theme_color", newColor);
			}
		});
		picker.show(getFragmentManager(), "");
		
	}
	
	/**
	 * 메인 화면으로 이동.
	 */
	public void goToMain(){
		
		// CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
		// keeps this screen off the back stack.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}
	
	/**
	 * 첫번째 뷰의 Grid 정보에 Name List및 Icon List 를 Id 값으로 load 하는 method.
	 */
	public void loadFirstAppList() {

		// Fresh lists are made on each call, so a repeated load replaces the lists rather than
		// appending to them.
		firstAppNames = new ArrayList<String>();
		firstAppIcons = new ArrayList<Integer>();

		Collections.addAll(firstAppNames,
				getResources().getStringArray(R.array.app_name_list));
		
		String[] iconIds = getResources().getStringArray(R.array.app_icon_list);
		
		for (int i = 0; i < iconIds.length; i++) {
			// getIdentifier turns each name from app_icon_list into a drawable id, giving 0 when
			// no drawable of that name exists. The name and icon lists come from separate arrays,
			// so nothing here ties their lengths together.
			firstAppIcons.add(appContext.getResources().getIdentifier(
					iconIds[i], "drawable", appContext.getPackageName()));
		}
	}
	
	/**
	 * 두번째 뷰의 Grid 정보에 Name List및 Icon List 를 Id 값으로 load 하는 method.
	 * 
	 */
	public void loadSecondAppList() {

		// Mirrors loadFirstAppList over the second set of name and icon arrays.
		secondAppNames = new ArrayList<String>();
		secondAppIcons = new ArrayList<Integer>();

		Collections.addAll(secondAppNames,
				getResources().getStringArray(R.array.app_name_list2));
		
		String[] iconIds = getResources().getStringArray(R.array.app_icon_list2);
		
		for (int i = 0; i < iconIds.length; i++) {
			secondAppIcons.add(appContext.getResources().getIdentifier(
					iconIds[i], "drawable", appContext.getPackageName()));
		}
	}	
	
	@Override
	public void onClick(View v) {

		// The theme swatch, the color text and color_type_view all open the same color picker.
		switch(v.getId()){
		case R.id.theme_color:
			showColorPicker();
			break;
		case R.id.alarm_type_text:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ConfActivity.this);

			final String[] alertItems = {
					getString(R.string.config_sub_vibrate),
					getString(R.string.config_sub_silent) };
			
			builder.setTitle(getString(R.string.config_title_alarmmode));
			builder.setItems(alertItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// which is the index into alertItems, so case 0 is vibrate and case 1 is
					// silent; reordering the array means reordering these cases.
					switch (which) {
					case 0:
						AppUtils.putPreference(appContext, "alarm_type", true);
						alarmTypeText.setText(getString(R.string.config_sub_vibrate));
						
						// 선택 시 vibrate 테스트 
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        // Vibrate for 500 milliseconds
				        v.vibrate(500);
						
						break;

					case 1:
						AppUtils.putPreference(appContext, "alarm_type", false);
						alarmTypeText.setText(getString(R.string.config_sub_silent));
						break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.color_text:
			showColorPicker();
			break;		
		case R.id.more_text:
			// Opens the store's developer page for the id held in config_title_more_value;
			// more_text2 does the same with the second value.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+getString(R.string.config_title_more_value)));
			startActivity(intent);
			break;
		case R.id.more_text2:
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+getString(R.string.config_title_more2_value)));
			startActivity(intent2);
			break;
		case R.id.color_type_view:
			showColorPicker();
			break;
		}
		
	}

	/**
	 * Activity 가 생성될 때 호출되는 Callback 함수
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The fullscreen and keep-screen-on flags go on the window before the content view is
		// inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);

		// Kept in a field so onDestroy can release it.
		adView = (AdView) this.findViewById(R.id.config_adview);
		adView.loadAd(new AdRequest.Builder().build());

		// initViews runs last because every findViewById inside it needs the layout set above.
		initViews();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * onBackPressed()를 오버라이드하지않고서도 처리 가능하도록 한다.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here sends the user to MainActivity through goToMain instead of
		// only finishing this screen. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToMain();
            return true;
        }

        return super.onKeyDown(keyCode, event);
	}

}
