/*
 * Holds one sub-category of a FAQ category: its id and display name.
 */
package com.valvavia.sdk.plugin.android.curstomer.model;

/**
 * 作用:问题细分类(常见问题分类的子项)
 */
public class CommonQuestionChildren {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
