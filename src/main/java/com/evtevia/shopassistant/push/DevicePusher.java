/*
 * init takes the token that PushService.register returns and sends it through
 * AccountServiceApi.setPushToken. A good answer is ignored, and a failure only shows
 * SimpleNetObserver's toast, so registration is never retried here. bind passes the alias straight
 * to PushService.bindAlias.
 */
package com.evtevia.shopassistant.push;

import android.content.Context;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.push.base.Pusher;
import com.evtevia.shopassistant.utils.SpManager;
import com.example.push.PushService;

/**
 * The app's Pusher, over the push service.
 */
public class DevicePusher implements Pusher {

    @Override
    public void init(Context context) {
        AccountServiceApi.setPushToken(PushService.register(context)).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }
        });
    }

    @Override
    public void bind(Context context, String alias) {
        PushService.bindAlias(context, alias == null ? SpManager.getUserId() : alias);
    }
}
