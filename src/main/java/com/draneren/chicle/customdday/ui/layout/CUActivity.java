/*
 * Provides the screen that creates a new countdown item or edits an existing one, with a live
 * preview of the title text. onCreate picks a theme, inflates the layout and reads the "cuType"
 * extra, then initViews either fills in defaults ("input") or loads the item passed in the
 * launching intent's extras. Pickers and listeners write the chosen date, icon, colors, font size
 * and flags into the activity's fields. The save menu action reads those fields to build a
 * MainItemVo, which it stores through MainItemDao and passes to AppUtils.handleNotification before
 * going back to MainActivity.
 */
package com.draneren.chicle.customdday.ui.layout;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.util.PrefDefaults;
import com.draneren.chicle.customdday.database.main.MainItemDao;
import com.draneren.chicle.customdday.data.main.model.DateParts;
import com.draneren.chicle.customdday.model.MainItemVo;

import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

import java.util.Calendar;

/**
 * 아이템 생성 / 아이템 수정
 * 아이템 생성 또는 수정 화면
 */
public class CUActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the title, which the TextWatcher in initViews copies into the preview and which save
     * reads; an empty title blocks saving.
     */
    private EditText titleEdit;
    /**
     * Shows the date as text; save reads this text back, not the year/month/day fields.
     */
    private TextView dateText;
    private TextView previewText;
    private Button titleColorButton;
    private ImageView widgetColorImage;
    private ImageView iconImage;
    private SeekBar fontSizeSeekBar;
    /**
     * year, month and day hold the chosen date with a 1-based month (March is 3), so the
     * DatePickerDialog calls add or subtract 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Created anew on each showIconDialog call; onClick dismisses it after an icon is picked.
     */
    private Dialog iconDialog;
    /**
     * Drawable resource name of the chosen icon; it is saved as the item's icon type and starts as
     * "icon_1" in creation mode.
     */
    private String iconName = "icon_1";
    /**
     * Colors the color picker chooses; loadColors sets their defaults and loadWidgetData
     * overwrites them in edit mode.
     */
    private int titleColor;
    private int widgetColor;
    private CheckBox ddayPlusCheck;
    private CheckBox notiBarCheck;
    /**
     * The flags start from PrefDefaults, are changed by the checkboxes through onCheckedChanged,
     * and are passed to the MainItemVo constructor on save.
     */
    private Boolean ddayPlus = PrefDefaults.DDAY_PLUS;
    private Boolean notiBarFlag = PrefDefaults.NOTIBAR_FLG;
    private Boolean todayNotiBarFlag = PrefDefaults.TODAY_NOTIBAR_FLG;
    /**
     * Set only by loadWidgetData; edit-mode save reads its id, so it must be non-null whenever
     * cuType is not "input".
     */
    private MainItemVo item;
    private String logTag = "CUActivity";
    private MainItemDao store = new MainItemDao();
    /**
     * "input" selects creation mode; any other value is handled as edit mode in initViews and
     * onOptionsItemSelected.
     */
    private String cuType = "";
    private Toolbar toolbar;

    /**
     * Palette colors read from resources; getColorIconId and applyThemeColor match colors against
     * them by exact int equality.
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
     * Passed to the color picker as the initially selected color.
     */
    private int currentColor;
    private Context appContext;

    /**
     * The launching intent, kept so loadWidgetData can read the item's extras after onCreate.
     */
    private Intent intent;

    /**
     * Smallest preview and widget font size: size = fontSizeBase + seek bar progress, so progress
     * 0..7 maps to 10..17 (progress 3 gives 13).
     */
    private int fontSizeBase = 10;

    // 컬러 선택 다이얼로그를 보여준다.
    public void showColorPicker(final String type) {
        // The swatches offered come from a resource array, and getColorIconId only has icons for
        // the nine palette colors it checks.
        int[] color_array = getResources().getIntArray(R.array.chicle_color_picker);

        // Any type other than "title" is treated as the widget color.
        int title = (type.equals("title")) ? R.string.dialog_title_color_title : R.string.dialog_widget_color_title;

        ColorPickerDialog colorPicker = ColorPickerDialog.newInstance(title, color_array, currentColor, 5, 2, true);
        colorPicker.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Only the target field and its button image differ by type; in both cases the
                // preview takes the picked color.
                if (type.equals("title")) {
                    titleColor = color;
                    titleColorButton.setBackgroundColor(color);
                } else {
                    widgetColor = color;
                    widgetColorImage.setImageDrawable(getBaseContext().getResources().getDrawable(getColorIconId(color)));
                }

                previewText.setTextColor(color);
            }
        });
        // Shown through the framework fragment manager with an empty tag.
        colorPicker.show(getFragmentManager(), "");
    }

    // 위젯폰트 컬러 아이콘을 리턴한다.
    public int getColorIconId(int color) {
        // Starts at the red icon, so a color matching none of the nine palette colors still gets
        // the red widget icon instead of an id of 0.
        int drawableId = getBaseContext().getResources().getIdentifier("widget_red", "drawable", getBaseContext().getPackageName());

        // The chain is ordered, so if two palette colors share a value the earlier branch wins.
        if (color == redColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_red", "drawable", getBaseContext().getPackageName());
        } else if (color == orangeColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_orange", "drawable", getBaseContext().getPackageName());
        } else if (color == yellowColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_yellow", "drawable", getBaseContext().getPackageName());
        } else if (color == greenColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_green", "drawable", getBaseContext().getPackageName());
        } else if (color == green2Color) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_green2", "drawable", getBaseContext().getPackageName());
        } else if (color == blueColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_blue", "drawable", getBaseContext().getPackageName());
        } else if (color == darkBlueColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_darkblue", "drawable", getBaseContext().getPackageName());
        } else if (color == purpleColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_puple", "drawable", getBaseContext().getPackageName());
        } else if (color == grayColor) {
            drawableId = getBaseContext().getResources().getIdentifier("widget_gray", "drawable", getBaseContext().getPackageName());
        }

        return drawableId;
    }

    // 선택한 아이콘을 이미지뷰에 미리보기로 적용한다.
    public void setIcon(String iconName) {
        // Looks up the drawable by name, so iconName must match a drawable resource name.
        int iconResourceId = getBaseContext().getResources().getIdentifier(iconName, "drawable", getBaseContext().getPackageName());
        iconImage.setImageDrawable(getBaseContext().getResources().getDrawable(iconResourceId));
        // Remembered only after the preview image was set, so save uses the icon last shown.
        this.iconName = iconName;
    }

    // View 초기화를 한다.
    public void initViews() {
        // Must run before setDefaultInput or loadWidgetData, which use redColor, titleColor and
        // widgetColor as defaults and comparison values.
        loadColors();

        appContext = getApplicationContext();
        if (getActionBar() != null) {
            getActionBar().hide(); // 액션바 제거
        }

        // The views are looked up after setContentView in onCreate; calling initViews earlier
        // would leave them null.
        toolbar = (Toolbar) findViewById(R.id.cu_tollbar);
        previewText = (TextView) findViewById(R.id.preview);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        dateText = (TextView) findViewById(R.id.date_btn);
        iconImage = (ImageView) findViewById(R.id.icon_type);
        titleColorButton = (Button) findViewById(R.id.title_font_color_btn);
        widgetColorImage = (ImageView) findViewById(R.id.widget_font_color_btn);
        fontSizeSeekBar = (SeekBar) findViewById(R.id.widget_font_size);
        ddayPlusCheck = (CheckBox) findViewById(R.id.dday_plus);
        notiBarCheck = (CheckBox) findViewById(R.id.notibar_flg);

        // 커스텀 액션바
        toolbar.setTitle("");
        // Makes the toolbar the support action bar, so the menu inflated in onCreateOptionsMenu
        // appears on it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_btn);
        }

        // 커스텀 액션바 뒤로 가기 버튼 클릭 리스너
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow leaves the same way as the hardware back key and the
                // home menu item.
                returnToMain();
            }
        });

        // 폰트 설정
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/BM-JUA.ttf");
        // The preview uses the bundled font loaded from assets.
        previewText.setTypeface(myTypeFace);

        // 타입별 값 설정
        if (cuType.equals("input")) {
            setDefaultInput();
        } else {
            loadWidgetData();
        }

        // 테마 적용
        int themeColor = AppUtils.getThemeColor(appContext);
        // The toolbar and the seek bar are tinted with the theme color; applyThemeColor in
        // onCreate picks the matching style.
        toolbar.setBackgroundColor(themeColor);

        // 시크 바 테마 적용
        fontSizeSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));

        // The thumb is tinted only on Jelly Bean and newer, where SeekBar.getThumb exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontSizeSeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
        }

        // This activity is the click listener; onClick dispatches on view id.
        iconImage.setOnClickListener(this);
        titleColorButton.setOnClickListener(this);
        widgetColorImage.setOnClickListener(this);
        dateText.setOnClickListener(this);

        ddayPlusCheck.setOnCheckedChangeListener(this);
        notiBarCheck.setOnCheckedChangeListener(this);

        // 폰트 사이즈 시크 바 리스너
        fontSizeSeekBar.setMax(7);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Resizes the preview live, with the same formula save uses.
                previewText.setTextSize(fontSizeBase + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 타이틀 입력 시 프리뷰 수정
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies each change of the title into the preview so it matches the typed text.
                previewText.setText(s);
            }
        });
    }

    // 색깔 상수를 불러온다.
    public void loadColors() {
        // Both defaults are loaded here; in edit mode loadWidgetData uses them as fallbacks for
        // missing extras.
        titleColor = getResources().getColor(R.color.default_title_color);
        widgetColor = getResources().getColor(R.color.default_widget_color);
        redColor = getResources().getColor(R.color.widget_title_red);
        orangeColor = getResources().getColor(R.color.widget_title_orange);
        yellowColor = getResources().getColor(R.color.widget_title_yellow);
        greenColor = getResources().getColor(R.color.widget_title_green);
        green2Color = getResources().getColor(R.color.widget_title_green2);
        blueColor = getResources().getColor(R.color.widget_title_blue);
        darkBlueColor = getResources().getColor(R.color.widget_title_darkblue);
        purpleColor = getResources().getColor(R.color.widget_title_puple);
        grayColor = getResources().getColor(R.color.widget_title_gray);
    }

    // 아이콘 선택 다이얼로그를 보여줌.
    public void showIconDialog() {
        // A fresh dialog is built on each call; the twelve icon views inside it share this
        // activity's onClick.
        iconDialog = new Dialog(this, R.style.FullHeightDialog);
        iconDialog.setContentView(R.layout.custom_dialog);
        iconDialog.setCancelable(true);
        ImageView icon_1 = (ImageView) iconDialog.findViewById(R.id.icon_1);
        ImageView icon_2 = (ImageView) iconDialog.findViewById(R.id.icon_2);
        ImageView icon_3 = (ImageView) iconDialog.findViewById(R.id.icon_3);
        ImageView icon_4 = (ImageView) iconDialog.findViewById(R.id.icon_4);
        ImageView icon_5 = (ImageView) iconDialog.findViewById(R.id.icon_5);
        ImageView icon_6 = (ImageView) iconDialog.findViewById(R.id.icon_6);
        ImageView icon_7 = (ImageView) iconDialog.findViewById(R.id.icon_7);
        ImageView icon_8 = (ImageView) iconDialog.findViewById(R.id.icon_8);
        ImageView icon_9 = (ImageView) iconDialog.findViewById(R.id.icon_9);
        ImageView icon_10 = (ImageView) iconDialog.findViewById(R.id.icon_10);
        ImageView icon_11 = (ImageView) iconDialog.findViewById(R.id.icon_11);
        ImageView icon_12 = (ImageView) iconDialog.findViewById(R.id.icon_12);

        // Each icon's id maps in onClick to the drawable with the same name (icon_1 to icon_12).
        icon_1.setOnClickListener(this);
        icon_2.setOnClickListener(this);
        icon_3.setOnClickListener(this);
        icon_4.setOnClickListener(this);
        icon_5.setOnClickListener(this);
        icon_6.setOnClickListener(this);
        icon_7.setOnClickListener(this);
        icon_8.setOnClickListener(this);
        icon_9.setOnClickListener(this);
        icon_10.setOnClickListener(this);
        icon_11.setOnClickListener(this);
        icon_12.setOnClickListener(this);

        iconDialog.show();
    }

    // 기본 값을 설정한다.(특히 아이템 추가 모드에서)
    public void setDefaultInput() {
        // Creation mode starts with today's date, with Calendar's 0-based month made 1-based.
        final Calendar cal = Calendar.getInstance();

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // Formats as year-MM-dd with zero padding, for example 2024-3-5 becomes 2024-03-05; save
        // parses this text.
        dateText.setText(year + "-" + AppUtils.padZero(month) + "-" + AppUtils.padZero(day));
        // Progress 3 gives the default size 13.
        fontSizeSeekBar.setProgress(3);
        // The preview starts red although titleColor and widgetColor keep their resource defaults.
        previewText.setTextColor(redColor);
    }

    // 위젯 데이터를 로드한다.
    public void loadWidgetData() {
        // Reads the item from extras set by the caller; a missing "_id" gives 0.
        int itemId = intent.getIntExtra("_id", 0);
        // 값 설정
        String title = intent.getStringExtra("title"); // 제목 (ex. 내 방 드디어 완공!)
        String date = intent.getStringExtra("date"); // 날짜 (xxxx-xx-xx 형식)
        String iconType = intent.getStringExtra("icon_type"); // 아이콘 타입
        int titleFontColor = intent.getIntExtra("title_font_color", titleColor); // 타이틀 폰트 색깔 (default color)
        int widgetFontColor = intent.getIntExtra("widget_font_color", widgetColor); // 위젯 폰트 색깔 (default color)
        int widgetFontSize = intent.getIntExtra("widget_font_size", 3); // 위젯 폰트 사이즈 (default size)
        // This local shadows the field of the same name; the field is set later from the item.
        Boolean ddayPlus = intent.getBooleanExtra("dday_plus", PrefDefaults.DDAY_PLUS); // 디데이 +- 여부
        // The D-day label is computed from the passed date string and the plus flag.
        String dDay = AppUtils.calculateDday(date, ddayPlus); // 디데이 (ex. D-8, D+21)
        Boolean notibarFlg = intent.getBooleanExtra("notibar_flg", PrefDefaults.NOTIBAR_FLG); // 상태표시줄 on/off
        // Stored straight into the field; creation-mode save passes this field, but edit-mode save
        // passes false instead.
        todayNotiBarFlag = intent.getBooleanExtra("today_notibar_flg", PrefDefaults.TODAY_NOTIBAR_FLG);

        // 세팅
        item = new MainItemVo(itemId, title, date, dDay, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notibarFlg, todayNotiBarFlag);

        // 제목
        titleEdit.setText(item.getTitle());

        // 날짜
        dateText.setText(item.getDate());

        // 미리보기 이미지
        int iconResourceId = getBaseContext().getResources().getIdentifier(item.getIconType(), "drawable", getBaseContext().getPackageName());
        // The icon type must name a drawable; otherwise getIdentifier gives 0 and getDrawable
        // fails.
        iconImage.setImageDrawable(getBaseContext().getResources().getDrawable(iconResourceId));

        // 폰트색(타이틀) 버튼 배경 색
        titleColorButton.setBackgroundColor(item.getTitleFontColor());

        // 폰트색(위젯) 버튼 이미지
        widgetColorImage.setImageDrawable(getBaseContext().getResources().getDrawable(getColorIconId(item.getWidgetFontColor())));

        // 폰트 크기 조절
        fontSizeSeekBar.setProgress(item.getWidgetFontSize() - fontSizeBase);

        // 미리 보기(화면 상단)
        previewText.setText(item.getTitle());
        // Sets the size directly because the seek bar listener is not attached yet.
        previewText.setTextSize(item.getWidgetFontSize());

        // 날짜
        DateParts dateParts = AppUtils.parseDate(item.getDate());

        // The month comes back in the same 1-based form the date text uses, as onCreateDialog
        // subtracts 1.
        year = dateParts.getYear();
        month = dateParts.getMonth();
        day = dateParts.getDay();

        // 폰트 색 (미리보기에 적용)
        previewText.setTextColor(item.getWidgetFontColor());

        // 폰트 색 (전역변수에 입력)
        titleColor = item.getTitleFontColor();
        widgetColor = item.getWidgetFontColor();

        // 아이콘 (전역변수에 입력)
        iconName = item.getIconType();

        // 디데이 +-
        this.ddayPlus = item.getDdayPlus();

        // 상태표시줄 활성화 여부
        notiBarFlag = item.getNotibarFlg();

        // 디데이 +- 값을 반영시킨다.
        if (item.getDdayPlus()) {
            ddayPlusCheck.setChecked(true);
        } else {
            ddayPlusCheck.setChecked(false);
        }

        // 상태표시줄 on,off값 반영한다.
        if (item.getNotibarFlg()) {
            notiBarCheck.setChecked(true);
        } else {
            notiBarCheck.setChecked(false);
        }
    }

    // 메인 액티비티로 복귀시킨다.
    public void returnToMain() {
        // CLEAR_TOP makes an existing MainActivity come to the top and removes the activities
        // above it, instead of stacking another copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish ends this screen so the back key does not return to it.
        finish();
    }

    // 체크 박스 리스너
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two flag fields equal to the checkbox states; save reads the fields, not the
        // checkboxes.
        switch (buttonView.getId()) {
            case R.id.dday_plus:
                if (isChecked) {
                    ddayPlus = true;
                } else {
                    ddayPlus = false;
                }
                break;
            case R.id.notibar_flg:
                if (isChecked) {
                    notiBarFlag = true;
                } else {
                    notiBarFlag = false;
                }
                break;
        }
    }

    // 버튼 클릭 리스너
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon preview opens the picker; the icon_N ids belong to views inside iconDialog,
            // so iconDialog is set before those cases can run.
            case R.id.icon_type:
                showIconDialog();
                break;
            case R.id.icon_1:
                setIcon("icon_1");
                iconDialog.dismiss();
                break;
            case R.id.icon_2:
                setIcon("icon_2");
                iconDialog.dismiss();
                break;
            case R.id.icon_3:
                setIcon("icon_3");
                iconDialog.dismiss();
                break;
            case R.id.icon_4:
                setIcon("icon_4");
                iconDialog.dismiss();
                break;
            case R.id.icon_5:
                setIcon("icon_5");
                iconDialog.dismiss();
                break;
            case R.id.icon_6:
                setIcon("icon_6");
                iconDialog.dismiss();
                break;
            case R.id.icon_7:
                setIcon("icon_7");
                iconDialog.dismiss();
                break;
            case R.id.icon_8:
                setIcon("icon_8");
                iconDialog.dismiss();
                break;
            case R.id.icon_9:
                setIcon("icon_9");
                iconDialog.dismiss();
                break;
            case R.id.icon_10:
                setIcon("icon_10");
                iconDialog.dismiss();
                break;
            case R.id.icon_11:
                setIcon("icon_11");
                iconDialog.dismiss();
                break;
            case R.id.icon_12:
                setIcon("icon_12");
                iconDialog.dismiss();
                break;
            case R.id.title_font_color_btn:
                showColorPicker("title");
                break;
            case R.id.widget_font_color_btn:
                showColorPicker("widget");
                break;
            // showDialog(0) makes the activity create the date dialog through onCreateDialog.
            case R.id.date_btn:
                Log.e(logTag, "onClick date " + dateText);
                showDialog(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView: fullscreen, and the
        // screen stays on while this activity shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 전체 화면
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 화면 켜짐 유지

        super.onCreate(savedInstanceState);

        // setTheme inside applyThemeColor has to come before setContentView so the inflated views
        // get the theme's attributes.
        applyThemeColor();
        setContentView(R.layout.activity_cu);
        intent = getIntent();
        // Decides creation or edit mode; initViews compares it to "input".
        cuType = intent.getStringExtra("cuType");

        // 광고 시작
        AdView adView = (AdView) this.findViewById(R.id.cu_adview); // 광고 ID
        // Loads an ad into the layout's AdView before the views are initialized.
        AdRequest mAdrequest = new AdRequest.Builder().build(); // 광고 요청
        adView.loadAd(mAdrequest); // 광고로드

        initViews();
    }

    /**
     * Stores the picked date with the month made 1-based and writes it to dateText in the same
     * padded form as setDefaultInput.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth + 1;
            day = selectedDay;
            dateText.setText(year + "-" + AppUtils.padZero(month) + "-" + AppUtils.padZero(day));
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Converts the 1-based month back to the picker's 0-based month, for example March (3)
        // becomes 2.
        return new DatePickerDialog(this, dateSetListener, year, month - 1, day);
    }

    // 옵션 메뉴 생성
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.insert, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 옵션 메뉴 선택 이벤트
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults for the values that each save branch fills before building the item.
        int id = 0;
        String title = "";
        String date = "";
        String dDay = "";
        String iconType = "";
        int titleFontColor = 0;
        int widgetFontColor = 0;
        int widgetFontSize = 0;
        MainItemVo newItem;
        MainItemVo updatedItem;

        switch (item.getItemId()) {
            case R.id.post_save:
                // An empty title shows a validation toast and saves nothing.
                if (titleEdit.getText().length() != 0) {
                    if (cuType.equals("input")) {
                        // 생성 모드

                        // 기본 값
                        id = 0;
                        title = titleEdit.getText().toString();
                        date = dateText.getText().toString();
                        // The date text is converted with AppUtils.toStoredDate before it goes
                        // into the item.
                        date = AppUtils.toStoredDate(date);
                        // 기호 붙인 디데이
                        dDay = AppUtils.calculateDday(dateText.getText().toString(), ddayPlus);
                        iconType = iconName; // 아이콘 이름
                        titleFontColor = titleColor; // 폰트 색깔(타이틀)
                        widgetFontColor = widgetColor; // 폰트 색깔(위젯)
                        // Same size formula as the seek bar listener: base 10 plus progress.
                        widgetFontSize = fontSizeBase + fontSizeSeekBar.getProgress(); // 폰트 사이즈
                        // 전역변수 ddayPlus 값을 사용
                        // 전역변수 notiBarFlag 값을 사용

                        newItem = new MainItemVo(id, title, date, dDay, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notiBarFlag, todayNotiBarFlag);

                        // Only a successful insert sets the notification, shows the toast and
                        // returns to main; on failure the screen stays open with no message.
                        if (store.insertItem(appContext, newItem) == true) {
                            // 알림 설정
                            if (newItem.getNotibarFlg()) {
                                AppUtils.handleNotification(appContext, newItem, newItem.getNotibarFlg(), "notiCreate");
                            } else {
                                AppUtils.handleNotification(appContext, newItem, newItem.getNotibarFlg(), "notiCancel");
                            }

                            Toast.makeText(appContext, getString(R.string.common_save_success), Toast.LENGTH_SHORT).show();
                            returnToMain();
                        }
                    } else {
                        // 수정 모드
                        // 기본 값
                        id = this.item.getId();
                        title = titleEdit.getText().toString();
                        date = dateText.getText().toString();
                        date = AppUtils.toStoredDate(date);
                        dDay = AppUtils.calculateDday(dateText.getText().toString(), ddayPlus);
                        iconType = iconName; // 아이콘 이름
                        titleFontColor = titleColor; // 폰트 색깔
                        widgetFontColor = widgetColor;
                        widgetFontSize = fontSizeBase + fontSizeSeekBar.getProgress();
                        // 전역변수 ddayPlus 값 사용
                        // 전역변수 notiBarFlag 값 사용

                        updatedItem = new MainItemVo(id, title, date, dDay, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notiBarFlag, false);

                        // As in creation, notification, toast and return happen only when the
                        // update succeeds.
                        if (store.updateItem(appContext, updatedItem) == true) {
                            // 알림 설정
                            if (updatedItem.getNotibarFlg()) {
                                AppUtils.handleNotification(appContext, updatedItem, updatedItem.getNotibarFlg(), "notiCreate");
                            } else {
                                AppUtils.handleNotification(appContext, updatedItem, updatedItem.getNotibarFlg(), "notiCancel");
                            }

                            Toast.makeText(appContext, getString(R.string.common_modify_success), Toast.LENGTH_SHORT).show();
                            returnToMain();
                        }
                    }
                } else {
                    // Validation "title" Check
                    Toast.makeText(appContext, getString(R.string.validation_title), Toast.LENGTH_LONG).show();
                }
                break;
            // The home item goes back to main like the toolbar arrow.
            case android.R.id.home:
                returnToMain();
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    // 뒤로 가기 버튼 클릭(하드웨어 상에서 뒤로 가기 버튼 클릭 시 리스너)
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rt = false;

        // The back key repeats returnToMain's steps and returns true so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();

            rt = true;
        } else {
            rt = super.onKeyDown(keyCode, event);
        }

        return rt;
    }

    // 테마 색상 값에 맞는 테마를 적용한다.
    public void applyThemeColor() {
        // This local shadows the currentColor field, so the field is not changed here.
        int currentColor = AppUtils.getThemeColor(getApplicationContext());

        // 색상 코드 가져오기
        redColor = getResources().getColor(R.color.widget_title_red);
        orangeColor = getResources().getColor(R.color.widget_title_orange);
        yellowColor = getResources().getColor(R.color.widget_title_yellow);
        greenColor = getResources().getColor(R.color.widget_title_green);
        green2Color = getResources().getColor(R.color.widget_title_green2);
        blueColor = getResources().getColor(R.color.widget_title_blue);
        darkBlueColor = getResources().getColor(R.color.widget_title_darkblue);
        purpleColor = getResources().getColor(R.color.widget_title_puple);
        grayColor = getResources().getColor(R.color.widget_title_gray);

        // 테마 설정
        if (currentColor == redColor) {
            setTheme(R.style.CustomTheme_red);
        } else if (currentColor == orangeColor) {
            setTheme(R.style.CustomTheme_orange);
        } else if (currentColor == yellowColor) {
            setTheme(R.style.CustomTheme_yellow);
        } else if (currentColor == greenColor) {
            setTheme(R.style.CustomTheme_green);
        } else if (currentColor == green2Color) {
            setTheme(R.style.CustomTheme_green2);
        } else if (currentColor == blueColor) {
            setTheme(R.style.CustomTheme_blue);
        } else if (currentColor == darkBlueColor) {
            setTheme(R.style.CustomTheme_darkblue);
        } else if (currentColor == purpleColor) {
            setTheme(R.style.CustomTheme_puple);
        } else if (currentColor == grayColor) {
            setTheme(R.style.CustomTheme_gray);
        }
    }
}
