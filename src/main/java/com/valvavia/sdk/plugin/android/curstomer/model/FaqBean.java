package com.valvavia.sdk.plugin.android.curstomer.model;

import com.google.gson.annotations.SerializedName;

/**
 * 作用:问题实体. One row of the user's questions (myfaqs) or of a category's FAQs (faqlist,
 * whose answer is in content).
 */
public class FaqBean {
    private String id;
    private String title;
    @SerializedName("create_time")
    private String createTime;
    private String status;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
