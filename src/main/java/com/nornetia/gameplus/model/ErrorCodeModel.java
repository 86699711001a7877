package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * One error code with its message type (2 result, 3 UI text), dialog title, text and button text.
 */
public class ErrorCodeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    String code;
    int type;
    String title;
    String text;
    String btntext;

    public ErrorCodeModel(String code, int type, String title, String text, String btntext) {
        this.code = code;
        this.type = type;
        this.title = title;
        this.text = text;
        this.btntext = btntext;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getBtntext() {
        return btntext;
    }
}
