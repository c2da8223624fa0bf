/*
 * Notice screen, drawn in a font bundled with the app. When its OK button is tapped it records
 * permission_type as true, moves on to MainActivity and finishes itself. onCreate sets the window
 * flags, inflates the layout and reaches initViews through initLayout.
 */
package com.draneren.chicle.customdday.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;

public class PermissionActivity extends AppCompatActivity {

	private TextView permissionTitle;
	private TextView networkTitle;
	private TextView networkContent;
	private Button okButton;
	private Context appContext;

	/**
	 * Evaluated during field initialization, before onCreate runs.
	 */
	public String screenKey = AppUtils.getTag(this);
	public int permissionRequestCode = 101;

	/**
	 * PermissionActivity 관련 레이아웃 설정.
	 */
	public void initLayout() {
		initViews();
	}

	/**
	 * PermissionActivity 관련 뷰 설정.
	 */
	public void initViews() {

		permissionTitle = (TextView) findViewById(R.id.permission_title);
		networkTitle = (TextView) findViewById(R.id.title_network);
		networkContent = (TextView) findViewById(R.id.cntt_network);
		okButton = (Button) findViewById(R.id.permission_ok);
		
		appContext = getApplicationContext();

		// Each label loads the same asset font separately; createFromAsset throws if that path is
		// missing from the assets.
		permissionTitle.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SeoulNamsanM.ttf"));
		networkTitle.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SeoulNamsanM.ttf"));
		networkContent.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SeoulNamsanM.ttf"));
		okButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/SeoulNamsanM.ttf"));

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// allow 되었다는 의미로 저장.
				AppUtils.putPreference(appContext, "permission_type",
						true);
				Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				// Finishing keeps this notice off the back stack.
				finish();
			}
		});
	}

	/**
	 * Activity가 최초 생성될 때 호출되는 callback method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other screens, the window flags here are set after super.onCreate, though
		// still before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_permission);
		initLayout();
	}

}
