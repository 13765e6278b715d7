/*
 * Collects a user's profile: avatar, nickname, height with unit, weight unit, suggested sitting
 * and standing heights, and a password with confirmation. Clicks route through onClick to bottom
 * or drop-down popups, a height wheel dialog, and the avatar flow. The avatar flow runs permission
 * checks, then the camera or gallery, then the clip screen, and returns through onActivityResult.
 * The shared popupWindow field always holds the most recently shown popup. The unit field decides
 * how heights are displayed and which suffix is stripped on save. Confirm writes everything
 * through SharedPreferencesTools and opens MainActivity.
 */
package com.syvatra.app.android.aidesk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.app.android.aidesk.tools.CircleImageView;
import com.syvatra.app.android.aidesk.tools.FileUtil;
import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;
import com.syvatra.app.android.aidesk.views.ClipImageActivity;
import com.syvatra.app.android.aidesk.views.MyDialog;
import com.syvatra.app.android.aidesk.views.NumericWheelAdapter;
import com.syvatra.app.android.aidesk.views.WheelView;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * FileName: PersonalInformationActivity
 * <p>
 * 个人信息
 */
public class PersonalInformationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 个人信息 控件
     */
    private CircleImageView icon_personal_information;
    /**
     * Password fields are declared further down as ed_passWord and ed_passCon; these are the
     * profile inputs only.
     */
    private EditText editbox_nickname, editbox_weight, editTextStandingHeight;
    private TextView editbox_height_unit, editbox_height_value, editbox_suggested_height_sit, editbox_suggested_height_stand;
    private TextView tv_wight, editbox_gender;
    /**
     * Its label and routing depend on the value returned by SharedPreferencesTools.getLogined.
     */
    private ImageButton mButtonBack;
    private Button mButtonSave;
    private TextView tv_set;
    private TextView tv_unit;
    private CheckBox cb_wight;
    private CheckBox cb_height;
    /**
     * Looked up nowhere in the shown code; it stays null unless assigned elsewhere.
     */
    private ConstraintLayout cl_arrow;
    /**
     * arrow_popup，ios_popupwindow
     */
    private PopupWindow popupWindow;
    /**
     * 个人信息 对应类型标识
     */
    private int type = 1;
    /**
     * 传递状态
     */
    private Intent intent;
    /**
     * 长度单位
     */
    private String unit;
    /**
     * 站立高度
     */
    private String standHeight;

    /**
     * 请求码
     **/
    private static final int REQUEST_CAPTURE = 100;
    /**
     * Each request code must be distinct so onActivityResult and onRequestPermissionsResult can
     * tell the flows apart. Only CAMERA_REQUEST_CODE gets a branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private static final int CAMERA_REQUEST_CODE = 105;

    /**
     * 图片
     */
    private File tempFile;
    /**
     * Stays null until a crop returns RESULT_OK with a resolvable URI, and it is written to
     * preferences as-is on confirm.
     */
    private String cropImagePath;
    private TextView ed_passWord, ed_passCon;

    /**
     * RxJava观察者
     */
    Observer<String> observer = new Observer<String>() {
        // Receives the unit strings emitted by the chooser in unit(); every callback only logs, so
        // a choice made there changes no field or view.
        @Override
        public void onCompleted() {
            Log.e("RxObserver", "RxJava-->onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            Log.e("RxObserver", "RxJava-->onError");
        }

        @Override
        public void onNext(String s) {
            Log.e("RxObserver", "RxJava-->onNext:" + s);
        }
    };

    /**
     * onCreate
     *
     * @param savedInstanceState Bundle参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        /**
         * init
         */
        icon_personal_information = findViewById(R.id.icon_personal_information);
        // Tapping the avatar opens the camera/gallery chooser built in uploadHeadImage.
        icon_personal_information.setOnClickListener(this);
        editbox_nickname = findViewById(R.id.editbox_nickname);
        // Writes "cm" as the stored height unit on every open, before it is read back below, so
        // the screen starts from the centimetre branch.
        SharedPreferencesTools.setHeightUnit(this,"cm");
        editbox_height_unit = findViewById(R.id.editbox_height_unit);
        editbox_height_value = findViewById(R.id.editbox_height_value);
        editbox_height_value.setOnClickListener(this);
        editbox_suggested_height_sit = findViewById(R.id.editbox_suggested_height_sit);
        editbox_suggested_height_stand = findViewById(R.id.editbox_suggested_height_stand);
        String heightUnit = SharedPreferencesTools.getHeightUnit(this);
        // The tag holds the raw key ("cm" or "inch") that confirm saves, while the text holds a
        // localized string that must not be saved.
        switch (heightUnit) {

            // The default shares this branch, so any unrecognised stored unit also falls back to
            // centimetres.
            case "cm":
            default:

                editbox_height_unit.setText(R.string.unit_cm);
                editbox_height_unit.setTag("cm");
                unit = "cm";
                break;
            case "inch":

                editbox_height_unit.setText(R.string.unit_inch);
                editbox_height_unit.setTag("inch");
                unit = "inch";
                break;
        }

        cb_height = findViewById(R.id.cb_height);
        cb_wight = findViewById(R.id.cb_wight);
        cb_wight.setOnClickListener(this);
        cb_height.setOnClickListener(this);
        editbox_height_unit.setOnClickListener(this);
        tv_wight = findViewById(R.id.tv_wight);
        tv_set = findViewById(R.id.tv_settings);
        // The values "3" and "2" must stay in step with the routing in the button_back case of
        // onClick, which sends the same two values to MainActivity.
        if (SharedPreferencesTools.getLogined(this).equals("3")) {
            tv_set.setText(R.string.back_set);
        } else if (SharedPreferencesTools.getLogined(this).equals("2")) {
            tv_set.setText(R.string.back_set);
        } else {
            tv_set.setText(R.string.back_login);
        }
        editbox_weight = findViewById(R.id.editbox_weight);

        mButtonBack = findViewById(R.id.button_back);
        mButtonSave = findViewById(R.id.button_confirm);
        mButtonBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        ed_passWord = findViewById(R.id.ed_password);
        ed_passCon = findViewById(R.id.ed_password_con);
        // Checks the confirmation when the keyboard action fires; on mismatch it clears the field,
        // and returning false lets the IME carry out its default action.
        ed_passCon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!v.getText().toString().equals(ed_passWord.getText().toString())) {
                    Toast.makeText(getApplication(), R.string.error_password, Toast.LENGTH_LONG).show();
                    ed_passCon.setText("");
                }
                return false;
            }
        });
        standHeight = SharedPreferencesTools.getStandHeight(getApplicationContext());
        // 相机返回前界面可能已重建
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            // Rebuilds the camera output file from the path stored under the same "tempFile" key
            // that onSaveInstanceState writes.
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tempFile is null before the camera is first opened, so nothing is stored until then.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    /**
     * 单击事件监听，设置单击效果
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        // Each case keys on a view id registered with this listener in onCreate; ids not listed
        // fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.icon_personal_information:
                uploadHeadImage();
                break;

            case R.id.button_back:
                // "2" and "3" both return to MainActivity with extra Personal=set, and any other
                // state goes to LoginOneActivity. Every path then calls finish so this screen
                // leaves the back stack.
                if (SharedPreferencesTools.getLogined(this).equals("2")) {
                    intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("Personal", "set");
                    startActivity(intent);

                } else if (SharedPreferencesTools.getLogined(this).equals("3")) {
                    intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("Personal", "set");
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(PersonalInformationActivity.this, LoginOneActivity.class);
                    startActivity(intent);

                }

                finish();
                break;

            case R.id.button_confirm:
                // Height, nickname and both password fields are required; weight may be empty and
                // still saves as an empty string.
                if (editbox_height_value.getText().toString().isEmpty() ||editbox_nickname.getText().toString().isEmpty()
                        || ed_passCon.getText().toString().isEmpty() || ed_passWord.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.preferences_null, Toast.LENGTH_SHORT).show();
                } else if (!ed_passCon.getText().toString().equals(ed_passWord.getText().toString())) {
                    Toast.makeText(getApplication(), R.string.error_password, Toast.LENGTH_LONG).show();
                    ed_passCon.setText("");
                } else {
                    // Only this branch writes anything. An invalid form leaves preferences
                    // untouched and the screen open.
                    SharedPreferencesTools.setCropImagePath(getApplication(), cropImagePath);
                    SharedPreferencesTools.setNickname(getApplication(),editbox_nickname.getText().toString());
                    SharedPreferencesTools.setHeightValue(getApplication(),editbox_height_value.getText().toString());
                    // Saves the tag rather than the visible text so the stored unit is always the
                    // "cm" or "inch" key set by onCreate or unitValue.
                    SharedPreferencesTools.setHeightUnit(getApplication(),editbox_height_unit.getTag().toString());
                    SharedPreferencesTools.setWeight(getApplication(),editbox_weight.getText().toString());
                    // The unit field picks the suffix to strip. With "cm", "68.9cm" is stored as
                    // "68.9".
                    if (unit.equals("cm")) {
                        SharedPreferencesTools.setSuggestedHeightStand(getApplicationContext(), editbox_suggested_height_stand.getText().toString().replace("cm",""));
                        SharedPreferencesTools.setSuggestedHeightSit(getApplicationContext(), editbox_suggested_height_sit.getText().toString().replace("cm",""));
                    } else {
                        SharedPreferencesTools.setSuggestedHeightStand(getApplicationContext(), editbox_suggested_height_stand.getText().toString().replace("inch",""));
                        SharedPreferencesTools.setSuggestedHeightSit(getApplicationContext(), editbox_suggested_height_sit.getText().toString().replace("inch",""));
                    }

                    // Stores the confirmation text, which at this point equals the password field
                    // because of the check above.
                    SharedPreferencesTools.setLogin(getApplication(),ed_passCon.getText().toString());
                    SharedPreferencesTools.setLoginSta(this,0);
                    intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.editbox_height_value:
                // Each tap builds a new wheel dialog; nothing carries over from an earlier pick
                // except the texts it already wrote.
                final View  dialogView=LayoutInflater.from(PersonalInformationActivity.this).inflate(R.layout.wheel_view_single, null);
                final WheelView wv = dialogView.findViewById(R.id.wheel_view);
                wv.setAdapter(new NumericWheelAdapter(100, 200));
                wv.setLabel("");
                wv.setCyclic(false);
                // The confirm handler maps index to height as index + 100, so index 75 preselects
                // 175.
                wv.setCurrentItem(75);
                new MyDialog.Builder(PersonalInformationActivity.this)
                        .setView(dialogView)
                        .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: with index 75, iHeight is 175 and is treated as
                                // centimetres whatever unit is shown.
                                int iHeight = wv.getCurrentItem()+100;

                                int k1 = iHeight * 34 + 762;
                                int value_k1 = k1 / 100;

                                int value_k2;// (9.2h – 520.7)     0.92h – 52.07
                                if(iHeight >= 127)
                                {
                                    int k2 = iHeight * 920 - 52070;
                                    value_k2 = k2 / 1000;
                                }
                                else
                                {
                                    int k2 = iHeight * 75;
                                    value_k2 = k2 / 100;
                                }
                                // 坐立
                                double k1_1;
                                if(iHeight > 7.62){
                                    // Example for 175: (35 × 175 + 762) / 100 = (6125 + 762) / 100
                                    // = 68.87 as the sitting height in centimetres.
                                    k1_1 = (35 * iHeight + 762.0)/100;
                                    Math.round(k1_1);
                                }else{
                                    k1_1 = (45 * iHeight )/100.0;
                                    Math.round(k1_1);
                                }
                                double value_k2_1;// 0.94h – 52.07
                                if(iHeight >= 127)
                                {
                                    // Example for 175, which is at least 127: (940 × 175 − 52070)
                                    // / 1000 = (164500 − 52070) / 1000 = 112.43 as the standing
                                    // height in centimetres.
                                    value_k2_1 = (940 * iHeight - 52070.0)/1000;
                                    Math.round(value_k2_1);
                                }
                                else
                                {
                                    value_k2_1 = (74 * iHeight)/100.0;
                                    Math.round(value_k2_1);
                                }
                                // 以厘米计算，按所选单位显示
                                double perUnit = unit.equals("inch") ? 2.54 : 1;
                                // Example in inch mode: round(175 / 2.54) = round(68.90) = 69. The
                                // sitting text is 68.87 / 2.54 = 27.11, shown as "27.1inch", and
                                // the standing text is 112.43 / 2.54 = 44.26, shown as "44.3inch".
                                // In cm mode the texts are "68.9cm" and "112.4cm".
                                editbox_height_value.setText(Math.round(iHeight / perUnit) + "");
                                editbox_suggested_height_sit.setText(String.format("%.1f", k1_1 / perUnit)+unit);
                                editbox_suggested_height_stand.setText(String.format("%.1f", value_k2_1 / perUnit)+unit);

                            }
                        })
                        .create().show();
                break;
            case R.id.cb_wight:
                // The weight and height choosers share unitValue, and the first unit string tells
                // it which label to update.
                unitValue("kg", "lbs");
                break;
            case R.id.cb_height:
                unitValue("cm", "inch");
                break;


            default:
                break;
        }

    }

    /**
     * 长度单位 选择框
     */
    private void unit() {
        // Builds a bottom sheet offering cm or inch. Its choices only reach the logging observer
        // and do not touch unit or the height label.
        final View popupView = LayoutInflater.from(PersonalInformationActivity.this).inflate(R.layout.ios_popupwindow, null);
        TextView tv_popOne = popupView.findViewById(R.id.tv_popOne);
        TextView tv_popTwo = popupView.findViewById(R.id.tv_popTwo);
        TextView tv_popThree = popupView.findViewById(R.id.tv_popThree);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_popOne.setText(R.string.unit_of_measure);
        tv_popTwo.setText(R.string.cm);
        tv_popThree.setText(R.string.inch);

        tv_popTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no scheduler, Observable.create runs call() on subscribe, so the dismiss
                // happens on the click's own UI thread.
                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        popupWindow.dismiss();
                        subscriber.onNext("cm");
                        subscriber.onCompleted();
                    }
                }).subscribe(observer);
            }
        });

        tv_popThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        popupWindow.dismiss();
                        subscriber.onNext("inch");
                        subscriber.onCompleted();
                    }
                }).subscribe(observer);
            }
        });

        // The window is dimmed to half opacity while the popup shows. The dismiss listener below
        // restores alpha 1, so every dismissal path brightens the screen again.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Overwrites the shared popupWindow field, which the click handlers above dismiss through
        // when they run later.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        View sign = LayoutInflater.from(this).inflate(R.layout.activity_personal_information, null);
        popupWindow.showAtLocation(sign, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }


    private void unitValue(final String firstUnit, final String secondUnit) {

        // tv_cm and tv_inch simply hold the first and second options. For weight they show "kg"
        // and "lbs".
        final View popupView = LayoutInflater.from(PersonalInformationActivity.this).inflate(R.layout.arrow_popup, null);
        final TextView
                tv_cm = popupView.findViewById(R.id.tv_cm),
                tv_inch = popupView.findViewById(R.id.tv_inch);
        tv_cm.setText(firstUnit);
        tv_inch.setText(secondUnit);

        // Replaces the shared popupWindow. The option handlers dismiss through this field, so they
        // act on whichever popup was created last.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        LayoutInflater.from(PersonalInformationActivity.this).inflate(R.layout.activity_personal_information, null);
        // "cm" as the first unit marks the height chooser, anchored under the height unit label.
        // Anything else anchors under the weight label. Both drop 60 pixels to the left.
        if (firstUnit.equals("cm")) {
            popupWindow.showAsDropDown(editbox_height_unit, -60, 0);
        } else {
            popupWindow.showAsDropDown(tv_wight, -60, 0);
        }


        // Unchecks the checkbox that opened this popup, so it reads unchecked again after any
        // dismissal, including an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (firstUnit.equals("cm")) {
                    cb_height.setChecked(false);
                } else {
                    cb_wight.setChecked(false);
                }
            }
        });

        tv_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For height, the unit field, the visible text and the saved tag are updated
                // together so display and save stay consistent. For weight, only the label text
                // changes, and confirm never reads it.
                if (firstUnit.equals("cm")) {
                    unit = "cm";
                    editbox_height_unit.setText(firstUnit);
                    editbox_height_unit.setTag(firstUnit);
                } else {
                    tv_wight.setText(firstUnit);
                }
                popupWindow.dismiss();

            }
        });

        // Mirrors the first option with the second unit. Choosing "inch" affects only heights
        // picked from the wheel after this point.
        tv_inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUnit.equals("cm")){
                    unit = "inch";
                    editbox_height_unit.setText(secondUnit);
                    editbox_height_unit.setTag(secondUnit);
                }else{
                    tv_wight.setText(secondUnit);
                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the camera/gallery/cancel bottom sheet, dims the window to half opacity, and restores
     * it when the sheet is dismissed.
     */
    private void uploadHeadImage() {
        final View popupView = LayoutInflater.from(PersonalInformationActivity.this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = popupView.findViewById(R.id.btn_camera);
        TextView btnPhoto = popupView.findViewById(R.id.btn_photo);
        TextView btnCancel = popupView.findViewById(R.id.btn_cancel);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        View sign = LayoutInflater.from(this).inflate(R.layout.activity_personal_information, null);
        popupWindow.showAtLocation(sign, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5F;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1F;
                getWindow().setAttributes(params);
            }
        });
        // Storage write permission is checked first. If it is missing, only that request is made
        // and the camera does not open. Because onRequestPermissionsResult handles only the camera
        // code, the user must tap again after granting storage.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(PersonalInformationActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            PersonalInformationActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    // The camera permission is checked only on API 23 and later, where runtime
                    // permissions apply; older versions open the camera directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkCameraPermission = ContextCompat.checkSelfPermission(PersonalInformationActivity.this, Manifest.permission.CAMERA);
                        if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PersonalInformationActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                        } else {
                            gotoCamera();
                        }
                    } else {
                        gotoCamera();
                    }
                }
                // The sheet is dismissed whether the camera opened or a permission request was
                // shown.
                popupWindow.dismiss();
            }

        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read access the gallery does not open and only the request is shown; no
                // handler reopens the gallery after a grant.
                if (ContextCompat.checkSelfPermission(PersonalInformationActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            PersonalInformationActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Writes the capture into a new file named by the current time in milliseconds under the
     * external storage image directory. tempFile is kept so onActivityResult can find the photo,
     * since the camera returns no data when EXTRA_OUTPUT is set.
     */
    private void gotoCamera() {

        Log.d("PersonalInfo", "*****************打开相机********************");
        //创建拍照存储的图片文件
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(PersonalInformationActivity.this, "com.ervo.app.android.desk.fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    private void gotoPhoto() {
        Log.d("PersonalInfo", "*****************打开图库********************");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Wraps the pick intent in a chooser so the user can choose which gallery app to use. The
        // result arrives under REQUEST_PICK.
        startActivityForResult(Intent.createChooser(intent, "Please select a picture"), REQUEST_PICK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Non-OK results, such as a cancelled camera, are ignored in every branch, so tempFile and
        // the avatar stay unchanged.
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The photo is read from tempFile rather than data; onSaveInstanceState keeps
                    // that path across recreation.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(data.getData());
                }
                break;

            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns its output URI in data. A null URI leaves
                    // cropImagePath unchanged.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The resolved path is both decoded for display and kept for confirm, which
                    // saves it to preferences.
                    cropImagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    //设置图片
                    icon_personal_information.setImageBitmap(bitMap);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Reads only the first result because the camera request asks for a single permission.
        // Storage request codes get no branch here.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                Toast.makeText(this,R.string.toast_enable_camera_to_take_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 跳转到ClipImageActivity进行剪切
     *
     * @param uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null URI, such as a pick that returned no data, silently skips cropping.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        // Passes the type field, which is 1 unless changed elsewhere, so ClipImageActivity can
        // choose its crop mode. The cropped result returns under REQUEST_CROP_PHOTO.
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }


}
