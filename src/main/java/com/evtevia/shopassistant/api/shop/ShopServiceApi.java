/*
 * Gathers the shop-level requests: update check, shop listing and switching, dashboard figures,
 * statistics, notices, settings and permissions. Every method hands an HTTP method, an endpoint, a
 * response class and an optional parameter map to RxUtils.request, and all of the calls are GET.
 * Most methods build a fresh map. getShopList, however, writes into the caller's map, and
 * getShopInfo and getVerifyRank forward theirs unchanged. A few methods shape their parameters:
 * getTopRank leaves out blank range keys and picks its endpoint from an int, and getAllScreen
 * packs its range into one JSON text value.
 */
package com.evtevia.shopassistant.api.shop;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.number.GoodChartBean;
import com.evtevia.shopassistant.bean.number.GoodsPayBean;
import com.evtevia.shopassistant.bean.number.StaticIndexBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsScreenBean;
import com.evtevia.shopassistant.bean.shop.AppListBean;
import com.evtevia.shopassistant.bean.shop.NoticeListBean;
import com.evtevia.shopassistant.bean.shop.SettingsBean;
import com.evtevia.shopassistant.bean.shop.ShopDatasBean;
import com.evtevia.shopassistant.bean.shop.ShopListBean;
import com.evtevia.shopassistant.bean.shop.ShopStoreInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.bean.shop.StoreDatasBean;
import com.evtevia.shopassistant.bean.shop.StoreDealInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreOrdersBean;
import com.evtevia.shopassistant.bean.shop.WriteOffScoreBean;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShopServiceApi {
    public static Observable<RemoteVersionData> checkAppUpdate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/update/check",
                RemoteVersionData.class);
    }

    public static Observable<ShopListBean> getShopList(Map<String, String> map) {
        // source is written into the caller's map, so that map is changed and must accept put. An
        // unmodifiable map throws UnsupportedOperationException here, and a reused map keeps
        // source=assistant afterwards.
        map.put("source", "assistant");
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/account/shops/list",
                ShopListBean.class, map);
    }

    /**
     * The caller's map is forwarded unchanged, and unlike getShopList nothing is added to it.
     */
    public static Observable<ShopStoreInfoBean> getShopInfo(Map<String, String> map) {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/account/shops/index/shop-info",
                ShopStoreInfoBean.class, map);
    }

    public static Observable<BaseResponse> switchShop(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // enter_flag is fixed to 1, and it is what separates this request from switchStore, which
        // sends only the id.
        map.put("enter_flag", "1");
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/account/shops/switch",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> switchStore(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/account/shops/switch-store",
                BaseResponse.class, map);
    }

    /**
     * The dashboard, has-customer and order-index calls send no parameters at all.
     */
    public static Observable<StoreDashboardBean> getStoreDashboard() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/dashboard",
                StoreDashboardBean.class);
    }

    public static Observable<BaseResponse> hasCustomer() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/dashboard/has-customer",
                BaseResponse.class);
    }

    public static Observable<StoreDealInfoBean> getDealInfo(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/dashboard/deal-info",
                StoreDealInfoBean.class, map);
    }

    public static Observable<StoreOrdersBean> getStoreOrders() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/order/index",
                StoreOrdersBean.class);
    }

    public static Observable<StaticIndexBean> getStaticIndex(String isYesterday) {
        Map<String, String> map = new HashMap<>();
        // is_yesterday is passed through as text, so the caller decides its exact form.
        map.put("is_yesterday", isYesterday);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/statistics/index",
                StaticIndexBean.class, map);
    }

    public static Observable<GoodsPayBean> getGoodsPayNumber(String date) {
        Map<String, String> map = new HashMap<>();
        map.put("date", date);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/statistics/goods/number",
                GoodsPayBean.class, map);
    }

    public static Observable<GoodChartBean> getGoodChart(String start, String end) {
        Map<String, String> map = new HashMap<>();
        // start and end are put unconditionally, unlike in getTopRank, which leaves out blank
        // range values.
        map.put("start", start);
        map.put("end", end);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/statistics/goods/chart",
                GoodChartBean.class, map);
    }

    public static Observable<ShopDatasBean> getTradeStatistics(String start, String end) {
        Map<String, String> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/statistics/trade",
                ShopDatasBean.class, map);
    }

    public static Observable<StoreDatasBean> getStoreDailyData(String start, String end, String screenCondition) {
        Map<String, String> map = new HashMap<>();
        // The range goes out under the indexed names time[0] and time[1], and every request
        // carries screen_type=day.
        map.put("time[0]", start);
        map.put("time[1]", end);
        map.put("screen_type", "day");
        map.put("screen_condition", screenCondition);
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/apps/store/store/store-statistic/get-daily-data",
                StoreDatasBean.class, map);
    }

    public static Observable<NoticeListBean> getNoticeList(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // pagesize is fixed at 15, so callers move through the list by passing the next page
        // number as text.
        map.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/site/notice/list",
                NoticeListBean.class, map);
    }

    public static Observable<SettingsBean> getSettings() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/settings/get",
                SettingsBean.class);
    }

    public static Observable<PowerBean> getPowerPerms() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/perm/get", PowerBean.class);
    }

    /**
     * Decoded only as BaseResponse, with no dedicated bean for the result.
     */
    public static Observable<BaseResponse> getAllPayPrice() {
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/manage/statistics/trade/get-all-pay-price", BaseResponse.class);
    }

    /**
     * The response type is String rather than a bean, so any decoding is left to the caller.
     */
    public static Observable<String> getTopRank(String type, String start, String end, int rankType) {
        String url;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // TextUtils.isEmpty is true for both null and empty text, so either one leaves the key
        // out. For example, start "" with end "E" sends only type and end.
        if (!TextUtils.isEmpty(start)) {
            map.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            map.put("end", end);
        }
        // 1 ranks goods, anything else ranks members
        if (rankType == 1) {
            url = "https://www.shop-api.example/shop/manage/statistics/goods/get-top-good";
        } else {
            url = "https://www.shop-api.example/shop/manage/statistics/member/get-top-member";
        }
        return RxUtils.request(HttpMethod.GET, url, String.class, map);
    }

    public static Observable<StoreStatisticsBean> getStoreStatisticDetail(String type) {
        Map<String, String> map = new HashMap<>();
        // Only null drops type, so an empty string is still sent, unlike with getTopRank's isEmpty
        // checks.
        if (type != null) {
            map.put("type", type);
        }
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/apps/store/store/store-statistic/detail",
                StoreStatisticsBean.class, map);
    }

    public static Observable<StoreStatisticsScreenBean> getAllScreen(String start, String end) {
        // The range is packed into one JSON text value by concatenation, with each value inserted
        // as given. Start S and end E give time={"start_time":"S","end_time":"E"}.
        StringBuilder time = new StringBuilder();
        time.append("{\"start_time\":\"").append(start).append("\",");
        time.append("\"end_time\":\"").append(end).append("\"}");
        Map<String, String> map = new HashMap<>();
        map.put("time", time.toString());
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/apps/store/manage/store-statistic/get-all-screen",
                StoreStatisticsScreenBean.class, map);
    }

    public static Observable<AppListBean> hasAppPerm() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manage/perm/has",
                AppListBean.class);
    }

    /**
     * The caller's map is forwarded unchanged, so it alone decides which filters reach the
     * verify-rank endpoint.
     */
    public static Observable<WriteOffScoreBean> getVerifyRank(Map<String, String> map) {
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/apps/store/store/store-statistic/verify-rank",
                WriteOffScoreBean.class, map);
    }
}
