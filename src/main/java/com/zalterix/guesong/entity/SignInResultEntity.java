/*
 * Holds three strings, title, value and content, with setters and getters. Each getter returns the
 * empty string when its field is null, so display code never receives null.
 */
package com.zalterix.guesong.entity;

public class SignInResultEntity {

    private String title;
    private String value;
    private String content;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
