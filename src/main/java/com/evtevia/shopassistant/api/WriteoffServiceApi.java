/*
 * Builds the requests for checking and completing customer codes in four flows: ordinary orders,
 * bookings, limited-time goods and coupons. Every method is static and keeps no state. Each one
 * fills a fresh String-to-String map with parameters when the endpoint needs them. It then returns
 * the Observable that RxUtils.request gives for an HTTP method, an endpoint and the response class
 * to parse into. Within a flow, the methods group into a lookup by code, a submit, and record list
 * and count calls. None of them calls another, so the class itself imposes no call order.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.writeoff.OrderConfirmBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingErrorBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponRecordBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and only static methods, so callers use the class name directly and no instance is
 * ever needed.
 */
public class WriteoffServiceApi {
    
    /**
     * 获取核销记录列表
     *
     * @param str_page   页码
     * @param str_search 关键词
     */
    public static Observable<WriteoffRecordListBean> loadRecordList(String str_page, String str_search) {
        // A new map per call means two requests in flight never share or overwrite each other's
        // parameters.
        Map<String, String> map = new HashMap<>();
        map.put("page", str_page);
        // HashMap accepts null values, so a null search is stored as a null entry rather than
        // dropped; what happens to it next depends on RxUtils.request.
        map.put("search", str_search);
        // Page size is fixed at 15 rows and callers only choose the page. For example, 40 records
        // take three pages of 15, 15 and 10.
        map.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/verify/verify-log",
                WriteoffRecordListBean.class, map);
    }
    
    /**
     * 获取核销记录数量
     */
    public static Observable<WriteoffRecordCountBean> loadRecordCount() {
        // The overload without a parameter map is used because this count takes no filter or page.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/verify/verify-count",
                WriteoffRecordCountBean.class);
    }
    
    /**
     * 通过核销码获取订单信息
     *
     * @param finish_code 核销码
     */
    public static Observable<OrderConfirmBean> confirmOrderByCode(String finish_code) {
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        // This is a GET on the same finish path that submitFinish POSTs to, so only the HTTP
        // method separates looking up the order from completing it.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/verify/finish",
                OrderConfirmBean.class, map);
    }
    
    /**
     * 提交核销
     *
     * @param finish_code 核销码
     * @param orderId     订单id
     */
    public static Observable<BaseResponse> submitFinish(String finish_code, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        // Both the code and the order id go in one request, and both come from the caller
        // unchanged.
        map.put("order_id", orderId);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/order/verify/finish",
                BaseResponse.class, map);
    }
    
    /**
     * 提交预约核销
     *
     * @param finish_code 核销码
     * @param orderId     订单id
     */
    public static Observable<WriteoffBookingErrorBean> submitBookingFinish(String finish_code, String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("finish_code", finish_code);
        map.put("order_id", orderId);
        // The booking finish parses into WriteoffBookingErrorBean instead of BaseResponse, so
        // callers must handle that type rather than the plain response.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/booking/manage/index/finish-mobile",
                WriteoffBookingErrorBean.class, map);
    }

    
    /**
     * 批量核销确定
     *
     * @param orderId  订单id
     * @param password 密码
     */
    public static Observable<BaseResponse> submitBatchBooking(String orderId, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // The password is an ordinary form value in the same map as order_id, and the batch is
        // named by a single order_id string whose content the caller decides.
        map.put("password", password);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/booking/manage/index/listbatch",
                BaseResponse.class, map);
    }


    /**
     * 带密码核销
     *
     * @param finish_code 核销码
     * @param orderId     订单id
     * @param password    密码
     */
    public static Observable<BaseResponse> finishBookingWithPassword(String finish_code, String orderId, String password) {
        Map<String, String> map = new HashMap<>();
        // Put order does not matter, since HashMap does not keep insertion order for the request.
        map.put("password", password);
        map.put("finish_code", finish_code);
        map.put("order_id", orderId);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/booking/manage/index/finish",
                BaseResponse.class, map);
    }



    
    /** 获取预约核销统计 */
    public static Observable<WriteoffBookingRecordCountBean> loadBookingCount() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/booking/manage/index/liststatistic",
                WriteoffBookingRecordCountBean.class);
    }
    
    /** 获取预约核销记录列表 */
    public static Observable<WriteoffBookingRecordListBean> loadBookingList(String str_page, String str_search) {
        Map<String, String> map = new HashMap<>();
        map.put("page", str_page);
        // The search text goes under the key keyword here, not search as in loadRecordList and
        // loadTimeGoodsRecordList, so unifying the keys would change what this endpoint receives.
        map.put("keyword", str_search);
        map.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/booking/manage/index/listbookingmobile",
                WriteoffBookingRecordListBean.class, map);
    }
    
    /** 获取限时购核销信息 */
    public static Observable<WriteoffTimeGoodsBean> loadTimeGoodsInfo(String code, String other) {
        // Both values are forwarded as given, with no check for null or empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("other", other);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/timegoods/manage/check/writeoff-info",
                WriteoffTimeGoodsBean.class, map);
    }


    
    /** 提交限时购核销 */
    public static Observable<BaseResponse> submitTimeGoodsWriteoff(Map<String, String> map) {
        // The caller's map is handed straight to the request and this method adds no keys, so
        // every field the endpoint needs must already be in it.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/timegoods/manage/check/wxapp-writeoff",
                BaseResponse.class, map);
    }

    
    /** 获取限时购核销记录 */
    public static Observable<WriteoffTimeGoodsRecordListBean> loadTimeGoodsRecordList(String str_page, String str_search) {
        Map<String, String> map = new HashMap<>();
        map.put("page", str_page);
        map.put("search", str_search);
        // Same fixed page size of 15 as the order record list.
        map.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/timegoods/manage/check/list",
                WriteoffTimeGoodsRecordListBean.class, map);
    }
    
    /** 获取限时购核销记录数 */
    public static Observable<WriteoffTimeGoodsRecordCountBean> loadTimeGoodsRecordCount() {
        // There are no parameters, so the overload without a map is used.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/timegoods/manage/check/statistics",
                WriteoffTimeGoodsRecordCountBean.class);
    }
    
    // ========== 卡券核销 ==========
    
    /** 获取卡券核销信息 */
    public static Observable<WriteoffCouponBean> loadCouponInfo(String code) {
        // Only the code is sent, and it is forwarded exactly as given.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/coupon/get-verify-info",
                WriteoffCouponBean.class, map);
    }
    
    /** 确认卡券核销 */
    public static Observable<BaseResponse> confirmCouponVerify(Map<String, String> map) {
        // As with submitTimeGoodsWriteoff, the map comes entirely from the caller and is passed
        // through without added fields.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/member/coupon/confirm-verify",
                BaseResponse.class, map);
    }
    
    /** 获取卡券核销记录 */
    public static Observable<WriteoffCouponRecordBean> loadCouponRecords(String str_page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", str_page);
        // Coupon records page by 20 rather than 15. For example, 45 records span three pages of
        // 20, 20 and 5.
        map.put("pagesize", "20");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/coupon/get-verify-logs",
                WriteoffCouponRecordBean.class, map);
    }
}
