/*
 * Typed access to a private SharedPreferences file named MyPref. Reads go through the
 * StringPrefField getters, each defaulting to an empty string, while writes go through edit(),
 * whose editor exposes the same five keys and is saved with apply or commit. The key strings in
 * reader and editor must match, or a written value would not be read back.
 */
package com.belvatro.bonus.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPref_
        extends SharedPreferencesHelper {

    public MyPref_(Context context_) {
        // MODE_PRIVATE restricts the file to this app; every MyPref_ instance opens the same file,
        // so values written through one are visible through another.
        super(context_.getSharedPreferences("MyPref", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a new editor; changes are batched until apply is called, as initSDK does
     * for sessionId.
     */
    public MyPrefEditor_ edit() {
        return new MyPrefEditor_(getSharedPreferences());
    }

    public StringPrefField sessionId() {
        return stringField("sessionId", "");
    }

    /**
     * 服务器端的session
     */
    public StringPrefField serverSessionId() {
        return stringField("serverSessionId", "");
    }

    public StringPrefField countryCode() {
        return stringField("countryCode", "");
    }

    public StringPrefField mobileNo() {
        return stringField("mobileNo", "");
    }

    public StringPrefField jsonBanners() {
        return stringField("jsonBanners", "");
    }

    public static final class MyPrefEditor_
            extends EditorHelper<MyPrefEditor_> {

        MyPrefEditor_(SharedPreferences sharedPreferences_) {
            super(sharedPreferences_);
        }

        public StringPrefEditorField<MyPrefEditor_> sessionId() {
            return stringField("sessionId");
        }

        public StringPrefEditorField<MyPrefEditor_> serverSessionId() {
            return stringField("serverSessionId");
        }

        public StringPrefEditorField<MyPrefEditor_> countryCode() {
            return stringField("countryCode");
        }

        public StringPrefEditorField<MyPrefEditor_> mobileNo() {
            return stringField("mobileNo");
        }

        public StringPrefEditorField<MyPrefEditor_> jsonBanners() {
            return stringField("jsonBanners");
        }
    }

}
