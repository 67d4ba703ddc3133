/*
 * Room entity for one received push message: the constructor takes the content and leaves the id
 * for the database to assign.
 */
package com.zalsario.upay.domain;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push message as stored for the in-app notification list (table notification_table).
 */
@Entity(tableName = "notification_table")
public class Notification {
    /**
     * With autoGenerate, an id of 0 on a new object lets Room pick the next id on insert, and
     * setId lets Room fill it in when it reads rows back.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String body;
    private String topic;
    private long timeInMillis;

    public Notification(String title, String body, String topic, long timeInMillis) {
        this.title = title;
        this.body = body;
        this.topic = topic;
        this.timeInMillis = timeInMillis;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getTopic() {
        return topic;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
