/*
 * Holds one scan record as three strings, content, date and time, set once by the constructor and
 * read through getters.
 */
package com.pelratia.scannerop;

public class history_model
{
    String content, date, time;

    public history_model(String content, String date, String time) {
        this.content = content;
        this.date = date;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
