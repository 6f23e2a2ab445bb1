/*
 * Wraps the message-center endpoints: a paged message list, one message's detail by numeric id,
 * and clearing messages, each through RxUtils.request.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterDetailBean;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MsgCenterServiceApi {


    public static Observable<MsgCenterListBean> getMsgList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // Pages hold 30 messages.
        params.put("pagesize", "30");
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/message/list", MsgCenterListBean.class, params);
    }

    public static Observable<MsgCenterDetailBean> getMsgDetail(int id) {
        Map<String, String> params = new HashMap<>();
        // The int id is converted to its decimal string because the param map holds only strings.
        params.put("id", String.valueOf(id));
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/message/detail", MsgCenterDetailBean.class, params);
    }

    public static Observable<BaseResponse> clearMsgs() {
        // Clearing is sent as a GET with no parameters.
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/message/clear",BaseResponse.class);
    }
}
