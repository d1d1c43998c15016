/*
 * Feedback screen that combines a submission form with the user's past feedback. The form collects
 * the checked type boxes, the trimmed text and up to nine images chosen through ImagePicker.
 * Submission checks the type first, then the text. With images, it shows a loading dialog and
 * hands a copy of the images to the presenter; upLoadSuccess then passes the returned URLs to
 * submitSuggest, which builds and sends the entity. The adapter, the picker result, the delete
 * callback and submit all use selImageList. A successful submit clears the form and reloads page 1
 * of the list, and pull-to-refresh reloads the same page.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norretia.hot.R;
import com.norretia.hot.adapter.GrideViewAdapter;
import com.norretia.hot.adapter.ImagePickerAdapter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.model.entity.SuggestEntity;
import com.norretia.hot.model.entity.UpdateSuggestEntity;
import com.norretia.hot.model.entity.UploadfileEntity;
import com.norretia.hot.presenter.SuggestPresenter;
import com.norretia.hot.presenter.view.SuggestView;
import com.norretia.hot.util.GlideForImagePicker;
import com.norretia.hot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：选类型、写内容、加图片（先上传图片再提交），下方是我的反馈（type 1）
 */
public class SuggestActivity extends MVPBaseActivity<SuggestView, SuggestPresenter> implements SuggestView,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, ImagePickerAdapter.GrideViewCallback {

    /**
     * Matched in onActivityResult to recognise the result coming back from the image picker.
     */
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * Limits the number of attached images. It is given to the adapter and also used to trim the
     * picker's result.
     */
    private static final int MAX_IMG_COUNT = 9;
    /**
     * Only the first page of this size is ever requested here. Refresh, startup and post-submit
     * reloads all ask for page 1.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.srl_suggest)
    SmartRefreshLayout srlSuggest;
    /**
     * The order of these ids sets the order in which checkedTypes reports the labels of the
     * checked boxes.
     */
    @BindViews({R.id.cb_suggest_function, R.id.cb_suggest_experience, R.id.cb_suggest_service, R.id.cb_suggest_other})
    List<CheckBox> cbTypes;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.rv_suggest_image)
    RecyclerView rvSuggestImage;
    @BindView(R.id.ll_my_feedback)
    LinearLayout llMyFeedback;
    @BindView(R.id.tv_no_feedback)
    TextView tvNoFeedback;

    /**
     * Changed in place with clear and addAll, never reassigned, and followed by fitImages each
     * time so the adapter shows the new contents.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    private ImagePickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        appTitle.setText(R.string.suggest);
        // ImagePicker is obtained through getInstance, so these settings apply to later uses of
        // the same instance: multi-select, no cropping and a camera tile.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideForImagePicker());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(true);

        adapter = new ImagePickerAdapter(this, selImageList, MAX_IMG_COUNT);
        adapter.setOnItemClickListener(this);
        adapter.setGrideViewCallback(this);
        // Four thumbnails per row, so nine images fill three rows.
        rvSuggestImage.setLayoutManager(new GridLayoutManager(this, 4));
        rvSuggestImage.setHasFixedSize(true);
        rvSuggestImage.setAdapter(adapter);

        srlSuggest.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mvpPresenter.setRequestData(1, PAGE_SIZE);
            }
        });
        // Loads the first page as soon as the screen opens, without waiting for a pull.
        mvpPresenter.setRequestData(1, PAGE_SIZE);
    }

    @Override
    protected SuggestPresenter createPresenter() {
        return new SuggestPresenter();
    }

    /**
     * 占位图（-1）去选图，其余大图浏览
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == -1) {
            Intent intent = new Intent(this, ImageGridPhotoActivity.class);
            // The current selection is passed under "IMAGES" when the picker is opened.
            intent.putExtra("IMAGES", selImageList);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            // Paths are listed in selection order, so the tapped position opens the same image in
            // the pager.
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : selImageList) {
                paths.add(item.path);
            }
            Intent intent = new Intent(this, ImagePagerActivity.class);
            intent.putExtra("image_index", position);
            intent.putExtra("image_urls", paths);
            startActivity(intent);
        }
    }

    /**
     * 删除图片后的列表
     */
    @Override
    public void callback(List<ImageItem> list) {
        // Copies the list into selImageList instead of replacing the field, so every other method
        // keeps reading the one shared list.
        selImageList.clear();
        selImageList.addAll(list);
        adapter.fitImages(selImageList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CODE_ITEMS result for this request, with data, is accepted. Any other
        // return leaves the current selection unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                selImageList.clear();
                // The new pick replaces the old selection and is capped at nine. A pick of 12
                // keeps the first 9; a pick of 3 keeps all 3.
                selImageList.addAll(images.subList(0, Math.min(images.size(), MAX_IMG_COUNT)));
                adapter.fitImages(selImageList);
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_suggest_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_suggest_submit:
                // The type is checked before the text, so when both are missing the user sees the
                // type prompt first.
                if (checkedTypes().isEmpty()) {
                    ToastUtils.showToastShot(getString(R.string.suggest_choose_type));
                    return;
                }
                if (TextUtils.isEmpty(etSuggest.getText().toString().trim())) {
                    ToastUtils.showToastShot(getString(R.string.suggest_input_content));
                    return;
                }
                if (selImageList.isEmpty()) {
                    // With no images, nothing is uploaded, and the entity is sent at once with an
                    // empty URL list.
                    submitSuggest(new ArrayList<String>());
                } else {
                    // 先上传图片，upLoadSuccess 拿到地址后再提交
                    showLoadDialog();
                    mvpPresenter.sendUpLoadInfo();
                    // A new list is passed, so later changes to selImageList do not change the
                    // list given to the presenter.
                    mvpPresenter.submitMessage(new ArrayList<>(selImageList));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the labels of the checked boxes in cbTypes order, or an empty list if none is
     * checked. submitSuggest calls it again, so the types sent are those checked when the entity
     * is built.
     */
    private List<String> checkedTypes() {
        List<String> types = new ArrayList<>();
        for (CheckBox type : cbTypes) {
            if (type.isChecked()) {
                types.add(type.getText().toString());
            }
        }
        return types;
    }

    private void submitSuggest(List<String> pictureUrls) {
        UpdateSuggestEntity entity = new UpdateSuggestEntity();
        entity.setUacUserId(Const.commonConstEntity.getUSER_ID());
        entity.setFeedbacktypeList(checkedTypes());
        entity.setAppType("android");
        entity.setFeedbackPictureUrl(pictureUrls);
        entity.setFeedbackContent(etSuggest.getText().toString().trim());
        // Builds the device string from the manufacturer, the model and the release version. For
        // example, "Google", "Pixel 3" and "9" give "Google Pixel 3 Android 9".
        entity.setFeedbackInfo(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        mvpPresenter.submit(mvpPresenter.sendSuggestMessage(entity));
    }

    @Override
    public void upLoadSuccess(BaseResponseEntity<UploadfileEntity> data) {
        // The types and text are read again here, so edits made while the upload ran are included
        // with the uploaded URLs.
        submitSuggest(data.getData().getImageUrl());
    }

    @Override
    public void upLoadFail(BaseResponseEntity<UploadfileEntity> data) {
        ToastUtils.showToastShot(data.getData() == null ? null : data.getData().getErrorMsg());
    }

    @Override
    public void submitSuccess(BaseResponseEntity<SuggestEntity> data) {
        ToastUtils.showToastShot(getString(R.string.suggest_submit_success));
        etSuggest.setText("");
        for (CheckBox type : cbTypes) {
            type.setChecked(false);
        }
        selImageList.clear();
        adapter.fitImages(selImageList);
        // Reloads page 1 so the new entry shows in the list below the form.
        mvpPresenter.setRequestData(1, PAGE_SIZE);
    }

    @Override
    public void submitFail(BaseResponseEntity<SuggestEntity> data) {
        ToastUtils.showToastShot(data.getData() == null ? null : data.getData().getErrorMsg());
    }

    /**
     * 我的反馈列表
     */
    @Override
    public void StateSubmitSuccess(BaseResponseEntity<CommentListResponseEntity> data) {
        // Rows are rebuilt from nothing on every load, so refreshing never duplicates entries.
        llMyFeedback.removeAllViews();
        List<CommentListResponseEntity.FeedbackListBean> list = data.getData().getFeedbackList();
        // The empty label shows for both a null list and an empty list. A null list returns early;
        // an empty one just adds no rows.
        tvNoFeedback.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (CommentListResponseEntity.FeedbackListBean bean : list) {
            View row = inflater.inflate(R.layout.item_comment_list, llMyFeedback, false);
            ((TextView) row.findViewById(R.id.tv_type)).setText(bean.getFeedbackType());
            ((TextView) row.findViewById(R.id.tv_time)).setText(bean.getFeedbackUploadTime());
            ((TextView) row.findViewById(R.id.tv_massage_dec)).setText(bean.getFeedbackContent());
            GridView grid = row.findViewById(R.id.commentlist_rv);
            final List<String> pictures = bean.getFeedbackPictureUrl();
            // Rows without pictures hide both the grid and the spacer view, so no gap is left.
            boolean hasPictures = pictures != null && !pictures.isEmpty();
            grid.setVisibility(hasPictures ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.view_space).setVisibility(hasPictures ? View.VISIBLE : View.GONE);
            if (hasPictures) {
                grid.setAdapter(new GrideViewAdapter(this, pictures));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mActivity, ImagePagerActivity.class);
                        intent.putExtra("image_index", position);
                        // Each row's click listener keeps its own final pictures list, so tapping
                        // any grid opens that row's images at the tapped index.
                        intent.putExtra("image_urls", new ArrayList<>(pictures));
                        startActivity(intent);
                    }
                });
            }
            llMyFeedback.addView(row);
        }
    }

    @Override
    public void stateSubmitFail(BaseResponseEntity<CommentListResponseEntity> data) {
        ToastUtils.showToastShot(data.getData() == null ? null : data.getData().getErrorMsg());
    }

    @Override
    public void finishRefresh() {
        srlSuggest.finishRefresh();
    }
}
