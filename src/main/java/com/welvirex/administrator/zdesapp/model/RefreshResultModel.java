/*
 * Holds the result of a refresh: a message, a type code, the raw body and a parsed JSONArray, set
 * through setters that return this for chaining. type starts at -1 and value at null, so a caller
 * can tell an unset type or absent array from assigned ones.
 */
package com.welvirex.administrator.zdesapp.model;

import org.json.JSONArray;

public class RefreshResultModel {
    private String message;
    private int type = -1;
    private String body;
    private JSONArray value = null;

    public RefreshResultModel() {
    }

    public String getBody() {
        return body;
    }

    public RefreshResultModel setBody(String body) {
        this.body = body;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public RefreshResultModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getType() {
        return type;
    }

    public RefreshResultModel setType(int type) {
        this.type = type;
        return this;
    }

    public JSONArray getValue() {
        return value;
    }

    public RefreshResultModel setValue(JSONArray value) {
        this.value = value;
        return this;
    }

}
