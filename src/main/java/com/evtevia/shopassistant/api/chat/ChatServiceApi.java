/*
 * Wraps the customer-service chat endpoints as static calls: setup and settings, lists of live,
 * queued, historical and searched sessions, message paging, member lookups, order notices and
 * outgoing messages. Each method builds a fresh String-to-String parameter map when the endpoint
 * takes arguments. It then returns the Observable from RxUtils.request for the HTTP method,
 * endpoint and target response class. The methods keep no state and do not call one another. Ids
 * and paging cursors such as last_id and last_order_id are always supplied by the caller.
 */
package com.evtevia.shopassistant.api.chat;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.chat.ChatAccessInfo;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.MemberInfo;
import com.evtevia.shopassistant.bean.chat.MemberStatusBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.OnlineChannelBean;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;
import com.evtevia.shopassistant.bean.chat.list.ConversationDetailResponse;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc：聊天Api
 */
public class ChatServiceApi {
    
    /**
     * 获取聊天参数
     */
    public static Observable<ConversationInitResult> loadConversationInit() {
        // Takes no parameters, so the overload without a map is used.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/init",
                ConversationInitResult.class);
    }
    
    /***
     * 获取客服消息会话列表
     * @param keywords    关键词
     */
    public static Observable<ConversationList> loadSessions(String keywords) {
        // loadSessions and loadHistorySessions build identical maps and differ only in endpoint;
        // searchSessions sends the same keywords key but by POST.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-sessions",
                ConversationList.class, map);
    }

    /***
     * 获取历史客服消息会话列表
     * @param keywords    关键词
     */
    public static Observable<ConversationList> loadHistorySessions(String keywords) {

        // Same single keywords parameter as loadSessions, so one search box can drive either list.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-history-sessions",
                ConversationList.class, map);
    }

    /**
     * 获取聊天消息列表
     *
     * @param lastId                最后一条消息id。
     * @param conversationSessionId 会话id。
     */
    public static Observable<MessageListBean> loadMessages(String lastId, String conversationSessionId) {
        
        // lastId works as a cursor, so message paging moves by message id rather than by page
        // number.
        Map<String, String> map = new HashMap<>();
        map.put("last_id", lastId);
        map.put("session_id", conversationSessionId);
        // is_history is always "0" here, and no parameter lets a caller ask this method for
        // history messages.
        map.put("is_history", "0");
        
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-messages",
                MessageListBean.class, map);
    }

    /**
     * 平台介入会话
     *
     * @param memberId  会员id
     * @param sessionId 会话id
     * @return 是否已经接入
     */
    public static Observable<ChatAccessInfo> loadMemberAccess(String memberId, String sessionId) {
        // The access check sends the member id and the session id together in one request.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("session_id", sessionId);

        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/session/member/get-access",
                ChatAccessInfo.class, map);
    }

    /**
     * 获取会员信息
     *
     * @param memberId 会员id
     */
    public static Observable<MemberInfo> loadMemberInfo(String memberId) {
        // Only member_id is sent, so the lookup is by member alone with no session context.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", memberId);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/session/member/get-info",
                MemberInfo.class, map);
    }
    
    /**
     * 获取相关配置接口
     */
    public static Observable<CustomerSetting> loadCustomerSettings() {
        // No arguments are sent; settings come back as a CustomerSetting.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-settings",
                CustomerSetting.class);
    }
    
    /**
     * 获取同步订单信息
     *
     * @param lastOrderId 最后一条订单id
     */
    public static Observable<OrderNoticeList> loadOrderNotices(String lastOrderId) {
        Map<String, String> map = new HashMap<>();
        // Order notices page by the last order id the caller holds, the same cursor style as
        // last_id in loadMessages.
        map.put("last_order_id", lastOrderId);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/order/list",
                OrderNoticeList.class, map);
    }
    
    /**
     * 清空订单通知
     */
    public static Observable<BaseResponse> clearOrderNotices() {
        // This clearing action is issued as a GET with no parameters, unlike the settings saves
        // below, which POST.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/order/clear",
                BaseResponse.class);
    }
    
    /**
     * 保存客服参数设置
     *
     * @param map 参数
     */
    public static Observable<BaseResponse> setAssignSettings(Map<String, String> map) {
        // The caller's map is posted as is, so the caller must supply every setting field; this
        // method adds none.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/customer/manage/settings/assign/set", BaseResponse.class, map);
    }
    
    /**
     * 保存系统设置
     *
     * @param map 参数
     */
    public static Observable<BaseResponse> setSystemSettings(Map<String, String> map) {
        // Same pass-through as setAssignSettings, but to the system-settings endpoint.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/customer/manage/settings/system/set", BaseResponse.class, map);
    }
    
    /**
     * 获取排队列表
     *
     * @param priority 优先级
     * @param from     排队类型
     * @param channel  来源
     */
    public static Observable<ConversationList> loadQueueSessions(String priority, String from, String channel) {
        // All three filters are sent as the given strings, with no defaults filled in for null or
        // empty values.
        Map<String, String> map = new HashMap<>();
        map.put("priority", priority);
        map.put("from", from);
        map.put("channel", channel);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-queue-sessions", ConversationList.class, map);
    }
    
    /**
     * 获取指定会话信息
     *
     * @param id 会话id
     */
    public static Observable<ConversationDetailResponse> loadSession(String id) {
        Map<String, String> map = new HashMap<>();
        // The key is id, not session_id as in loadMessages and loadMemberAccess, so the same
        // session value travels under a different name here.
        map.put("id", id);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-one-session",
                ConversationDetailResponse.class, map);
    }
    
    /**
     * 在线渠道
     */
    public static Observable<OnlineChannelBean> loadOnlineChannels() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-online-channels",
                OnlineChannelBean.class);
    }
    
    /**
     * 获取客户列表
     *
     * @param shopId     店铺id
     * @param onlyOnline 是否只显示在线
     */
    public static Observable<CustomerListBean> loadCustomerList(String shopId, boolean onlyOnline) {
        
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shopId);
        // The boolean is turned into "1" or "0"; for example, onlyOnline true sends only_online=1.
        map.put("only_online", onlyOnline ? "1" : "0");
        
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/customer/list", CustomerListBean.class, map);
    }
    
    /**
     * 获取会员状态
     *
     * @param memberId 会员id
     */
    public static Observable<MemberStatusBean> loadMemberStatus(String memberId) {
        Map<String, String> map = new HashMap<>();
        // Same single member_id parameter as loadMemberInfo, but parsed into MemberStatusBean.
        map.put("member_id", memberId);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/customer/get-member-status",
                MemberStatusBean.class, map);
    }
    
    /**
     * 给公众号用户发送微信消息
     *
     * @param messageId 消息id
     * @param text      消息文本
     */
    public static Observable<MemberStatusBean> sendWechatMessage(String messageId, String text) {
        Map<String, String> map = new HashMap<>();
        // The text is sent as given with message_id, with no trimming or length check before the
        // POST.
        map.put("message_id", messageId);
        map.put("text", text);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/customer/customer/send-wechat-message",
                MemberStatusBean.class, map);
    }
    
    /**
     * 搜索会话列表
     */
    public static Observable<ConversationList> searchSessions(String keywords) {
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keywords);
        // Same keywords key as loadSessions, but sent by POST to the search endpoint.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/customer/customer/search-sessions",
                ConversationList.class, map);
    }
    
    
}
