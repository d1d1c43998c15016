/*
 * Shows a user's profile (avatar, name, sex, e-mail, birthday) and lets the user replace the
 * avatar or open an e-mail edit screen. Profile data comes as a parcelable in the starting intent;
 * the avatar URL comes from shared preferences. An avatar change flows from a choice dialog,
 * through a camera permission check or the image grid, to onActivityResult. That uploads the image
 * through the presenter, and a successful upload triggers a save call. A successful save stores
 * the URL, redraws the avatar and posts a UserIconEvent.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.flyco.dialog.listener.OnBtnClickL;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.EmailAdressEvent;
import com.norretia.hot.eventbus.UserIconEvent;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.SaveIconEntity;
import com.norretia.hot.model.entity.UploadfileEntity;
import com.norretia.hot.presenter.MyDossierPresenter;
import com.norretia.hot.presenter.view.MyDossierView;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.GlideForImagePicker;
import com.norretia.hot.util.SPUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.RoundImageView;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.dialog.CustomNormalDialog;
import com.norretia.hot.widget.dialog.SelectDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyDossierActivity extends MVPBaseActivity<MyDossierView, MyDossierPresenter> implements MyDossierView {

    @BindView(R.id.app_right)
    TextView appRight;
    @BindView(R.id.app_back)
    ImageView appBack;
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_share)
    ImageView appShare;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.myDossier_iv_head)
    RoundImageView myDossierIvHead;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.rl_certification)
    RelativeLayout rlCertification;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    //个人详细信息
    private CheckLoginResponseEntity.DataBean dataBean;
    //邮箱地址
    private String emailAdress;
    //图片选择器
    private ImagePicker imagePicker;

    //图片选择器返回图片
    ArrayList<ImageItem> images = null;

    private String mobileNo;

    /**
     * The avatar URL shared across steps. onCreate reads it from preferences, uploadFileSuccess
     * replaces it with the upload result, and saveUserIconSuccess writes it back to preferences.
     */
    private String iconUrl;

    @Override
    protected MyDossierPresenter createPresenter() {
        return new MyDossierPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydossier);
        // Views must be bound right after setContentView and before any bound field is touched.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so getEmailAddress receives
        // EmailAdressEvent posts only while this activity exists.
        EventBus.getDefault().register(this);

        appTitle.setText(getResources().getString(R.string.mydossier));

        // Read under the same "iconUrl" key that saveUserIconSuccess writes. An empty value falls
        // back to the default drawable below.
        iconUrl = (String) SPUtils.get(this,"iconUrl","");
        // dataBean is null if the intent carried no UserInfoBean. initData then changes nothing
        // and the layout defaults stay.
        dataBean = getIntent().getParcelableExtra("UserInfoBean");
        if (!TextUtils.isEmpty(iconUrl)) {
            //显示用户头像
            Glide.with(this).load(iconUrl).asBitmap().into(new BitmapImageViewTarget(myDossierIvHead));
        }else {
            myDossierIvHead.setImageDrawable(getResources().getDrawable(R.mipmap.default_photo));
        }


        // Runs after dataBean is read from the intent, because every field initData fills comes
        // from it.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent pairs start and end by the page label, so onPause must pass the same string.
        TCAgent.onPageStart(this, "我的档案");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的档案");
    }

    private void initData() {
        if (dataBean!=null) {
            //用户出生日期
            String birthData = dataBean.getBirthDate();
            // birthDate is cut at its first space, if any, keeping the date part before it; a null
            // or empty birthDate leaves the birthday at its layout default.
            if (!TextUtils.isEmpty(birthData)) {
                int spaceIndex = birthData.indexOf(" ");
                // Example: with the space at index 10, substring(0, 10) keeps characters 0 to 9.
                // That date text is parsed by DateUtils and reformatted before display.
                String birthday = spaceIndex >= 0 ? birthData.substring(0, spaceIndex) : birthData;
                Date date = DateUtils.stringToDate_y_M_d(birthday);
                String userBirthday = DateUtils.dateToString_cyMd(date);
                tvBirthday.setText(userBirthday);
            }
            tvUserName.setText(dataBean.getUserName());
            //是否存在邮箱地址
            emailAdress = dataBean.getEmail();
            // An empty e-mail leaves the layout's default text in place.
            if (!TextUtils.isEmpty(emailAdress)) {
                tvEmail.setText(emailAdress);
            }
            // Only "M" and "F" change the sex label. Any other non-empty value leaves the layout
            // default.
            if (!TextUtils.isEmpty(dataBean.getUserSex())){
                if ("M".equals(dataBean.getUserSex())) {
                    tvCertification.setText(getResources().getString(R.string.man));
                }else if ("F".equals(dataBean.getUserSex())){
                    tvCertification.setText(getResources().getString(R.string.woman));
                }
            }
        }
    }

    /**
     * Every listed view reaches this handler, but only ids with a case below do anything. The rest
     * fall through with no action.
     */
    @OnClick({R.id.app_back, 2131755404, 2131755406, 2131755212, 2131755410, 2131755408})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.rl_mydossier_photo:
                //用户头像
                pickHeadImg();
                break;
            case R.id.rl_email:
                // The current dataBean is passed on, and the screen starts with startActivity
                // rather than for a result. The e-mail label here is refreshed only through
                // getEmailAddress.
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", dataBean);
                Intent intent = new Intent(this, ReviseEmailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * 列表选择dialog
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, ArrayList<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is still created and returned while the activity is finishing, but it is
        // shown only for a live activity.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 选择图片
     */
    private void pickHeadImg() {
        // Configured for one cropped image: multi-select off, cropping on, camera tile hidden,
        // rectangular save.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideForImagePicker());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setShowCamera(false);
        imagePicker.setSaveRectangle(true);
        Integer width = 280;
        Integer height = 280;
        // The 280 dp crop frame is converted to pixels, so at a density of 3.0 both sides become
        // 840 px. The saved output is fixed at 800 x 800 px whatever the screen.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(height);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        ArrayList<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("从相册中选择");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of names: 0 is the camera entry, 1 the album entry.
                switch (position) {
                    case 0:
                        //拍照
                        MyDossierActivityPermissionsDispatcher.openCameraWithPermissionCheck(MyDossierActivity.this);
                        break;
                    case 1:
                        Intent intent1 = new Intent(mActivity, ImageGridPhotoActivity.class);
                        // images holds the previous pick, or null before the first one, and is
                        // handed to the grid screen.
                        intent1.putExtra("IMAGES", images);
                        // Request code 100 is the only one onActivityResult accepts, and both the
                        // album and camera paths use it.
                        startActivityForResult(intent1, 100);
                        break;
                }
            }
        }, names);
    }

    @RequiresApi(api = 19)
    @NeedsPermission(android.Manifest.permission.CAMERA)
    void openCamera() {
        // Uses the same request code, 100, as the album path, so both results are handled alike in
        // onActivityResult.
        Intent intent = new Intent(this, ImageGridPhotoActivity.class);
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, 100);
    }

    @OnShowRationale(android.Manifest.permission.CAMERA)
    void sharePermissionRationale(final PermissionRequest request) {
        final CustomDialog qlDialog = new CustomDialog(mContext);
        qlDialog
                .setTitle(mContext
                        .getResources().getString(R.string.getcamera))
                .setBtnNum(1) // 按钮数 int : 1 或 2
                .setBtnText(getResources().getString(R.string.ensure))
                .setContentIsShow(true)
                .setContent(getResources().getString(R.string.app_name) + "需要" + getResources().getString(R.string.permission_CAMERA) + "，以便正常使用拍照功能")
                .setContentColor(mContext.getResources().getColor(
                        R.color.text_666))
                .show();
        qlDialog.setCancelable(false); // 点击返回键和遮罩层，都不会提升窗体。
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                request.proceed();
                qlDialog.dismiss();
            }
        });
    }

    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    void sharePermissionDenied() {
        final CustomNormalDialog qlDialog = new CustomNormalDialog(this);
        qlDialog
                .setTitle(getResources().getString(R.string.kindlyreminder))
                .setBtnNum(1) // 按钮数 int : 1 或 2
                .setSpaceTopIsShow(false)
                .setBtnBgColor(getResources().getColor(R.color.theme_color_bf9d46))
                .setBtnText(getResources().getString(R.string.ensure))
                .setContentIsShow(true)
                .setContent(getResources().getString(R.string.lackauthority))
                .show();
        qlDialog.setCancelable(false); // 点击返回键和遮罩层，都不会提升窗体。
        qlDialog.setCanceledOnTouchOutside(false);
    }

    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    void sharePermissionNever() {
        final CustomNormalDialog qlDialog = new CustomNormalDialog(this);
        qlDialog
                .setTitle(getResources().getString(R.string.kindlyreminder))
                .setBtnNum(1) // 按钮数 int : 1 或 2
                .setSpaceTopIsShow(false)
                .setBtnBgColor(getResources().getColor(R.color.theme_color_bf9d46))
                .setBtnText(getResources().getString(R.string.ensure))
                .setContentIsShow(true)
                .setContent("在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启" + getResources().getString(R.string.permission_CAMERA) + "，以便正常使用更新功能")
                .show();
        qlDialog.setCancelable(false); // 点击返回键和遮罩层，都不会提升窗体。
        qlDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_ITEMS is handled. Other result codes get no toast and change nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // Single-select mode is set in pickHeadImg, so only the first item is read, and
                // its path is uploaded as the new avatar.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String photoPath = images.get(0).path;
                if (!TextUtils.isEmpty(photoPath)) {
                    mvpPresenter.uploadFile(photoPath);
                }
            } else {
                ToastUtils.showToastShot(mContext, "没有头像数据");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its own request code and call openCamera
        // or a denial dialog.
        MyDossierActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void uploadFileSuccess(BaseResponseEntity<UploadfileEntity> model) {

        // The first URL in the upload response becomes the new avatar and goes to the save call.
        // Preferences stay unchanged until that save succeeds.
        iconUrl = (String) model.getData().getImageUrl().get(0);

        //调用保存头像接口
        mvpPresenter.saveUserIcon(iconUrl);
    }

    @Override
    public void upLoadFileFail(BaseResponseEntity<UploadfileEntity> data) {
        ToastUtils.showToastShot(data.getData().getErrorMsg());
    }

    @Override
    public void saveUserIconSuccess(BaseResponseEntity<SaveIconEntity> model) {

        // Written under the key onCreate reads, so the next visit shows this avatar. The
        // UserIconEvent below carries the same URL to subscribers.
        SPUtils.put(this,"iconUrl",iconUrl);
        // 加载圆形头像
        MyApplication.getGlideUtils().displayBitmap(
                myDossierIvHead, iconUrl);

        EventBus.getDefault().post(new UserIconEvent(iconUrl));
    }

    @Override
    public void saveUserIconFail(BaseResponseEntity<SaveIconEntity> data) {
        ToastUtils.showToastShot(mContext, data.getData().getErrorMsg());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEmailAddress(EmailAdressEvent emailAdressEvent){
        String emailAdress = emailAdressEvent.getEmailAdress();
        // The new address goes into the shared Const login data, not into this screen's dataBean,
        // and the label is refreshed from that shared copy. An empty address shows the
        // R.string.perfect text instead.
        Const.commonConstEntity.getCheckLoginResponseEntity().getData().setEmail(emailAdress);
        if ((Const.commonConstEntity.getCheckLoginResponseEntity().getData().getEmail()!=null)&&!TextUtils.isEmpty(Const.commonConstEntity.getCheckLoginResponseEntity().getData().getEmail())) {
            tvEmail.setText(Const.commonConstEntity.getCheckLoginResponseEntity().getData().getEmail());
        }else{
            tvEmail.setText(getResources().getString(R.string.perfect));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no e-mail events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
