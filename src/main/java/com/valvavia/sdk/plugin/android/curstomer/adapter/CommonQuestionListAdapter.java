/*
 * Binds a flat list of FaqBean items to rows built from view_common_question_list_item. Each row
 * gets the FAQ title, the answer text, and a closed answer container. Row views are recycled
 * through a ViewHolder kept in the view's tag, so the three view lookups happen only when a row is
 * first inflated.
 */
package com.valvavia.sdk.plugin.android.curstomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.curstomer.model.FaqBean;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.List;

/**
 * @ 作用: 常见问题列表适配器. Each row shows the FAQ title; its answer is hidden until the row is
 * tapped.
 */
public class CommonQuestionListAdapter extends BaseAdapter {
    private List<FaqBean> data;
    private Context mContext;

    public CommonQuestionListAdapter(Context mContext, List<FaqBean> faqList) {
        this.data = faqList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_common_question_list_item, null);
            holder.mQuestionTitle = convertView.findViewById(R.id.question_title);
            holder.mQuestionMessage = convertView.findViewById(R.id.question_message);
            holder.mQuestionMessageContainer = convertView.findViewById(R.id.question_message_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mQuestionTitle.setText(data.get(position).getTitle());
        // The answer text is always bound, even though its container starts hidden.
        holder.mQuestionMessage.setText(data.get(position).getContent());
        // A recycled row may have been opened for another FAQ, so every row starts closed.
        holder.mQuestionMessageContainer.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the row's views so getView does not search the view tree on every bind.
     */
    class ViewHolder {
        TextView mQuestionTitle;//问题
        TextView mQuestionMessage;//答案
        /**
         * getView hides this wrapper on every bind, whatever its state was before recycling.
         */
        LinearLayout mQuestionMessageContainer;
    }
}
