/*
 * Wraps the member-management endpoints: listing and searching members, member details and orders,
 * distributor status and commission settlement, balance or points top-ups, coupons and member
 * levels. Every method builds a map of string form fields and passes it with HTTP method, URL and
 * response class to RxUtils.request, returning the resulting Observable. Page sizes are fixed
 * inside these methods, not supplied by callers.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.bean.member.MemberCouponListBean;
import com.evtevia.shopassistant.bean.member.MemberDealBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.bean.member.MemberLevelSimpleListBean;
import com.evtevia.shopassistant.bean.member.MemberListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员模块api
 */
public class MemberServiceApi {


    /**
     * 会员列表
     */
    public static Observable<MemberListBean> getMemberList(String page, String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("keywords", keywords);
        // The page size is fixed at 15; callers pass only the page number and keywords as strings.
        params.put("pagesize", "15");
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/list", MemberListBean.class, params);
    }

    /**
     * 会员详情
     */
    public static Observable<MemberInfoBean> getMemberInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/get", MemberInfoBean.class, params);
    }

    /**
     * 会员关联订单
     */
    public static Observable<MemberDealBean> getMemberTrade(String id) {
        Map<String, String> params = new HashMap<>();
        // The id argument is sent as member_id here, while getMemberInfo sends it as id.
        params.put("member_id", id);
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/get-trade", MemberDealBean.class, params);
    }

    /**
     * 修改会员的分销商状态
     */
    public static Observable<BaseResponse> changeAgentStatus(String id, boolean isCheck) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", id);
        // true sends status 1 and false sends -1; no other value is sent.
        params.put("status", isCheck ? "1" : "-1");
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/apps/commission/manage/agent/change-status", BaseResponse.class, params);
    }

    /**
     * 删除会员的分销商状态  取消为分销商
     */
    public static Observable<BaseResponse> deleteAgent(String id) {
        Map<String, String> params = new HashMap<>();
        // This uses a separate delete endpoint, not changeAgentStatus with false.
        params.put("member_id", id);
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/apps/commission/manage/agent/delete", BaseResponse.class, params);
    }

    /**
     * 分销商手动结算佣金
     */
    public static Observable<BaseResponse> manualCommission(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", id);
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/apps/commission/manage/agent/manual-commission", BaseResponse.class, params);
    }

    /**
     * 给会员充值余额/积分
     */
    public static Observable<BaseResponse> rechargeMember(String memberId, String value, String note, boolean isRechargeBalance) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        // value is sent as the raw string "sum" with no parsing, so the same field carries either
        // a money amount or a points count.
        params.put("sum", value);
        params.put("remark", note);
        // The flag picks only the URL: true posts to recharge/balance, false to recharge/credit,
        // and the form fields are identical.
        String url = isRechargeBalance ? "https://www.shop-api.example/shop/manage/member/recharge/balance" : "https://www.shop-api.example/shop/manage/member/recharge/credit";
        return RxUtils.request( HttpMethod.POST, url, BaseResponse.class, params);
    }

    /**
     * 获取会员的优惠券
     */
    public static Observable<MemberCouponListBean> getMemberCoupons(String memberId, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("page", page);
        params.put("pagesize", "15");
        // status is fixed to 0, so only coupon records with that status are requested, 15 per
        // page.
        params.put("status", "0");
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/coupon/record", MemberCouponListBean.class, params);
    }

    /**
     * 获取可以给会员添加优惠券的列表
     */
    public static Observable<CouponCanAddListBean> getCouponCanAddList(String memberId, String page, String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("page", page);
        params.put("keywords", keywords);
        // This list uses 50 per page, larger than the 15 used by the other lists in this class.
        params.put("pagesize", "50");
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/coupon/list", CouponCanAddListBean.class, params);
    }

    /**
     * 给会员发放优惠券
     */
    public static Observable<BaseResponse> sendCoupon(Map<String, String> params) {
        // The caller builds the whole form map; this method adds no fields.
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/member/coupon/send", BaseResponse.class, params);
    }

    /**
     * 获取会员等级的简单列表
     */
    public static Observable<MemberLevelSimpleListBean> getMemberLevelSimpleList() {
        return RxUtils.request( HttpMethod.GET, "https://www.shop-api.example/shop/manage/member/level/simple-list", MemberLevelSimpleListBean.class);
    }

    /**
     * 修改会员等级
     */
    public static Observable<BaseResponse> changeMemberLevel(String memberId, String levelId) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("level_id", levelId);
        return RxUtils.request( HttpMethod.POST, "https://www.shop-api.example/shop/manage/member/change-level", BaseResponse.class, params);
    }
}
