/*
 * Immutable record of one pushed message, with all four strings fixed in the constructor and
 * exposed through getters.
 */
package com.norverio.econtrol.bean;

/**
 * A pushed message: title, text, sender and date.
 */
public class YMengAutoMessage {
    private String title;
    private String text;
    private String saj;
    private String date;

    public YMengAutoMessage(String title, String text, String saj, String date) {
        this.title = title;
        this.text = text;
        this.saj = saj;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSaj() {
        return saj;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        // Plain concatenation, so a null field prints as "null" instead of throwing.
        return "YMengAutoMessage{title=" + title + ", text=" + text + ", saj=" + saj + ", date=" + date + "}";
    }
}
