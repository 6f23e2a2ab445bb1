/*
 * Keeps app-wide settings: an API token read from SpManager, and the captcha image URL used by the
 * forget-password flow.
 */
package com.evtevia.shopassistant;

import com.evtevia.shopassistant.utils.SpManager;

/**
 * app配置
 */
public class Config {

    public interface ApiConfig {
        String apiToken = SpManager.getApiToken();
    }

    /**
     * 获取验证码
     */
    public static String getCaptchaUrl() {
        // The millisecond timestamp at the end makes each returned URL differ.
        return "https://www.shop-api.example/utility/captcha/get?type=forget&client-type=assistant&width=130&height=50&session-id=" + SpManager.getSessionId() + "&time=" + System.currentTimeMillis();
    }
}
