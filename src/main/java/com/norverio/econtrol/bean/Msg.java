package com.norverio.econtrol.bean;

/**
 * A voice message: type 0 status, 1 final, 2 error, 3 partial.
 */
public class Msg {
    private String content;
    private int type;

    public Msg(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
