/*
 * Binds a list of FaqBean entries to list rows that show a formatted title, the creation time and
 * a colored status label. Rows are recycled through a ViewHolder kept in each row's tag, so
 * findViewById runs only when a row is first inflated. The list passed in is held by reference, so
 * the caller's changes appear once the list is redrawn.
 */
package com.valvavia.sdk.plugin.android.curstomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.curstomer.model.FaqBean;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.List;

/**
 * @ 作用: 列表是适配器
 */
public class MyQuestionAdapter extends BaseAdapter {
    private List<FaqBean> data;
    private Context mContext;

    public MyQuestionAdapter(Context mContext, List<FaqBean> faqList) {
        this.data = faqList;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // The row count follows the held list, which must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_question_list_item, null);
            holder.mMyQuestionTitle = convertView.findViewById(R.id.my_questiong_title);
            holder.mMyQuestionTime = convertView.findViewById(R.id.my_question_time);
            holder.mMyQuestionState = convertView.findViewById(R.id.question_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title resource is a format string, and the bean's title fills its placeholder.
        holder.mMyQuestionTitle.setText(String.format(mContext.getResources().getString(R.string.my_question_title),
                data.get(position).getTitle()));
        holder.mMyQuestionTime.setText(data.get(position).getCreateTime());
        // Only the exact status text 已回复 gets the replied color and label; any other value, null
        // included, gets the pending style. Both branches set color and text, so a recycled row
        // keeps nothing from its previous item.
        if (TextUtils.equals("已回复", data.get(position).getStatus())) {
            holder.mMyQuestionState.setTextColor(mContext.getResources().getColor(R.color.question_replied_color));
            holder.mMyQuestionState.setText(mContext.getResources().getString(R.string.question_replied));
        } else {
            holder.mMyQuestionState.setTextColor(mContext.getResources().getColor(R.color.question_pending_color));
            holder.mMyQuestionState.setText(mContext.getResources().getString(R.string.question_pending));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mMyQuestionTitle;//内容
        TextView mMyQuestionTime;//时间
        TextView mMyQuestionState;//问题的状态
    }
}
