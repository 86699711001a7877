/*
 * Logs each outgoing request's method and URI, runs the request, then logs the response status and
 * hands the response back unchanged.
 */
package com.belvatro.bonus.service;

import android.util.Log;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class MyClientHttpRequestInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException, ServiceException {
        Log.d("接口请求", request.getMethod().name() + " " + request.getURI().toString());
        // execute passes the request on to the next interceptor or to the actual send, so the
        // status logged below belongs to the real reply.
        ClientHttpResponse response = execution.execute(request, body);
        Log.d("接口响应", response.getStatusCode().toString());
        return response;
    }
}
