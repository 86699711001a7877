package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * Plain reply of the SDK server: result code and message.
 */
public class GeneralModel implements Serializable {

    private static final long serialVersionUID = 1L;

    String message = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
