/*
 * Sends an error report on a background thread: it builds the list parameters from the failed
 * request's context and passes them to HttpMonitor.report.
 */
package cn.albevex.http.base;

import cn.albevex.http.UrlBuilder;
import cn.albevex.httpext.HttpMonitor;

import java.util.Map;

/**
 * 请求错误上报
 */
class RequestErrorReporter implements Runnable {
    final GsonRequest request;

    RequestErrorReporter(GsonRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        Map params = UrlBuilder.buildListParams(request.context);
        HttpMonitor.report(request.context, params);
    }
}
