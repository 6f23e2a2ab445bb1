/*
 * Wraps the order endpoints: searching order lists by type, reading details, price-change and
 * shipping info, changing price, shipping, paying, finishing or receiving an order, and reading or
 * adding remarks. Each method passes a string map with the HTTP method, URL and response class to
 * RxUtils.request and returns its Observable. Several reads and writes share one URL and differ
 * only by GET versus POST. searchOrders takes its filters from an OrderSearchCondition and writes
 * default values back into that object.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.order.OrderChangePriceListBean;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.bean.order.OrderRemarksListBean;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单模块api
 */
public class OrderServiceApi {


    /**
     * 搜索订单列表
     *
     * @param searchCondition 搜索条件
     * @param listType        列表类型
     */
    public static Observable<OrderListBean> searchOrders(String listType, OrderSearchCondition searchCondition) {

        // searchOrders changes the condition passed in: missing fields are filled with defaults on
        // that object, so the caller sees them after the call.
        Map<String, String> params = new HashMap<>();
        // keywords and goodsTitle are put as they are, including null, with no defaults.
        params.put("keywords", searchCondition.keywords);
        params.put("goods_title", searchCondition.goodsTitle);
        // Only a null page becomes "1"; an empty string is sent unchanged, unlike the fields
        // below, which also default when empty.
        if (searchCondition.page == null) {
            searchCondition.page = "1";
        }
        params.put("page", searchCondition.page);
        if (searchCondition.pageSize == null || searchCondition.pageSize.length() <= 0) {
            searchCondition.pageSize = "15";
        }
        params.put("pagesize", searchCondition.pageSize);

        // Example: a new condition with only keywords set is sent as page 1, pagesize 15,
        // keywords_type order_no, and empty member_id and facepay_code_id.
        if (searchCondition.keywordsType == null || searchCondition.keywordsType.length() <= 0) {
            searchCondition.keywordsType = "order_no";
        }
        params.put("keywords_type", searchCondition.keywordsType);

        if (searchCondition.memberId == null || searchCondition.memberId.length() <= 0) {
            searchCondition.memberId = "";
        }
        params.put("member_id", searchCondition.memberId);

        if (searchCondition.facepayCodeId == null || searchCondition.facepayCodeId.length() <= 0) {
            searchCondition.facepayCodeId = "";
        }
        params.put("facepay_code_id", searchCondition.facepayCodeId);

        // listType becomes the last path segment by plain string concatenation.
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/list/" + listType, OrderListBean.class, params);
    }


    /**
     * 订单详情
     */
    public static Observable<OrderDetailBean> getOrderDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/detail/one", OrderDetailBean.class, params);
    }

    /**
     * 获取改价信息
     */
    public static Observable<OrderChangePriceListBean> getChangePriceInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Same URL as changeOrderPrice; GET reads the price data and POST changes it.
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/op/change-price", OrderChangePriceListBean.class, params);
    }

    /**
     * 修改订单金额
     */
    public static Observable<BaseResponse> changeOrderPrice(Map<String, String> params) {
        // The caller supplies every form field; nothing is added or checked here.
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/order/op/change-price", BaseResponse.class, params);
    }


    /**
     * 获取发货信息
     */
    public static Observable<OrderSendInfoBean> getSendInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // GET on the op/send URL returns shipping info; sendOrder POSTs to the same URL.
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/op/send", OrderSendInfoBean.class, params);
    }

    /**
     * 订单发货
     */
    public static Observable<BaseResponse> sendOrder(Map<String, String> params) {
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/order/op/send", BaseResponse.class, params);
    }

    /**
     * 支付或者完成订单
     *
     * @param isPay 是否支付还是完成  true支付  false完成
     */
    public static Observable<BaseResponse> payOrFinish(String id, String verifyCode, boolean isPay) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // verifyCode is sent under the key "password".
        params.put("password", verifyCode);
        // isPay picks only the URL: true posts to op/pay and false to op/finish, with identical
        // fields.
        return RxUtils.request( HttpMethod.POST,isPay ? "https://www.shop-api.example/shop/manage/order/op/pay" : "https://www.shop-api.example/shop/manage/order/op/finish", BaseResponse.class, params);
    }

    /**
     * 收货
     */
    public static Observable<BaseResponse> fetchOrder(String id, String verifyCode, String receiverCode) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("password", verifyCode);
        // receiverCode goes in the "mobile" field, next to verifyCode sent as "password".
        params.put("mobile", receiverCode);
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/order/op/fetch", BaseResponse.class, params);
    }

    /**
     * 获取订单备注列表
     */
    public static Observable<OrderRemarksListBean> getOrderRemarks(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // GET reads the remarks; addOrderRemark POSTs to this same URL with a "remark" field.
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/op/remark", OrderRemarksListBean.class, params);
    }

    /**
     * 添加备注
     */
    public static Observable<BaseResponse> addOrderRemark(String id, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("remark", content);
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/order/op/remark", BaseResponse.class, params);
    }


    /**
     * 订单搜索条件
     */
    public static class OrderSearchCondition {
        //关键词
        public String keywords;
        //商品名称
        public String goodsTitle;
        //关键词类型，默认 order_no
        public String keywordsType;
        //第几页
        public String page;
        //每页页数
        public String pageSize;
        //会员ID
        public String memberId;
        //面码ID
        public String facepayCodeId;

    }
}
