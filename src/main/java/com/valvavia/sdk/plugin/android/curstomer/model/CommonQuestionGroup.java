/*
 * Holds one FAQ category: its id, display name and list of sub-categories, which may be null;
 * CommonQuestionAdapter counts a null list as no children.
 */
package com.valvavia.sdk.plugin.android.curstomer.model;

import java.util.List;

/**
 * 作用:问题分类, with its sub-categories under "children"
 */
public class CommonQuestionGroup {
    private String id;
    private String name;
    private List<CommonQuestionChildren> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CommonQuestionChildren> getChildren() {
        return children;
    }
}
