/*
 * A greenDAO entity for one message, stored in the local database and Serializable so it can be
 * passed between screens.
 */
package com.velnenex.servicestewardsimple.entity.message;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A message for the user (receiver = userId); isRead is "true" once opened.
 */
@Entity
public class Message implements Serializable {
    /**
     * The message id is the key, so storing the same message again targets the existing row
     * instead of adding a second one.
     */
    @Id
    private String msg_id;
    private String receiver;
    private String createtime;
    private String content;
    /**
     * Kept as text, so it is compared with the string "true" rather than read as a boolean.
     */
    private String isRead;

    /**
     * An empty instance to be filled through the setters.
     */
    public Message() {
    }

    /**
     * All columns in field order, the form greenDAO uses to load a row.
     */
    public Message(String msg_id, String receiver, String createtime, String content, String isRead) {
        this.msg_id = msg_id;
        this.receiver = receiver;
        this.createtime = createtime;
        this.content = content;
        this.isRead = isRead;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
