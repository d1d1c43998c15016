/*
 * Collects a user's identity card number, Chinese name and two pinyin fields, checks them, and
 * then starts a face liveness check whose result is broadcast and returned to the caller. The
 * number and name can be typed, or filled from a photo of the card's front taken through the OCR
 * SDK's camera screen and ID card recognizer. The scan path and the certification path both go
 * through the same camera and storage permission request, and the flag field tells
 * requestPermissionsSuccess which path to continue. A shared text watcher enables the confirm
 * button only while all fields look valid, and next() repeats the checks with error toasts before
 * moving on.
 */
package com.norretia.info.member.thappy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.util.ByteLimitWatcher;
import com.norretia.info.member.thappy.util.FileUtil;
import com.norretia.info.member.thappy.util.FormatUtils;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.PinYinUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.UpperCaseTransform;
import com.norretia.info.member.thappy.util.permission.PermissionHelper;
import com.norretia.info.member.thappy.util.permission.PermissionInterface;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.mobile.sdk.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener and as the PermissionInterface target that PermissionHelper calls
 * back with the outcome of the request built from getPermissions and getPermissionsRequestCode.
 */
public class UACCertActivity extends BaseActivity implements PermissionInterface, View.OnClickListener {

    private static final int REQUEST_PERMISSION = 1000;
    MyEditText nameET;
    MyEditText numberET;
    MyEditText pinyinET;
    MyEditText pinyinET2;
    private PermissionHelper mPermissionHelper;
    public static final int REQUEST_CODE_CAMERA = 1002;

    ImageView ocrIV;
    TextView titleTV;
    Button nextBTN;
    View numberV;
    View pinyinV;
    View nameV;
    View pinyinV2;

    public static final int REQUEST_CODE_FACE = 1003;
    /**
     * Selects what requestPermissionsSuccess does: 0 starts the card scan and 1 runs auth(). The
     * OCR icon sets 0 and the confirm button sets 1, while keyboard actions call next() without
     * touching it, so they follow the last value set, which starts at 0.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_auth);
        nameET = (MyEditText) findViewById(R.id.auth_ac_et_name);
        numberET = (MyEditText) findViewById(R.id.auth_ac_et_number);
        pinyinET = (MyEditText) findViewById(R.id.auth_ac_et_pinyin);
        pinyinET2 = (MyEditText) findViewById(R.id.auth_ac_et_pinyin2);
        ocrIV = (ImageView) findViewById(R.id.auth_ac_iv_ocr);
        ocrIV.setOnClickListener(this);

        titleTV = (TextView) findViewById(R.id.title_tv_title);
        titleTV.setText(getString(R.string.cert));

        numberV = findViewById(R.id.auth_ac_v_number);
        nameV = findViewById(R.id.auth_ac_v_name);

        pinyinV = findViewById(R.id.auth_ac_v_pinyin);
        pinyinV2 = findViewById(R.id.auth_ac_v_pinyin2);

        nextBTN = (Button) findViewById(R.id.auth_ac_btn_ok);
        // Starts disabled, and inputWatcher enables it once the number, name and both pinyin
        // fields pass its checks.
        nextBTN.setEnabled(false);
        nextBTN.setOnClickListener(this);
        findViewById(R.id.auth_ac_tv_agreement).setOnClickListener(this);
        findViewById(R.id.title_fm_back).setOnClickListener(this);

        findViewById(R.id.title_rl_bg).setBackgroundResource(R.color.white);

        findViewById(R.id.auth_ac_tv_topinyin).setOnClickListener(this);

        // The transformation changes only how the pinyin is displayed, so every place that reads
        // these fields uppercases the text itself.
        pinyinET.setTransformationMethod(new UpperCaseTransform());
        pinyinET2.setTransformationMethod(new UpperCaseTransform());

        // One watcher is shared by all four fields, so any edit recomputes the button state from
        // every field, not just the one edited.
        nameET.addTextChangedListener(inputWatcher);
        numberET.addTextChangedListener(inputWatcher);
        pinyinET.addTextChangedListener(inputWatcher);
        pinyinET2.addTextChangedListener(inputWatcher);

        // The limit of 32 equals the upper GBK byte bound that checkName and isName accept.
        nameET.addTextChangedListener(new ByteLimitWatcher(nameET, 32));

        mPermissionHelper = new PermissionHelper(this, this);

        numberET.setOnFocusChangeListener(new OnFocusChangedListener(numberV));
        pinyinET.setOnFocusChangeListener(new OnFocusChangedListener(pinyinV));
        pinyinET2.setOnFocusChangeListener(new OnFocusChangedListener(pinyinV2));
        nameET.setOnFocusChangeListener(new OnFocusChangedListener(nameV));

        nameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Send, or an Enter key-down from a hardware keyboard runs the same
                // validation as the confirm button, and returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    next();
                }
                return false;
            }
        });

        numberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    next();
                }
                return false;
            }
        });
        // Groups the ID number as 6-8-4 with spaces and keeps the cursor past inserted spaces
        numberET.addTextChangedListener(new TextWatcher() {

            // before and after hold the text length before and after the edit, and index holds the
            // caret position just past the inserted text. The callback parameters with the same
            // names shadow these fields, so each callback writes only the field it does not
            // shadow.
            int before = 0;
            int after = 0;
            int index = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                after = s.length();
                index = start + count;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removed while rewriting so that setText does not re-enter this watcher, and
                // added back at the end.
                numberET.removeTextChangedListener(this);

                // All spaces are stripped and reinserted, so typing, pasting or deleting in the
                // middle always ends in the 6-8-4 layout.
                String temp = s.toString().replace(" ", "");

                StringBuffer sb = new StringBuffer(temp);

                if(sb.length() > 6){
                    sb.insert(6, " ");
                }
                // 15 is six digits, the first space and eight digits, so this space starts the
                // last group, and 123456789012345678 becomes 123456 78901234 5678.
                if(sb.length() > 15){
                    sb.insert(15, " ");
                }

                // Moves the caret over a space that this pass added or removed. Typing a seventh
                // character into 123456 gives index 7, the text becomes 123456 7, and the caret
                // moves to 8, after the new character. Deleting that 7 gives index 7 on the text
                // 123456, so the caret moves back to 6.
                if (before < after) {
                    if(index == 7){
                        index++;
                    }else if(index == 16){
                        index ++;
                    }
                } else if (before > after) {
                    if(index == 7){
                        index--;
                    }else if(index==16){
                        index--;
                    }
                }

                // Uppercasing turns a typed lowercase x check character into X, the form that
                // checkIdCard compares against.
                temp = sb.toString().toUpperCase();

                numberET.setText(temp);
                // index is capped at the new text length, which setSelection requires.
                numberET.setSelection(Math.min(index, temp.length()));

                numberET.addTextChangedListener(this);

            }
        });

    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    /**
     * PermissionHelper handles results for its own request code, and any other result goes to the
     * default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION;
    }

    @Override
    public String[] getPermissions() {
        // The scan path and the certification path both need these two, and a denial on either
        // path only shows the no-permission toast.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Runs once the permissions are granted and continues whichever action flag selected.
     */
    @Override
    public void requestPermissionsSuccess() {
        if (flag == 0)
            scanCardFront();
        else
            auth();
    }

    @Override
    public void requestPermissionsFail() {
        T.showLong(this, getString(R.string.no_permission));
    }

    /**
     * Checks in order that the number is not empty, then checkIdCard, then checkName, then both
     * pinyin fields, stopping at the first failure; the two helpers show their own toasts. On
     * success it only requests permissions, and requestPermissionsSuccess then runs auth() when
     * flag is 1.
     */
    private void next() {
        String number = numberET.getText().toString();
        String name = nameET.getText().toString().trim();
        String pinyin = pinyinET.getText().toString().trim().toUpperCase();
        String pinyin2 = pinyinET2.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(number)) {
            T.showLong(this, getString(R.string.id_card_number_can_not_be_empty));
        } else if(checkIdCard(number)) {
            if(checkName(name)) {
                if (TextUtils.isEmpty(pinyin)) {
                    T.showLong(this, getString(R.string.pinyin_can_not_be_empty));
                } else if (TextUtils.isEmpty(pinyin2)) {
                    T.showLong(this, getString(R.string.pinyin_can_not_be_empty2));
                } else {
                    mPermissionHelper.requestPermissions();
                }
            }
        }
    }

    /**
     * Passes all collected values to the liveness screen, whose result returns to onActivityResult
     * under REQUEST_CODE_FACE.
     */
    private void startFaceLiveness(String number, String name, String token, String firstName, String lastName, String userId) {
        Intent intent = new Intent(this, FaceLivenessCertActivity.class);
        intent.putExtra("action", "cert");
        intent.putExtra("title", getString(R.string.cert));
        intent.putExtra("number", number);
        intent.putExtra("name", name);
        intent.putExtra("token", token);
        intent.putExtra("userId",userId);
        intent.putExtra("firstName",firstName);
        intent.putExtra("lastName",lastName);
        intent.putExtra("action","cert");
        startActivityForResult(intent, REQUEST_CODE_FACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // startScan told the camera screen to write to FileUtil's save file, so the same path is
        // rebuilt here to find the photo.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_FACE && resultCode == RESULT_OK) {
            // After a successful liveness check, the result is sent both as a broadcast and as
            // this activity's result. With SDKConstants.LoginCert set, it is a login broadcast
            // carrying the returned token, or the one this screen was started with if that is
            // empty. It also carries the incoming uac_user, marked certificated and given the
            // returned userId and, when present, the returned mobile. Otherwise it is a cert
            // broadcast with only msg.
            String msg = data.getStringExtra("msg");
            Intent intent = new Intent();
            if(SDKConstants.LoginCert) {
                intent.setAction("com.norretia.hot.login");
                String token = data.getStringExtra("token");
                if(TextUtils.isEmpty(token)) {
                    token = getIntent().getStringExtra("token");
                }
                intent.putExtra("token",token);
                intent.putExtra("isLogin",true);
                UACUser user = getIntent().getParcelableExtra("uac_user");
                user.userId = data.getStringExtra("userId");
                String mobile = data.getStringExtra("mobile");
                if(!TextUtils.isEmpty(mobile)) {
                    user.mobile = mobile;
                }
                user.certificated = true;
                intent.putExtra("uac_user",user);
                intent.putExtra("login_mobile",getIntent().getStringExtra("login_mobile"));
            }else{
                intent.setAction("com.norretia.hot.cert");
            }
            intent.putExtra("msg",msg);
            // setPackage limits delivery of the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void auth() {
        // Removes the spaces added by the number formatter before the number is passed on.
        String number = numberET.getText().toString().trim().replace(" ", "");
        String name = nameET.getText().toString().trim();
        String pinyin = pinyinET.getText().toString().trim().toUpperCase();
        String pinyin2 = pinyinET2.getText().toString().trim().toUpperCase();
        String token;
        String userId;
        // In the login flow the token and user id come from the starting intent; otherwise they
        // come from the share_data preferences and default to empty strings when absent.
        if(SDKConstants.LoginCert){
            token = getIntent().getStringExtra("token");
            userId = getIntent().getStringExtra("userId");
        }else {
            SharedPreferences sp = getSharedPreferences(
                    "share_data", Context.MODE_PRIVATE);
            token = sp.getString("token","");
            userId = sp.getString("user_id","");
        }
        // The name is not checked again here, because on this path next() has already run
        // checkName before requesting permissions.
        if (TextUtils.isEmpty(number)) {
            T.showLong(this, getString(R.string.id_card_number_can_not_be_empty));
        } else if (TextUtils.isEmpty(pinyin)) {
            T.showLong(this, getString(R.string.pinyin_can_not_be_empty));
        } else if (TextUtils.isEmpty(pinyin2)) {
            T.showLong(this, getString(R.string.pinyin_can_not_be_empty2));
        } else {
            // The first pinyin field is passed as firstName and the second as lastName.
            startFaceLiveness(number,name,token,pinyin,pinyin2,userId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm button and the OCR icon differ only in the flag they set, because both wait
        // for the same permission request.
        if (id == R.id.auth_ac_btn_ok) {
            flag = 1;
            next();
        } else if (id == R.id.auth_ac_iv_ocr) {
            flag = 0;
            mPermissionHelper.requestPermissions();
        } else if (id == R.id.auth_ac_tv_agreement) {//「服务条款」
            Intent intent = new Intent(this, UACWebViewActivity.class);
            intent.putExtra("title", getString(R.string.certification_protocol));
            intent.putExtra("url", "file:///android_asset/uac_verification.html");
            startActivity(intent);
        } else if (id == R.id.auth_ac_tv_topinyin) {
            toPinyin();
        } else if (id == R.id.title_fm_back) {
            exit();
        }
    }

    /**
     * Fetches an OCR access token asynchronously. On success the camera screen opens, and on
     * failure the error message is shown as a toast; either way the loading indicator shown by
     * scanCardFront is hidden.
     */
    private void initOCRSDK() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                startScan();
                hideLoading();
            }

            @Override
            public void onError(OCRError error) {
                displayToastTip(error.getMessage());
                hideLoading();
            }
        }, getApplicationContext());

    }

    /**
     * Sends the saved photo to the OCR recognizer for the given card side, with direction
     * detection on. A recognized number is formatted and written to numberET, which also runs the
     * 6-8-4 watcher, and a recognized name goes to nameET. Fields that were not recognized keep
     * their current text.
     */
    private void recIDCard(String idCardSide, String filePath) {
        displayTip(getString(R.string.distinguishing));//正在识别
        showLoading();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                hideLoading();
                if (result != null) {
                    Word idnumberWord = result.getIdNumber();
                    Word nameWord = result.getName();
                    if (idnumberWord != null) {
                        String idnumber = FormatUtils.formatID(idnumberWord.getWords());
                        numberET.setText(idnumber);
                        numberET.setSelection(numberET.getText().toString().length());
                    }
                    if (nameWord != null) {
                        String username = nameWord.getWords();
                        nameET.setText(username);
                    }
                    // Focusing the name first and the number last leaves focus, with the caret at
                    // the end, on the number field.
                    nameET.requestFocus();
                    numberET.requestFocus();
                    numberET.setSelection(numberET.getText().toString().length());
                }
                displayTip("");
            }

            @Override
            public void onError(OCRError error) {
                hideLoading();
                T.showLong(UACCertActivity.this,error.getMessage());
            }
        });

    }

    /**
     * Reuses the token the OCR instance already holds. Only when that token is null or empty does
     * it request a new one, showing loading until the request returns.
     */
    private void scanCardFront() {
        AccessToken accessToken = OCR.getInstance().getAccessToken();
        if(accessToken==null||TextUtils.isEmpty(accessToken.getAccessToken())){
            initOCRSDK();
            showLoading();
        }else {
            startScan();
        }
    }

    /**
     * Opens the OCR camera for the front side of the card, writing to FileUtil's save file, which
     * onActivityResult reads back under REQUEST_CODE_CAMERA.
     */
    private void startScan(){
        Intent intent = new Intent(UACCertActivity.this,CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,OCR.getInstance().getLicense());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,true);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void displayTip(final String tip){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows the toast through runOnUiThread, so it can be called from any thread.
     */
    private void displayToastTip(final String tip){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showShort(UACCertActivity.this,tip);
            }
        });
    }

    /**
     * Finishes at once when all four fields are empty. Otherwise it asks for confirmation and
     * finishes only when the right-hand button is pressed.
     */
    private void exit(){
        String number = numberET.getText().toString();
        String name = nameET.getText().toString();
        String pinyin = pinyinET.getText().toString().toUpperCase();
        String pinyin2 = pinyinET2.getText().toString().toUpperCase();
        if (TextUtils.isEmpty(number) && TextUtils.isEmpty(name) && TextUtils.isEmpty(pinyin) && TextUtils.isEmpty(pinyin2)) {
            finish();
        } else {
            new MyDialog(this).setNoTitle().setInfo(getString(R.string.confirm_to_abandon_this_edit))
                    .setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.sure)).setAButton(false)
                    .setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not reach the superclass here, so exit() alone decides whether the screen
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Enables the button only when the number without spaces has 15 or 18 characters, isName
        // accepts the name, and both pinyin fields are non-empty. The checksum is left to
        // checkIdCard in next().
        @Override
        public void afterTextChanged(Editable s) {
            String number = numberET.getText().toString().trim().replace(" ", "");
            String name = nameET.getText().toString().trim();
            String pinyin = pinyinET.getText().toString().trim().toUpperCase();
            String pinyin2 = pinyinET2.getText().toString().trim().toUpperCase();
            nextBTN.setEnabled((number.length() == 15 || number.length() == 18) && isName(name) && !TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(pinyin2));
        }
    };

    /**
     * Returns true only when the whole string is one run of characters from U+4E00 to U+9FA5,
     * because the first match must equal the input. An empty string gives false, and so does any
     * Latin letter, digit or space anywhere in it.
     */
    public static boolean isChinese(String str) {
        String regEx = "[\u4e00-\u9fa5]+";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        boolean flg = false;
        if (matcher.find()) {
            if (matcher.group(0).equals(str)) {
                flg = true;
            }
        }
        return flg;
    }

    /**
     * Measures the trimmed name in GBK bytes. Each character in the isChinese range takes two
     * bytes there, so a name without middle dots may have 2 to 16 characters. A leading or
     * trailing middle dot is rejected, and once all middle dots are removed the rest must pass
     * isChinese. If encoding fails, len stays -1 and the name is reported as empty. Each failure
     * shows one toast.
     */
    private boolean checkName(String name){
        boolean yes = false;
        String s = name.trim();
        int len = -1;
        try {
            len = s.getBytes("GBK").length;
        }catch (Exception e){

        }
        if(len <= 0) {
            T.showLong(this, getString(R.string.name_can_not_be_empty));
        }else if(len < 4 || len > 32){
            T.showLong(this, getString(R.string.name_input_is_not_valid_please_confirm));
        }else if(s.startsWith("·") || s.endsWith("·")){
            T.showLong(this, getString(R.string.name_input_is_not_valid_please_confirm));
        }else if(!isChinese(s.replace("·",""))){
            T.showLong(this, getString(R.string.name_input_is_not_valid_please_confirm));
        }else {
            yes = true;
        }
        return yes;
    }

    //  每位加权因子
    static int[] codeArray = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 余数为0-10对应的校验码，按照顺序，索引为余数，值为对应的校验码
    static Map<Integer, String> checkCodeDic = new HashMap<Integer, String>();

    static {
        // Remainder 2 maps to X, the only check character that is not a digit, which is why
        // checkIdCard uppercases the last character before comparing.
        checkCodeDic.put(0, "1");
        checkCodeDic.put(1, "0");
        checkCodeDic.put(2, "X");
        checkCodeDic.put(3, "9");
        checkCodeDic.put(4, "8");
        checkCodeDic.put(5, "7");
        checkCodeDic.put(6, "6");
        checkCodeDic.put(7, "5");
        checkCodeDic.put(8, "4");
        checkCodeDic.put(9, "3");
        checkCodeDic.put(10, "2");
    }

    /**
     * 判断身份证是否合法
     */
    public boolean checkIdCard(String sourceId) {
        // Strips spaces, then accepts any 15-character input with no further check. For 18
        // characters, the first 17 must be digits, and each is multiplied by the weight at its
        // position. The sum is taken modulo 11, and the mapped character must equal the last one,
        // ignoring case. For example, a weighted sum of 189 gives 189 % 11 = 2, so the number must
        // end in X. Every rejection shows the same toast.
        boolean yes = false;
        String idCard = sourceId.replace(" ", "");
        if (idCard.length() != 15 && idCard.length() != 18) {
            T.showLong(this, getString(R.string.id_card_input_is_not_valid_please_confirm));
        }else {
            yes = true;
            if (idCard.length() == 18) {
                char ch = 0;
                int sumValue = 0;
                for (int i = 0; i < 17; i++) {
                    ch = idCard.charAt(i);
                    if (Character.isDigit(ch)) {
                        sumValue += (Integer.valueOf(ch + "") * codeArray[i]);
                    }else {
                        T.showLong(this, getString(R.string.id_card_input_is_not_valid_please_confirm));
                        return false;
                    }
                }
                int checkKey = (sumValue % 11);
                String checkCode = checkCodeDic.get(checkKey);
                if (idCard.substring(idCard.length() - 1).toUpperCase().equals(checkCode)) {
                    yes = true;
                }else {
                    T.showLong(this, getString(R.string.id_card_input_is_not_valid_please_confirm));
                    yes = false;
                }
            }else {
                yes = true;//15位
            }
        }
        return yes;
    }

    /*
    　　* 查询字符串中特定字符出现的次数
    　　* @param str 父字符串
    　　* @param compareStr 需要检测的字符串
    　　*/
    public int getCharCount(String str, String compareStr) {
        // Counts occurrences that do not overlap by resuming the search just past each match; for
        // example, "aaaa" searched for "aa" gives 2.
        int callingCount = 0;
        int index = 0;
        int compareStrLength = compareStr.length();
        while ((index = str.indexOf(compareStr, index)) >= 0) {
            callingCount++;
            index += compareStrLength;
        }

        return callingCount;
    }

    /**
     * Puts the pinyin of the first character of the name into the first field and the pinyin of
     * the remaining characters into the second, overwriting both. Focus ends on the first field
     * with the caret at its end.
     */
    private void toPinyin(){
        String name = nameET.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            T.showLong(this, getString(R.string.please_input_name));
            return;
        }
        String first = "";
        String second = "";
        if(name.length() > 0){
            first = name.substring(0,1);
        }
        if(name.length() > 1){
            second = name.substring(1,name.length());
        }
        first = PinYinUtil.hanyu2PINYIN(first);
        second = PinYinUtil.hanyu2PINYIN(second);
        pinyinET.setText(first);
        pinyinET2.setText(second);
        pinyinET2.requestFocus();
        pinyinET.requestFocus();
        pinyinET.setSelection(pinyinET.getText().toString().length());
    }

    // Same rules as checkName, without showing messages
    private boolean isName(String name){
        boolean yes = false;
        String s = name.trim();
        int len = -1;
        try {
            len = s.getBytes("GBK").length;
        }catch (Exception e){

        }
        // The empty branches only skip the true case, so yes stays false for each failed rule,
        // matching the toasts in checkName one for one.
        if(len <= 0){
        }else if(len<4||len>32){
        }else if(s.startsWith("·")||s.endsWith("·")){
        }else if(!isChinese(s.replace("·",""))){
        }else {
            yes = true;
        }
        return yes;
    }
}
