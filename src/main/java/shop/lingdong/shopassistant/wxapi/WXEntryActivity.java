/*
 * Declares an empty activity whose behavior comes entirely from AbsWXCallbackActivity.
 */
package shop.lingdong.shopassistant.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity

{

}
