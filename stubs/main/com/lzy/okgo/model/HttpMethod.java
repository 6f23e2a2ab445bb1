/*
 * Stand-in for OkGo's request methods (com.lzy.okgo.model), which no registry serves.
 */
package com.lzy.okgo.model;

public enum HttpMethod {
    GET,
    POST
}
