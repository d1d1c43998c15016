/*
 * Reads the user's step count from the server, reconciles it with the phone's stored step
 * baseline, uploads the resulting step, distance, time and calorie figures, and then loads the
 * ranking list for the view. The three requests run as a chain: a successful step-count read calls
 * pushStepCount, and a successful upload calls getRankData. The calls share the step values held
 * in Const.commonConstEntity and the saved baseline in MyApplication.getSpApp(). The isHideLoading
 * flag lets the loading dialog opened at the start stay up while the chain continues.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.StepEntity;
import com.norretia.hot.model.entity.StepRankEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.StepRankView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class StepRankPresenter extends BasePresenter<StepRankView> {

    /**
     * Shared by all three callbacks: each onSuccess sets it to false so that the matching onFinish
     * leaves the loading dialog open, and every onFinish resets it to true so the next request
     * starts from the default of dismissing.
     */
    boolean isHideLoading = true;
    /**
     * Holds the formatted strings last computed by pushStepCount, so the view can read the same
     * distance, time and calorie values that were uploaded.
     */
    private String distance;
    private String sportsTime;
    private String calories;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSportsTime() {
        return sportsTime;
    }

    public void setSportsTime(String sportsTime) {
        this.sportsTime = sportsTime;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    /**
     * 获取用户实时步数
     */
    public void getStepCount() {
        // Only this first request in the chain opens the dialog; pushStepCount and getRankData
        // depend on it already being shown.
        getView().showLoadDialog();
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("token", Const.commonConstEntity.getTOKEN());
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        // Sends the token and user id as the request body; the result arrives asynchronously in
        // the callback below.
        addDisposable(mTelperApiStores.getStepCount(HttpUtils.initHttpRequestJson("100000059", actReq)),
                new ApiCallback<BaseResponseEntity<StepEntity>>(getView()) {

                    @Override
                    public void onNext(BaseResponseEntity<StepEntity> model) {
                        // Code "01" goes straight to onSuccess; any other code is left to the base
                        // callback's handling.
                        if ("01".equals(model.getRespCode())) {
                            onSuccess(model);
                        } else {
                            super.onNext(model);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<StepEntity> model) {
                        try {
                            // When the response has no data, the chain stops here and
                            // isHideLoading stays true, so onFinish closes the dialog.
                            if (model.getData() != null) {
                                String toDay = model.getData().getCurrentDate().trim();
                                // A reset happens only when the saved sync date differs from the
                                // server's date. For example, if the saved date is yesterday's and
                                // the server reports 1000 steps, SERVICE_STEP and STEP_COUNT both
                                // become 1000 and the base step becomes the current system step.
                                // On the same day, the locally held STEP_COUNT is uploaded
                                // unchanged.
                                if (!MyApplication.getSpApp().getBaseStepTime().equals(toDay)) {
                                    // 判断是否是同一天
                                    // 1. 更新服务器步数到内存中
                                    Const.commonConstEntity.setSERVICE_STEP(Float.valueOf(model.getData().getStep()));
                                    // 2. 记录同步日期
                                    MyApplication.getSpApp().setBaseStepTime(toDay);
                                    // 3. 更新基础步数，即是最后一次与服务器步数同步时的系统步数
                                    MyApplication.getSpApp().setBaseStep(Const.commonConstEntity.getCURRENT_STEP());
                                    // 4. 当前步数取服务器步数
                                    Const.commonConstEntity.setSTEP_COUNT(Const.commonConstEntity.getSERVICE_STEP());
                                }
                                // Starts the upload request; it completes later, so the flag set
                                // on the next line is already false when this request's onFinish
                                // runs.
                                pushStepCount();

                                isHideLoading = false;
                            }
                        } catch (Exception e) {
                            // A null current date or a step value that fails to parse ends here,
                            // as does any other exception in this block.
                            getView().showErrorView("2");
                        }
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<StepEntity> data) {
                        getView().showErrorView("2");
                    }

                    @Override
                    public void onNetFailure(String defaultPageCode) {

                        getView().showErrorView(defaultPageCode);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Maps the throwable to a page code for the error view, then calls
                        // onFinish itself so the dialog state is still settled on errors.
                        onNetFailure(NetErrorTools.onError(e, false));
                        onFinish();
                    }


                    @Override
                    public void onFinish() {

                        // Skipped when onSuccess handed control to a follow-up request, so the
                        // dialog is not closed in the middle of the chain.
                        if (isHideLoading) {
                            getView().dismissLoadDialog();
                        }
                        isHideLoading = true;
                    }
                });

    }

    /**
     * 上传步数数据
     */
    public void pushStepCount() {
        // 根据步数，设置你走的公里数，时间用分钟表示。卡路里用千卡表示。

        //步长米
        double number = Const.commonConstEntity.getSTEP_COUNT() * 0.7;
        // Each step counts as 0.7 m, so 1000 steps give 700 m, or 0.70 km. Calories are 62.16 per
        // km, about 43.5, which formats as "44". Time is 1000 × 0.7 / 60 ≈ 11.67 minutes, which
        // formats as "12".
        double km = number / 1000;

        //卡路里
        double kal = 62.160000000000004 * km;

        //时间
        float time = Const.commonConstEntity.getSTEP_COUNT() * 0.7f / 60.0f;

        // Distance keeps two decimals, while time and calories are rounded to whole numbers by
        // "%.0f".
        distance = String.format("%.2f", km);
        sportsTime = String.format("%.0f", time);
        calories = String.format("%.0f", kal);

        JSONObject actReq = new JSONObject();
        try {
            // The step value is sent as a whole-number string, with any fraction rounded by the
            // format.
            actReq.put("step", String.format("%.0f", (float) Const.commonConstEntity.getSTEP_COUNT()));
            actReq.put("distance", distance);
            actReq.put("sportsTime", sportsTime);
            actReq.put("calorie", calories);

            actReq.put("token", Const.commonConstEntity.getTOKEN());
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }

        addDisposable(mTelperApiStores.setStepCount(HttpUtils.initHttpRequestJson("100000056", actReq)),
                new ApiCallback<BaseResponseEntity<StepEntity>>(getView()) {
                    @Override
                    public void onNext(BaseResponseEntity<StepEntity> model) {

                        // These three codes show the error view and call landAgain instead of
                        // continuing. Otherwise "01" goes to onSuccess and the rest go to the base
                        // callback.
                        if ("2100".equals(model.getRespCode()) || "2010".equals(model.getRespCode()) || "42".equals(model.getRespCode())) {
                            getView().showErrorView("2");
                            getView().landAgain();
                        } else {
                            if ("01".equals(model.getRespCode())) {
                                onSuccess(model);
                            } else {
                                super.onNext(model);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<StepEntity> model) {

                        // The flag is cleared before the ranking request starts, so this upload's
                        // onFinish keeps the dialog open.
                        isHideLoading = false;
                        getRankData();
                        // 上传成功后服务器数据已和手机一致，将两者的差累加到基础步数中，并同步服务器步数。
                        MyApplication.getSpApp().setBaseStep(Const.commonConstEntity.getSTEP_COUNT() - Const.commonConstEntity.getSERVICE_STEP() + MyApplication.getSpApp().getBaseStep());
                        // The base step grows by the steps just uploaded beyond the last server
                        // value. For example, with STEP_COUNT 1200, SERVICE_STEP 1000 and base
                        // 5000, the base becomes 5200 and SERVICE_STEP becomes 1200, so the next
                        // difference starts from zero.
                        Const.commonConstEntity.setSERVICE_STEP(Const.commonConstEntity.getSTEP_COUNT());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<StepEntity> data) {

                        getView().showErrorView("2");
                    }

                    @Override
                    public void onNetFailure(String defaultPageCode) {

                        getView().showErrorView(defaultPageCode);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        onNetFailure(NetErrorTools.onError(e, false));
                        onFinish();
                    }


                    @Override
                    public void onFinish() {

                        if (isHideLoading) {
                            getView().dismissLoadDialog();
                        }
                        isHideLoading = true;
                    }
                });
    }

    /**
     * 获取排行数据
     */
    public void getRankData() {

        JSONObject actReq = new JSONObject();
        try {
            actReq.put("token", Const.commonConstEntity.getTOKEN());
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }

        addDisposable(mTelperApiStores.stepRankList(HttpUtils.initHttpRequestJson("100000060", actReq)),
                new ApiCallback<BaseResponseEntity<StepRankEntity>>(getView()) {
                    @Override
                    public void onNext(BaseResponseEntity<StepRankEntity> model) {

                        // Only these two codes trigger the error view and landAgain. Every other
                        // code, including success, goes through the base callback, which
                        // dispatches to onSuccess or onFailure.
                        if ("2100".equals(model.getRespCode()) || "2010".equals(model.getRespCode())) {
                            getView().showErrorView("2");
                            getView().landAgain();
                        } else {
                            super.onNext(model);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<StepRankEntity> model) {

                        // Like the earlier steps, a success sets the flag so this request's
                        // onFinish does not dismiss the dialog; the view gets the ranking data
                        // next.
                        isHideLoading = false;
                        getView().initSuccess(model.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<StepRankEntity> data) {

                        getView().showErrorView("2");
                    }

                    @Override
                    public void onNetFailure(String defaultPageCode) {

                        getView().showErrorView(defaultPageCode);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        onNetFailure(NetErrorTools.onError(e, false));
                        onFinish();
                    }


                    @Override
                    public void onFinish() {
                        if (isHideLoading) {
                            getView().dismissLoadDialog();
                        }
                        isHideLoading = true;
                    }
                });
    }
}
