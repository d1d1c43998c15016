package com.norretia.hot.ui.activity;

import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * 相册/拍照选图：头像（我的档案）和意见反馈用的图片选择页。
 * 入参 "IMAGES"（已选图片）、"TAKE"（true 直接拍照），结果为 ImagePicker.RESULT_CODE_ITEMS +
 * ImagePicker.EXTRA_RESULT_ITEMS，均由 ImageGridActivity 处理。
 */
public class ImageGridPhotoActivity extends ImageGridActivity {
}
