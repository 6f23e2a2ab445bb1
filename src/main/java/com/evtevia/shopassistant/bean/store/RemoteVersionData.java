/*
 * Gson fills version and file from the answer's JSON. The class only exposes them and has no
 * setters.
 */
package com.evtevia.shopassistant.bean.store;

import com.easy.module.net.BaseResponse;

/**
 * The newest version that the server offers, and the file to download it from.
 */
public class RemoteVersionData extends BaseResponse {
    private int version;
    private String file;

    public int getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
