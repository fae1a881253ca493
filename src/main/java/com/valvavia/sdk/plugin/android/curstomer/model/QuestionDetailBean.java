/*
 * Holds the details of one submitted question, filled from JSON by Gson. The keys create_time,
 * rolename, contactname and description map onto camel-case fields, and the rest match by name.
 * There are no setters, so the fields get their values only when the JSON is deserialized.
 */
package com.valvavia.sdk.plugin.android.curstomer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 作用:问题详情实体. The keys follow the fields the question was posted with.
 */
public class QuestionDetailBean {
    private String status;
    private String answer;
    private String title;
    @SerializedName("create_time")
    private String createTime;
    private String game;
    private String server;
    @SerializedName("rolename")
    private String roleName;
    @SerializedName("contactname")
    private String contactName;
    @SerializedName("description")
    private String desc;
    private String contact;
    /** Addresses of the uploaded screenshots. */
    private List<String> images;

    public String getStatus() {
        return status;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGame() {
        return game;
    }

    public String getServer() {
        return server;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getDesc() {
        return desc;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Null when the parsed JSON had no images key, because Gson leaves absent fields unset.
     */
    public List<String> getImages() {
        return images;
    }
}
