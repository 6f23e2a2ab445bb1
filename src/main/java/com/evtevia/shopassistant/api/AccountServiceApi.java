/*
 * Wraps the account endpoints: login by password, WeChat code or unionid, session and init data,
 * password recovery, profile and password changes, logout, agreement text and push-token upload.
 * Each method fills a string map with the form fields the server expects. It then hands HTTP
 * method, URL, response class and map to RxUtils.request and returns its Observable. The three
 * login methods clear stored cookies and login info before building the request. The recovery
 * calls take the session id, account and verification values from their callers.
 */
package com.evtevia.shopassistant.api;

import android.os.Build;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.account.AgreementBean;
import com.evtevia.shopassistant.bean.account.ForgetInfoBean;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块api
 */
public class AccountServiceApi {


    public static Observable<LoginInitBean> getLoginInit() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/account/init", LoginInitBean.class);
    }

    public static Observable<SessionBean> getSessionId() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/api/site/account/login/get-sessionid", SessionBean.class);
    }

    /**
     * 登录
     */
    public static Observable<LoginBean> login(String account, String password) {
        // Clearing happens when login() is called, before anything subscribes, so the old session
        // is gone even if the request later fails or is never subscribed.
        SpManager.clearCookies();
        SpManager.clearLoginInfo();
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/login/post", LoginBean.class, params);
    }

    /**
     * 微信登录
     */
    public static Observable<LoginBean> wechatLogin(String code) {
        // Same order as login(): the previous cookies and login info are dropped at call time.
        SpManager.clearCookies();
        SpManager.clearLoginInfo();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/manageapp/manage/account/wechat-login", LoginBean.class, params);
    }

    /**
     * 微信登录(通过unionId )
     */
    public static Observable<LoginBean> wechatLoginByUnionId(String unionId) {
        SpManager.clearCookies();
        SpManager.clearLoginInfo();
        Map<String, String> params = new HashMap<>();
        // The unionid is sent in a lowercase "unionid" field instead of a WeChat code.
        params.put("unionid", unionId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/manageapp/manage/account/wechat-login-unionid", LoginBean.class, params);
    }

    /**
     * 绑定扫码的微信号
     */
    public static Observable<BaseResponse> bindWechat(String openId, String accountId) {
        // Unlike the login calls, this keeps the stored cookies and login info.
        Map<String, String> params = new HashMap<>();
        // The openId is sent under the key "code" and the account id under "uid".
        params.put("code", openId);
        params.put("uid", accountId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/manageapp/manage/account/wechat-bind", BaseResponse.class, params);
    }

    /**
     * 扫码登录
     */
    public static Observable<BaseResponse> scanQrcode(String uuid, String accountId) {
        Map<String, String> params = new HashMap<>();
        // The scanned uuid is sent as "code", the same field layout as bindWechat.
        params.put("code", uuid);
        params.put("uid", accountId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/manageapp/manage/account/qrcode-scan", BaseResponse.class, params);
    }

    /**
     * 获取密保问题
     */
    public static Observable<ForgetInfoBean> getForgetInfo() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/api/site/account/forget", ForgetInfoBean.class);
    }

    /**
     * 发送验证码
     */
    public static Observable<BaseResponse> sendVerifyCode(String account,
                                                          boolean sendVerifyCodeToMobile,
                                                          String session_id,
                                                          String captcha_code) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("session_id", session_id);
        // The action is fixed to "forget", so this sends codes only for password recovery.
        params.put("action", "forget");
        params.put("captcha_code", captcha_code);
        // true selects "mobile", false selects "email" as the delivery channel.
        params.put("type", sendVerifyCodeToMobile ? "mobile" : "email");
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/verify-code/send", BaseResponse.class, params);
    }

    /**
     * 验证验证码
     */
    public static Observable<BaseResponse> verifyForgetCode(String account,
                                                            String type,
                                                            String verify_code,
                                                            String question,
                                                            String answer,
                                                            String session_id) {
        // type, question and answer are passed through unchanged; which of them the server checks
        // is not decided here.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        params.put("verify_code", verify_code);
        params.put("question", question);
        params.put("answer", answer);
        params.put("session_id", session_id);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/forget/verify-code", BaseResponse.class, params);
    }

    /**
     * 获取当前登录用户信息
     */
    public static Observable<AccountInfoBean> getLoginUser() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/manage/setting/operator/get-login-user", AccountInfoBean.class);
    }

    /**
     * 编辑账户信息
     */
    public static Observable<BaseResponse> editManager(String accountId, String name, String mobile) {
        Map<String, String> params = new HashMap<>();
        // The account id goes in "member_id" and the mobile number in "contact".
        params.put("member_id", accountId);
        params.put("name", name);
        params.put("contact", mobile);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/manage/setting/operator/edit-manager", BaseResponse.class, params);
    }

    /**
     * 改变密码
     */
    public static Observable<BaseResponse> changePassword(String oldPwd, String newPwd) {
        Map<String, String> params = new HashMap<>();
        // Both passwords are sent as given; no comparison between them is made here.
        params.put("original_password", oldPwd);
        params.put("new_password", newPwd);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/change-password", BaseResponse.class, params);
    }

    /**
     * 退出登录
     */
    public static Observable<BaseResponse> logout() {
        // POST with no form fields; local cookies and login info are not cleared here.
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/logout", BaseResponse.class);
    }

    /**
     * 忘记密码
     */
    public static Observable<BaseResponse> resetPassword(String sessionId,
                                                         String type,
                                                         String account,
                                                         String captchaCode,
                                                         String verifyCode,
                                                         String question,
                                                         String answer,
                                                         String password) {
        // Carries every value from the recovery steps plus the new password in one POST.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("type", type);
        params.put("account", account);
        params.put("captcha_code", captchaCode);
        params.put("verify_code", verifyCode);
        params.put("question", question);
        params.put("answer", answer);
        params.put("password", password);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/api/site/account/forget/post", BaseResponse.class, params);
    }

    /**
     * 上报设备品牌和推送token
     */
    public static Observable<BaseResponse> setPushToken(String token) {
        Map<String, String> params = new HashMap<>();
        // app_device is this device's Build.BRAND string, so the server receives the brand and the
        // token together.
        params.put("app_device", Build.BRAND);
        params.put("app_token", token);
        return RxUtils.request(HttpMethod.POST, "https://www.shop-api.example/shop/apps/manageapp/manage/token/set", BaseResponse.class, params);
    }

    /**
     * 获取协议
     */
    public static Observable<AgreementBean> getAgreement() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop-api.example/shop/apps/manageapp/manage/agreement/get", AgreementBean.class);
    }
}
