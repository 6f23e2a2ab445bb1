/*
 * Checks that each service API sends the right method, full URL and parameters to the fake shop
 * server, using AppTest's call() with the expected method, URL and name-value pairs. Several cases
 * show values from SpManager steering requests: the session id and API token fill parameters, the
 * stored role picks the goods paths, and a WeChat login drops the session and the stored user id.
 * The last case follows a server error through to onError and the info toast that
 * SimpleNetObserver shows.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.MsgCenterServiceApi;
import com.evtevia.shopassistant.api.OrderServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.api.facepay.FacePayServiceApi;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.observers.TestObserver;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServiceApiTest extends AppTest {
    /**
     * Most services use this host. Write-off and chat go to shop.example instead.
     */
    private static final String API = "https://www.shop-api.example";

    @Test
    public void loginStartsASessionThatTheNextLoginDrops() throws Exception {
        // The trailing strings pair each parameter name with the value that is expected for it.
        LoginBean login = call(AccountServiceApi.login("shop", "secret"), "POST", API + "/api/site/account/login/post",
                "account", "shop", "password", "secret");
        assertEquals("ok", login.getMessage());
        // The Cookie header of this request is the session cookie that the login answer set.
        call(AccountServiceApi.getSessionId(), "GET", API + "/shop/api/site/account/login/get-sessionid");
        assertTrue(lastRequest().getHeader("Cookie").startsWith("session="));

        // A stored user id is given first, so that the checks below can show that the WeChat login
        // clears it.
        SpManager.putString(SpManager.USER_ID, "7");
        call(AccountServiceApi.wechatLogin("wx-code"), "POST", API + "/shop/apps/manageapp/manage/account/wechat-login",
                "code", "wx-code");
        // The WeChat login is sent without the earlier session cookie, and it leaves the stored
        // user id empty.
        assertNull(lastRequest().getHeader("Cookie"));
        assertEquals("", SpManager.getUserId());
    }

    @Test
    public void passwordRecoveryUsesTheStoredSession() throws Exception {
        SpManager.putString(SpManager.SESSION_ID, "s1");
        // The captcha URL carries the stored session id. The check stops at time=, whose value is
        // not checked.
        assertTrue(Config.getCaptchaUrl().contains("type=forget&client-type=assistant&width=130&height=50&session-id=s1&time="));
        // The false argument gives type email; action forget is always sent.
        call(AccountServiceApi.sendVerifyCode("shop", false, "s1", "c4"), "POST", API + "/api/site/account/verify-code/send",
                "account", "shop", "session_id", "s1", "action", "forget", "captcha_code", "c4", "type", "email");
        call(AccountServiceApi.resetPassword("s1", "mobile", "shop", "c4", "v5", "q", "a", "new"), "POST",
                API + "/api/site/account/forget/post", "session_id", "s1", "type", "mobile", "account", "shop",
                "captcha_code", "c4", "verify_code", "v5", "question", "q", "answer", "a", "password", "new");
    }

    @Test
    public void accountSettingsUseTheStoredToken() throws Exception {
        // The token put into the store is seen through Config.ApiConfig.apiToken straight away.
        SpManager.putString(SpManager.API_TOKEN, "t1");
        assertEquals("t1", Config.ApiConfig.apiToken);
        call(AccountServiceApi.editManager("5", "Li", "138"), "POST", API + "/shop/manage/setting/operator/edit-manager",
                "member_id", "5", "name", "Li", "contact", "138");
        call(AccountServiceApi.changePassword("old", "new"), "POST", API + "/api/site/account/change-password",
                "original_password", "old", "new_password", "new");
    }

    @Test
    public void members() throws Exception {
        // Only the page and the keywords are given; pagesize 15 is added by the API.
        call(MemberServiceApi.getMemberList("2", "li"), "GET", API + "/shop/manage/member/list",
                "page", "2", "keywords", "li", "pagesize", "15");
        call(MemberServiceApi.rechargeMember("8", "10", "gift", false), "POST", API + "/shop/manage/member/recharge/credit",
                "member_id", "8", "sum", "10", "remark", "gift");
    }

    @Test
    public void messageCenter() throws Exception {
        // The int id 9 goes out as the string "9".
        call(MsgCenterServiceApi.getMsgDetail(9), "GET", API + "/shop/apps/manageapp/manage/message/detail", "id", "9");
        call(MsgCenterServiceApi.clearMsgs(), "GET", API + "/shop/apps/manageapp/manage/message/clear");
    }

    @Test
    public void searchOrdersFillsDefaults() throws Exception {
        // An empty condition still yields page 1, pagesize 15, keywords_type order_no and empty
        // member_id and facepay_code_id. The "all" argument becomes the last segment of the path.
        OrderServiceApi.OrderSearchCondition condition = new OrderServiceApi.OrderSearchCondition();
        call(OrderServiceApi.searchOrders("all", condition), "GET", API + "/shop/manage/order/list/all",
                "page", "1", "pagesize", "15", "keywords_type", "order_no", "member_id", "", "facepay_code_id", "");
        // The false argument picks the finish path, and the password is sent with the order id.
        call(OrderServiceApi.payOrFinish("3", "999", false), "POST", API + "/shop/manage/order/op/finish",
                "id", "3", "password", "999");
    }

    @Test
    public void writeOff() throws Exception {
        // Write-off requests go to shop.example, not to the API host.
        call(WriteoffServiceApi.confirmOrderByCode("F1"), "GET", "https://shop.example/shop/manage/order/verify/finish",
                "finish_code", "F1");
        call(WriteoffServiceApi.loadBookingList("1", "tea"), "GET",
                "https://shop.example/shop/apps/booking/manage/index/listbookingmobile", "page", "1", "keyword", "tea", "pagesize", "15");
    }

    @Test
    public void chat() throws Exception {
        // is_history 0 is added to the last id and the session id.
        call(ChatServiceApi.loadMessages("10", "s9"), "GET", "https://shop.example/shop/apps/customer/customer/get-messages",
                "last_id", "10", "session_id", "s9", "is_history", "0");
        call(ChatServiceApi.searchSessions("li"), "POST", "https://shop.example/shop/apps/customer/customer/search-sessions",
                "keywords", "li");
    }

    @Test
    public void facePay() throws Exception {
        call(FacePayServiceApi.deleteFacePayCode("3"), "POST", API + "/shop/apps/facepay/manage/code/delete", "id", "3");
    }

    @Test
    public void goodsFollowTheStoredRoleAndTheGoodsIdKey() throws Exception {
        // With no role stored, both lists use the manage paths.
        call(GoodsServiceApi.getGoodsList(new HashMap<>()), "GET", API + "/shop/manage/goods/list");
        call(GoodsServiceApi.getAuditGoodsList(new HashMap<>()), "GET", API + "/shop/apps/merch/manage/goods/audit-list");
        // The role "store" moves the goods list to the store app's path. The role "merch" later
        // moves the audit list to merch-goods-list.
        SpManager.putString(SpManager.ROLE, "store");
        call(GoodsServiceApi.getGoodsList(new HashMap<>()), "GET", API + "/shop/apps/store/store/goods/list");
        SpManager.putString(SpManager.ROLE, "merch");
        call(GoodsServiceApi.getAuditGoodsList(new HashMap<>()), "GET", API + "/shop/apps/merch/manage/goods/merch-goods-list");

        // Without a goods_id key, saveGoods posts to add.
        Map<String, String> goods = new HashMap<>();
        goods.put("title", "tea");
        call(GoodsServiceApi.saveGoods(goods), "POST", API + "/shop/manage/goods/add", "title", "tea");
        // The mere presence of goods_id, even empty, switches saveGoods to the edit path.
        goods.put("goods_id", "");
        call(GoodsServiceApi.saveGoods(goods), "POST", API + "/shop/manage/goods/edit", "title", "tea", "goods_id", "");
    }

    @Test
    public void shopStatistics() throws Exception {
        // source=assistant is added to the empty map.
        call(ShopServiceApi.getShopList(new HashMap<>()), "GET", API + "/api/site/account/shops/list", "source", "assistant");
        // getTopRank("pay", "", null, 1) is expected to send only type=pay. Its answer comes back
        // as the raw JSON string.
        String rank = call(ShopServiceApi.getTopRank("pay", "", null, 1), "GET",
                API + "/shop/manage/statistics/goods/get-top-good", "type", "pay");
        // The server echoes the path it received, so this confirms which path the request reached.
        JsonObject body = JsonParser.parseString(rank).getAsJsonObject();
        assertEquals("/shop/manage/statistics/goods/get-top-good", body.get("path").getAsString());
    }

    @Test
    public void serverErrorEndsInOnErrorAndIsShown() throws Exception {
        // The server now answers this path with error 1 and this message, which arrives as the
        // message of the observer's error.
        server.errors.put("/shop/manage/member/get", "no such member");
        TestObserver<MemberInfoBean> observer = await(MemberServiceApi.getMemberInfo("1"));
        observer.assertError(e -> "no such member".equals(e.getMessage()));

        // Only onSuccess is overridden, so the error goes to SimpleNetObserver's own handling.
        // Reaching onSuccess fails the test.
        MemberServiceApi.getMemberInfo("1").subscribe(new SimpleNetObserver<MemberInfoBean>() {
            @Override
            public void onSuccess(MemberInfoBean data) {
                fail();
            }
        });
        // The toast appears after the looper runs, so the test idles until one exists.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView shown = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("no such member", shown.getText().toString());
        // The background matching R.color.toasty_info shows that the Toasty info colour was
        // configured from that resource.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.toasty_info),
                ((ColorDrawable) shown.getBackground()).getColor());
    }
}
