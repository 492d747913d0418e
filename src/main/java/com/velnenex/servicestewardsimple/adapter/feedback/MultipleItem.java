/*
 * A greenDAO entity holding one row of the feedback chat in the local database; getItemType,
 * required by MultiItemEntity, lets a multi-type list adapter pick the layout for a user row or a
 * reply row.
 */
package com.velnenex.servicestewardsimple.adapter.feedback;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A feedback chat row: itemType 1 sent by the user, 2 a system reply.
 */
@Entity
public class MultipleItem implements MultiItemEntity {
    /**
     * Left null for a new row so the database assigns the next id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private int itemType;
    private String content;
    private String time;

    /**
     * Leaves id and userId null, so the row belongs to no user until one is set.
     */
    public MultipleItem(int itemType, String content, String time) {
        this.itemType = itemType;
        this.content = content;
        this.time = time;
    }

    /**
     * Adds the owning userId so rows can be kept per user.
     */
    public MultipleItem(String userId, int itemType, String content, String time) {
        this(itemType, content, time);
        this.userId = userId;
    }

    /**
     * Takes every column, the form greenDAO uses to rebuild a stored row.
     */
    public MultipleItem(Long id, String userId, int itemType, String content, String time) {
        this.id = id;
        this.userId = userId;
        this.itemType = itemType;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
