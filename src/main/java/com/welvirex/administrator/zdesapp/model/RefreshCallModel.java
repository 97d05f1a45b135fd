/*
 * Holds the paging state and payload for one refresh or load-more round, built by chained setters
 * that each return this. page and allpage both start at 1, so a fresh object reports page 1 of 1.
 * message and data take any object, and body keeps the raw text.
 */
package com.welvirex.administrator.zdesapp.model;

public class RefreshCallModel {
    private int page = 1;
    private int allpage = 1;
    private Object message;
    private Object data;
    private String body;

    public RefreshCallModel(){
    }

    public String getBody() {
        return body;
    }

    public RefreshCallModel setBody(String body) {
        this.body = body;
        return this;
    }

    public int getPage() {
        return page;
    }

    public RefreshCallModel setPage(int page) {
        this.page = page;
        return this;
    }

    public int getAllPage() {
        return allpage;
    }

    public RefreshCallModel setAllPage(int allpage) {
        this.allpage = allpage;
        return this;
    }

    public Object getMessage() { return message; }

    public RefreshCallModel setMessage(Object message) {
        this.message = message;
        return this;
    }

    public Object getData() { return data; }

    public RefreshCallModel setData(Object data) {
        this.data = data;
        return this;
    }

}
