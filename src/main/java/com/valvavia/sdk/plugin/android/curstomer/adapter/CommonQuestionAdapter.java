/*
 * Feeds a two-level expandable list from CommonQuestionGroup items. Each category is a group row
 * and each of its CommonQuestionChildren is a child row; both are drawn as the platform's one-line
 * text item showing the name. Counts and rows are read by position straight from the list passed
 * in, so the caller must keep that list and the list view in step.
 */
package com.valvavia.sdk.plugin.android.curstomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.curstomer.model.CommonQuestionGroup;

import java.util.List;

/**
 * @ 作用: 常见问题分类适配器. Groups are the categories, children their sub-categories; each row
 * shows the name.
 */
public class CommonQuestionAdapter extends BaseExpandableListAdapter {
    private List<CommonQuestionGroup> data;
    private Context mContext;

    public CommonQuestionAdapter(Context mContext, List<CommonQuestionGroup> groups) {
        this.data = groups;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose children list is null counts as having none, so it expands to nothing.
        return data.get(groupPosition).getChildren() == null ? 0 : data.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0); hasStableIds
        // returns false, so the list does not treat ids as identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform layout's root is a single TextView, which is what makes the cast below
            // hold.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same one-line layout as the group rows, so children are told apart from groups only
            // by the list's own indent.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(data.get(groupPosition).getChildren().get(childPosition).getName());
        return convertView;
    }

    /** Children must be selectable, or the view's child click listener never fires. */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
