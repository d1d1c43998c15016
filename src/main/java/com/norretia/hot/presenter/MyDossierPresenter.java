/*
 * Changes a user's profile icon for MyDossierView in two requests. uploadFile sends a photo from
 * disk as Base64 text inside JSON, and saveUserIcon stores an icon URL for the current user. Both
 * wrap their JSON with a request code through HttpUtils and report typed responses to the view.
 * uploadFile opens the loading dialog, while saveUserIcon only closes it, in each of its
 * callbacks.
 */
package com.norretia.hot.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.SaveIconEntity;
import com.norretia.hot.model.entity.UploadEntity;
import com.norretia.hot.model.entity.UploadfileEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MyDossierView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.ImageUtils;
import com.norretia.hot.util.UpdateUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDossierPresenter extends BasePresenter<MyDossierView> {


    /**
     * 将图片路径转换成json请求参数和网络请求
     * @param photoPath 图片路径
     */
    public void uploadFile(String photoPath){
        getView().showLoadDialog();
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.setUacUserId(Const.commonConstEntity.getUSER_ID());
        UploadEntity.ImageMsgBean imageMsgBean = new UploadEntity.ImageMsgBean();
        // The file is decoded to a full Bitmap in memory, then compressed by ImageUtils (passing
        // 70) and encoded as Base64 for the fileIO field.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        String picBase = ImageUtils.compressBitmap2Base64(bitmap,70);
        imageMsgBean.setFileIO(picBase);
        // The file type is taken from the path by UpdateUtil and sent alongside the image data.
        String type = UpdateUtil.getFileType(photoPath);
        imageMsgBean.setFileType(type);
        // The request carries a list of images, which here holds exactly one.
        ArrayList<UploadEntity.ImageMsgBean> uploadList = new ArrayList<UploadEntity.ImageMsgBean>();
        uploadList.add(imageMsgBean);
        uploadEntity.setImageMsg(uploadList);
        // Gson serializes the entity into the JSON string. HttpUtils is given a string body here,
        // where other callers pass a JSONObject.
        String jsonString = new Gson().toJson(uploadEntity);
        Map map= HttpUtils.initHttpRequestJson("100000008", jsonString);

        addDisposable(mTelperApiStores.uploadFile(map),new ApiCallback<BaseResponseEntity<UploadfileEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<UploadfileEntity> model) {
                getView().uploadFileSuccess(model);
            }

            @Override
            public void onFailure(BaseResponseEntity<UploadfileEntity> data) {
                // Failure closes the dialog itself before reporting, while on success closing is
                // left to onFinish.
                getView().dismissLoadDialog();
                getView().upLoadFileFail(data);
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();
            }
        });
    }


    /**
     * 头像保存
     * @param iconUrl 头像地址
     */
    public void saveUserIcon(String iconUrl){
        // Unlike uploadFile, this request does not open the dialog, so its callbacks only close
        // any dialog that is still showing.
        JSONObject json  = new JSONObject();
        try {
            json.put("uacUserId",Const.commonConstEntity.getUSER_ID());
            json.put("iconUrl",iconUrl);
        }catch (JSONException e){

        }

        Map map= HttpUtils.initHttpRequestJson("100000020", json);
        addDisposable(mTelperApiStores.saveUserIcon(map),new ApiCallback<BaseResponseEntity<SaveIconEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<SaveIconEntity> model) {
                getView().dismissLoadDialog();
                getView().saveUserIconSuccess(model);

            }

            @Override
            public void onFailure(BaseResponseEntity<SaveIconEntity> data) {
                getView().dismissLoadDialog();
                getView().saveUserIconFail(data);
            }

            @Override
            public void onFinish() {
                getView().dismissLoadDialog();

            }
        });
    }
}
