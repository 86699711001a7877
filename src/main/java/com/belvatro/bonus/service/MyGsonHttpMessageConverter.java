/*
 * Turns request objects into JSON and JSON replies into objects with Gson, logging both, and turns
 * error codes into ServiceException. readInternal buffers the body, reads it as a string, parses
 * it into the requested class and checks its return_code. If that parse fails, it reparses the
 * text as GeneralResponse only to check the code.
 */
package com.belvatro.bonus.service;

import android.annotation.TargetApi;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.belvatro.bonus.models.GeneralResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class MyGsonHttpMessageConverter extends GsonHttpMessageConverter {

    /**
     * This one default-configured Gson instance serves both writing and reading.
     */
    private Gson gson = new GsonBuilder().create();

    @Override
    protected void writeInternal(Object o, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        String json = gson.toJson(o);
        Log.d("接口请求", json);
        outputMessage.getBody().write(json.getBytes());
    }

    @Override
    @TargetApi(8)
    protected Object readInternal(Class<?> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {

        // Copies the whole body into memory before it is turned into text.
        byte[] data = getBytes(httpInputMessage.getBody());

        String json = convertStreamToString(new ByteArrayInputStream(data));
        Log.d("接口响应", json);
        GeneralResponse error;
        Object result = null;
        try {
            result = gson.fromJson(json, aClass);
        } catch (JsonSyntaxException e) {
            // 无法按目标类型解析时，按通用响应检查错误码
            error = gson.fromJson(json, GeneralResponse.class);
            filterResponse(error, json);
        }
        // A parsed result is checked as well, so a reply that fits the type but carries an error
        // code still throws; if parsing failed and the code passed, null is returned.
        if(result!=null)
            filterResponse((GeneralResponse)result, json);
        return result;
    }

    static String convertStreamToString(InputStream inputStream) {
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream gives "".
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
    static byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // Reads in 1024-byte chunks until read returns -1, writing only the len bytes filled on
        // each pass.
        while ((len = is.read(buffer)) !=- 1) {
            byteBuffer.write(buffer, 0, len);
        }

        byteBuffer.flush();
        byte[] bytes = byteBuffer.toByteArray();
        return bytes;
    }

    private void filterResponse(GeneralResponse response, String json) {
        // Codes 0 and 2009 pass. Any other code, say 1001, throws ServiceException carrying the
        // code, the message and the raw JSON.
        if(response.return_code!=0&&response.return_code!=2009){
            throw new ServiceException(response.return_code, response.return_message, json);
        }
    }
}
