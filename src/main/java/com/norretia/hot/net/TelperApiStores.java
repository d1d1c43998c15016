/*
 * Retrofit service definitions for the app's own backend. Almost every call posts a form-encoded
 * field map to the relative path "api" and gets back an Observable of BaseResponseEntity wrapping
 * a typed payload, which fits ApiCallback's M type bound. checkUpdate and sendLoginRecord post to
 * "jsonapi" instead and return the raw ResponseBody, which the caller must parse itself. statistic
 * returns BaseResponseEntity with no payload type. downloadFile is the only GET, and it takes a
 * full URL. The paths have no leading slash, so Retrofit resolves them under the base URL's path,
 * unlike ExternalApiStores' "/CXB/..." path, which resolves from the host root.
 */
package com.norretia.hot.net;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.model.entity.AdvertiseEntity;
import com.norretia.hot.model.entity.AgentEntity;
import com.norretia.hot.model.entity.BannerEntity;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.CitySearchEntity;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.model.entity.EmailEntity;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.model.entity.HappinessDateEntity;
import com.norretia.hot.model.entity.HotSearchEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.InterestedDeleteEntity;
import com.norretia.hot.model.entity.InterestedEntity;
import com.norretia.hot.model.entity.LocalServiceEntity;
import com.norretia.hot.model.entity.MessageSettingEntity;
import com.norretia.hot.model.entity.MyActiveDetailsEntity;
import com.norretia.hot.model.entity.MyActiveListEntity;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.model.entity.MyMessageEntity;
import com.norretia.hot.model.entity.MyReservationDeatailEntity;
import com.norretia.hot.model.entity.MyReservationListEntity;
import com.norretia.hot.model.entity.MyServiceDetailsEntity;
import com.norretia.hot.model.entity.PersonButlerEntity;
import com.norretia.hot.model.entity.ReferenceCollectEntity;
import com.norretia.hot.model.entity.ReferenceEntity;
import com.norretia.hot.model.entity.ReferenceHeadEntity;
import com.norretia.hot.model.entity.RestWorkEntity;
import com.norretia.hot.model.entity.SaveIconEntity;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.model.entity.SimpleEntity;
import com.norretia.hot.model.entity.StepEntity;
import com.norretia.hot.model.entity.StepRankEntity;
import com.norretia.hot.model.entity.SuggestEntity;
import com.norretia.hot.model.entity.TotalEnjoyEnity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.model.entity.UploadfileEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface TelperApiStores {

    //检查更新
    @POST("jsonapi")
    @FormUrlEncoded
    Observable<ResponseBody> checkUpdate(@FieldMap Map<String, String> params);

    //提交意见建议
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<SuggestEntity>> submitSuggest(@FieldMap Map<String, String> params);

    //获取用户详情
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<CheckLoginResponseEntity>> saveCheckLogin(@FieldMap Map<String, String> params);

    //获取头部轮播图片
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<BannerEntity>> homeBanner(@FieldMap Map<String, String> params);

    //获取头部公告信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<AdvertiseEntity>> homeAdv(@FieldMap Map<String, String> params);

    //获取首页活动推荐
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ActivityEntity>> homeActivities(@FieldMap Map<String, String> params);

    //获取热门搜索数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<HotSearchEntity>> getHotSearchData(@FieldMap Map<String, String> params);

    //获取搜索数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<SearchResultEntity>> getSearchResult(@FieldMap Map<String, String> params);

    //获取本地服务数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<LocalServiceEntity>> getLocalService(@FieldMap Map<String, String> params);

    //获取我的收藏列表数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyCollectionEntity>> getMyCollectionData(@FieldMap Map<String, String> params);

    //获取我的活动列表数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyActiveListEntity>> getMyActiveListData(@FieldMap Map<String, String> params);

    //获取我的活动详情
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyActiveDetailsEntity>> getMyActiveDetalis(@FieldMap Map<String, String> params);

    //获取我预约的服务和详情数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyServiceDetailsEntity>> getMyServiceDetalis(@FieldMap Map<String, String> params);

    //获取 修改电子邮箱 返回数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<EmailEntity>> reviseEmail(@FieldMap Map<String, String> params);

    //获取 预约服务列表数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyReservationListEntity>> getMyReservationListData(@FieldMap Map<String, String> params);

    //获取 开通我的预约服务详情数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyReservationDeatailEntity>> getMyReservationDetailData(@FieldMap Map<String, String> params);

    //获取参考指南头部图片背景
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ReferenceHeadEntity>> headData(@FieldMap Map<String, String> params);

    //获取参考指南内容
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ReferenceEntity>> referenceData(@FieldMap Map<String, String> params);

    //获取参考指南收藏状态
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ReferenceCollectEntity>> referenceCollectStatus(@FieldMap Map<String, String> params);

    //获取参考指南收藏与取消收藏
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ReferenceEntity>> referenceCollectChange(@FieldMap Map<String, String> params);

    //以下为享乐接口
    //获取乐活服务列表信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<TotalEnjoyEnity>> getNewEnjoyData(@FieldMap Map<String, String> params);

    //获取乐活服务分类列表
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<EnjoyEnity>> getEnjoyData(@FieldMap Map<String, String> params);

    //以下为城市管家接口
    //获取城市列表信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<CityListEntity>> getCityList(@FieldMap Map<String, String> params);

    //获取城市搜索列表信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<CitySearchEntity>> getCitySearch(@FieldMap Map<String, String> params);

    //获取城市天气信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<CityWeatherEntity>> getCityWeather(@FieldMap Map<String, String> params);

    //以下为 工作中人接口
    //获取 快乐休假信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<PersonButlerEntity>> getPersonButlerData(@FieldMap Map<String, String> params);

    //获取 我的消息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MyMessageEntity>> myMessages(@FieldMap Map<String, String> params);

    //获取分享数据
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ShareDataEntity>> getShareData(@FieldMap Map<String, String> params);

    //获取用户是否签到
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<InterestSignEntity>> activeStatus(@FieldMap Map<String, String> params);

    //获取用户签到
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<InterestSignEntity>> turnIntereste(@FieldMap Map<String, String> params);

    //获取活动是否当前用户收藏
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<InterestedEntity>> Interested(@FieldMap Map<String, String> params);

    //获取用户取消收藏
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<InterestedDeleteEntity>> InterestedDelete(@FieldMap Map<String, String> params);

    //活动取消预约
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<ActiveServiceEntity>> activeServiceDel(@FieldMap Map<String, String> params);

    //获取欢乐约 未读数据条数
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<UnReadMessageEntity>> getMsgStatus(@FieldMap Map<String, String> params);


    //保存用户头像
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<SaveIconEntity>> saveUserIcon(@FieldMap Map<String, String> params);

    //上传步数
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<StepEntity>> setStepCount(@FieldMap Map<String, String> params);

    //获取今日步数
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<StepEntity>> getStepCount(@FieldMap Map<String, String> params);

    //获取个人中心用户步数排行榜
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<StepRankEntity>> stepRankList(@FieldMap Map<String, String> params);


    //以下为 私密约接口
    //获取 私密约类型列表信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<HappinessDateEntity>> getPrivateHappyAppointment(@FieldMap Map<String, String> params);

    //以下为 分享调统计接口
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity> statistic(@FieldMap Map<String, String> params);

    //获取参考指南评论列表
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<CommentListResponseEntity>> showCommentList(@FieldMap Map<String, String> params);

    //保存个人中心用户消息设置
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<MessageSettingEntity>> saveUserMsgSet(@FieldMap Map<String, String> params);

    //修改个人中心用户设置信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<SimpleEntity>> saveSportSet(@FieldMap Map<String, String> params);

    //获取上传文件
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<UploadfileEntity>> uploadFile(@FieldMap Map<String, String> params);

    //获取代理人信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<AgentEntity>> getAgentData(@FieldMap Map<String, String> params);

    //登入信息上传
    @FormUrlEncoded
    @POST("jsonapi")
    Observable<ResponseBody> sendLoginRecord(@FieldMap Map<String, String> params);

    //获取 配置信息
    @FormUrlEncoded
    @POST("api")
    Observable<BaseResponseEntity<RestWorkEntity>> restWork(@FieldMap Map<String, String> params);

    //大文件下载，以流的方式读取
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);



}
