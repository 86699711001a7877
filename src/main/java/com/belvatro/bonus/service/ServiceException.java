/*
 * Carries an HTTP-style status code, a message and a raw JSON body as a Spring
 * RestClientException. Wrapping another throwable fixes the code at 400 and leaves the JSON null.
 */
package com.belvatro.bonus.service;

import org.springframework.web.client.RestClientException;

public class ServiceException  extends RestClientException {

    public ServiceException(int code, String message, String json) {
        super(message);
        this.code = code;
        this.message = message;
        this.json = json;
    }

    public ServiceException(Throwable e) {
        super("",e);
        this.code = 400;
        this.message = e.getMessage();
    }

    private int code;
    public int getCode() { return code; }

    private String message;
    /**
     * Returns the stored field, so the wrapping constructor reports the cause's message rather
     * than the empty one passed to super.
     */
    @Override
    public String getMessage() { return message; }

    private String json;
    public String getJson() { return json; }

}
