/*
 * Wraps three face-pay management calls as static methods. Each one hands an HTTP method, a fixed
 * endpoint and the expected response class to RxUtils.request, and returns the Observable it gets
 * back. The info call sends no parameters. The reset and delete calls each build a fresh map
 * holding only the given id, so the three methods share no state.
 */
package com.evtevia.shopassistant.api.facepay;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.facepay.FacePayBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FacePayServiceApi {
    public static Observable<FacePayBean> getFacePayInfo() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/facepay/manage/helper/init",
                FacePayBean.class);
    }

    public static Observable<BaseResponse> resetFacePayCode(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/facepay/manage/code/reset",
                BaseResponse.class, map);
    }

    public static Observable<BaseResponse> deleteFacePayCode(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/facepay/manage/code/delete",
                BaseResponse.class, map);
    }
}
