/*
 * Drives the feedback screen. It submits a suggestion, uploads selected images, and pages through
 * the user's feedback list, passing each result or failure to SuggestView. Request bodies are
 * built by serialising an entity with Gson and wrapping it with HttpUtils.initHttpRequestJson.
 * Image upload needs sendUpLoadInfo to be called first, because submitMessage fills the
 * uploadEntity and uploadList that it creates or clears. submitMessage then encodes the images on
 * a background thread and ends by calling uploadFile.
 */
package com.norretia.hot.presenter;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CommentListRequestEntity;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.model.entity.SuggestEntity;
import com.norretia.hot.model.entity.UpdateSuggestEntity;
import com.norretia.hot.model.entity.UploadEntity;
import com.norretia.hot.model.entity.UploadfileEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.SuggestView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.ImageUtils;
import com.norretia.hot.util.UpdateUtil;

import java.util.ArrayList;
import java.util.Map;

public class SuggestPresenter extends BasePresenter<SuggestView> {
    /**
     * Collects one encoded image entry per selected file. It is emptied only by sendUpLoadInfo, so
     * entries from an earlier call remain until that method runs again.
     */
    private ArrayList<UploadEntity.ImageMsgBean> uploadList = new ArrayList<>();
    private UploadEntity uploadEntity;

    public void uploadFile(Map map) {
        // Opens no loading dialog of its own; it only closes one on success, failure and finish.
        addDisposable(mTelperApiStores.uploadFile(map),
                new ApiCallback<BaseResponseEntity<UploadfileEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<UploadfileEntity> model) {
                        getView().dismissLoadDialog();
                        getView().upLoadSuccess(model);
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<UploadfileEntity> data) {
                        getView().dismissLoadDialog();
                        getView().upLoadFail(data);
                    }

                    @Override
                    public void onFinish() {

                        getView().dismissLoadDialog();
                    }
                });

    }

    /**
     * 建议反馈提交
     */
    public void submit(Map map) {

        // The dialog is closed again in each of the three callbacks below, so closing it more than
        // once is expected.
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.submitSuggest(map),
                new ApiCallback<BaseResponseEntity<SuggestEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<SuggestEntity> model) {
                        getView().dismissLoadDialog();
                        getView().submitSuccess(model);
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<SuggestEntity> data) {
                        getView().dismissLoadDialog();
                        getView().submitFail(data);
                    }

                    @Override
                    public void onFinish() {

                        getView().dismissLoadDialog();
                    }
                });
    }

    /**
     * 包装上传字段
     */
    public Map sendSuggestMessage(UpdateSuggestEntity updateSuggestEntity) {
        Gson gson = new Gson();
        String json = gson.toJson(updateSuggestEntity);
        // Returns the wrapped map without sending it; the caller passes it to submit.
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000002", json);
        return map;
    }

    /**
     * 初始化上传实体并清空图片列表
     */
    public void sendUpLoadInfo() {
        // A fresh entity is built for each upload, carrying the current user id. If this is
        // skipped, uploadEntity stays null and the background thread in submitMessage fails when
        // it sets the image list.
        uploadEntity = new UploadEntity();
        uploadEntity.setUacUserId(Const.commonConstEntity.getUSER_ID());
        uploadList.clear();
    }

    public void submitMessage(final ArrayList<ImageItem> selImageList) {

        // Decoding and compressing images is done on a separate thread. The upload request is also
        // started from that thread once every image has been processed.
        new Thread() {
            @Override
            public void run() {
                super.run();

                for (int i = 0; i < selImageList.size(); i++) {
                    UploadEntity.ImageMsgBean imageMsgBean = new UploadEntity.ImageMsgBean();
                    // Each file is decoded to a bitmap, compressed to a Base64 string with a limit
                    // argument of 5000, and stored with the file type derived from its path.
                    String baseString = ImageUtils.compressBitmap2Base64(BitmapFactory.decodeFile(selImageList.get(i).path), 5000);

                    imageMsgBean.setFileIO(baseString);
                    imageMsgBean.setFileType(UpdateUtil.getFileType(selImageList.get(i).path));//获取文件格式
                    uploadList.add(imageMsgBean);
                }
                // The entity carries the shared list itself, so it includes any entries left from
                // earlier calls.
                uploadEntity.setImageMsg(uploadList);
                //封装请求消息
                Gson gson = new Gson();
                String json = gson.toJson(uploadEntity);
                Map<String, String> map = HttpUtils.initHttpRequestJson("100000008", json);
                uploadFile(map);

            }
        }.start();
    }


    /**
     * 获取反馈列表
     */
    public void setRequestData(int pageNu, int pageSize) {
        CommentListRequestEntity commentListRequestEntity = new CommentListRequestEntity();
        commentListRequestEntity.setUacUserId(Const.commonConstEntity.getUSER_ID());
        commentListRequestEntity.setPageNu(pageNu);
        commentListRequestEntity.setPageSize(pageSize);
        // The page number and size are passed through as given, and type is fixed to "1" for this
        // list.
        commentListRequestEntity.setType("1");

        Gson gson = new Gson();
        String json = gson.toJson(commentListRequestEntity);

        Map<String, String> map = HttpUtils.initHttpRequestJson("100000003", json);
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.showCommentList(map),
                new ApiCallback<BaseResponseEntity<CommentListResponseEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<CommentListResponseEntity> model) {
                        getView().dismissLoadDialog();
                        getView().StateSubmitSuccess(model);
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<CommentListResponseEntity> data) {
                        getView().dismissLoadDialog();
                        getView().stateSubmitFail(data);
                    }


                    @Override
                    public void onFinish() {

                        // Also ends the view's refresh state, whether the page loaded or failed.
                        getView().dismissLoadDialog();
                        getView().finishRefresh();
                    }
                });
    }
}
