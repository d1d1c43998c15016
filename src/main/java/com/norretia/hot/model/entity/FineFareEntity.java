package com.norretia.hot.model.entity;

import java.util.List;

public class FineFareEntity {


    public List<PanicBean> panic;

    /**
     * Coupon entry. Per the field notes, endtime is a timestamp for the end time, share "0" hides
     * the share link and "1" shows it, and type 0 allows a single claim while 1 allows multiple
     * claims.
     */
    public static class PanicBean {
        /**
         * id : 优惠券id
         * pic : 优惠券图片
         * title : 优惠券标题
         * endtime : 1516210444    //时间戳 终点时间
         * share : 0 //0不显示分享链接   1显示分享链接
         * href : 活动下面的聚享一刻的链接  //跳转链接
         * type:0 单领取
         *      1 多领取
         */

        public String id;
        public String pic;
        public String title;
        public long endtime;
        public String share;
        public String href;
        public int type;

    }


}
