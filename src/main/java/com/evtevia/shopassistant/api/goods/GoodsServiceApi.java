/*
 * Builds the goods-management requests. Each static method packs its arguments into a string map
 * and passes it to RxUtils.request with an HTTP method, an endpoint and a response class. Some
 * methods choose the endpoint at call time. The goods and audit lists choose by the role SpManager
 * reports, and the save call chooses by whether the caller's map already holds goods_id. Booleans
 * are sent as the strings 1 and 0. Methods that take a caller's map forward it as it stands, while
 * the rest send no parameters or build a fresh map per call.
 */
package com.evtevia.shopassistant.api.goods;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.goods.GoodsAuditListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemListBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionListBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoodsServiceApi {
    public static Observable<GoodsListBean> getGoodsList(Map<String, String> map) {
        // SpManager.isStoreRole() is read on every call, so the endpoint follows the role at
        // request time. True sends the caller's filters to the store-app list and false sends them
        // to the manage list, and both answers decode into GoodsListBean.
        if (SpManager.isStoreRole()) {
            return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/store/store/goods/list",
                    GoodsListBean.class, map);
        }
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/list",
                GoodsListBean.class, map);
    }

    public static Observable<GoodsTemplateBean> getGoodsTemplate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/add",
                GoodsTemplateBean.class);
    }

    /**
     * Shares GoodsTemplateBean with getGoodsTemplate, but asks the edit endpoint for the template
     * of the item named by goods_id.
     */
    public static Observable<GoodsTemplateBean> getGoodsEditTemplate(String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/edit",
                GoodsTemplateBean.class, map);
    }

    public static Observable<BaseResponse> saveGoods(Map<String, String> map) {
        // containsKey tests only the key, so a map holding goods_id with an empty value is still
        // posted to edit. A new item must leave the key out entirely to reach add. The map is
        // forwarded unchanged either way.
        if (map.containsKey("goods_id")) {
            return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/goods/edit",
                    BaseResponse.class, map);
        }
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/goods/add",
                BaseResponse.class, map);
    }

    public static Observable<GoodsStoreBean> getStoreGoodsEdit(String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/store/store/goods/edit",
                GoodsStoreBean.class, map);
    }

    public static Observable<GoodsStoreOptionListBean> getStoreGoodsOptions(String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET,
                "https://www.shop-api.example/shop/apps/store/store/goods/get-goods-option",
                GoodsStoreOptionListBean.class, map);
    }

    /**
     * Posts the caller's map as it stands to the store-app edit endpoint. Unlike saveGoods, it
     * decodes the answer into GoodsStoreBean rather than BaseResponse.
     */
    public static Observable<GoodsStoreBean> saveStoreGoods(Map<String, String> map) {
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/store/store/goods/edit-goods",
                GoodsStoreBean.class, map);
    }

    /**
     * A map holds one value per key, so several ids must already be combined into the single
     * goodsIds string sent as goods_ids.
     */
    public static Observable<BaseResponse> deleteGoods(String goodsIds) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/goods/change-delete",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> setGoodsOnSaleAndStock(String goodsIds, boolean status) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_ids", goodsIds);
        // The boolean becomes the text 1 or 0, so setGoodsOnSaleAndStock("7", false) posts
        // goods_ids=7 and status=0.
        map.put("status", status ? "1" : "0");
        return RxUtils.request(HttpMethod.POST,
                "https://www.shop-api.example/shop/manage/goods/change-on-sale-and-stock", BaseResponse.class, map);
    }

    public static Observable<BaseResponse> batchEditGoodsOption(String ids, boolean status, String hasOption) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        // field is fixed to status, so this call can change only that one field. value carries the
        // boolean as 1 or 0, and has_option is forwarded as given.
        map.put("field", "status");
        map.put("value", status ? "1" : "0");
        map.put("has_option", hasOption);
        return RxUtils.request(HttpMethod.POST,
                "https://www.shop-api.example/shop/apps/store/store/goods/batch-edit-option", BaseResponse.class, map);
    }

    /**
     * Sends the same goods_ids payload as deleteGoods and realDeleteGoods, so only the endpoint
     * tells the three actions apart.
     */
    public static Observable<BaseResponse> recycleGoods(String goodsIds) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/goods/change-recycle",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> realDeleteGoods(String goodsIds) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/goods/change-real-delete",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> generalizeGoods(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Unlike the other change actions here, this one goes out as a GET with the id as its only
        // parameter.
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/generalize",
                BaseResponse.class, map);
    }

    public static Observable<GoodsAuditListBean> getAuditGoodsList(Map<String, String> map) {
        // A merch-role user gets the merch goods list and any other user gets the audit list. The
        // caller's filter map is forwarded to either endpoint.
        if (SpManager.isMerchRole()) {
            return RxUtils.request(HttpMethod.GET,
                    "https://www.shop-api.example/shop/apps/merch/manage/goods/merch-goods-list",
                    GoodsAuditListBean.class, map);
        }
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/merch/manage/goods/audit-list",
                GoodsAuditListBean.class, map);
    }

    public static Observable<BaseResponse> refuseGoods(String goodsId, String refuseReason) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("refuse_reason", refuseReason);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/merch/manage/goods/refuse",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> agreeGoods(String goodsId, String groupId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        // Approval carries group_id next to goods_id, where refuseGoods carries refuse_reason
        // instead.
        map.put("group_id", groupId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/merch/manage/goods/agree",
                BaseResponse.class, map);
    }

    public static Observable<GoodsGroupListBean> getGoodsGroupList() {
        Map<String, String> map = new HashMap<>();
        // pager is the only parameter and is fixed to 0, and the method accepts no paging
        // arguments.
        map.put("pager", "0");
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/group/list",
                GoodsGroupListBean.class, map);
    }

    public static Observable<GoodsParamsItemListBean> getGoodsParams(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/goods/params/edit",
                GoodsParamsItemListBean.class, map);
    }
}
