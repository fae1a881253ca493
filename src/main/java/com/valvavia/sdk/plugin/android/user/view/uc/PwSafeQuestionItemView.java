/*
 * Single row that shows one security question's text. init inflates the item layout and finds the
 * question TextView. setData then stores the Question and copies its text into that view, so it
 * needs init to have run first.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.user.model.Question;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 密保问题Item
 */
public class PwSafeQuestionItemView extends BaseView {

    private TextView mQuestionTv;

    private Question mQuestion;

    public PwSafeQuestionItemView(Context context) {
        super(context);
    }

    public PwSafeQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PwSafeQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_question_item,this);
        mQuestionTv = view.findViewById(R.id.question);
    }

    public void setData(Question question) {
        mQuestion = question;
        data2UI(mQuestion);
    }

    /**
     * A null question leaves whatever text the row already had, and the stored reference becomes
     * null.
     */
    private void data2UI(Question question) {
        if(question!=null){
            mQuestionTv.setText(question.getQuestion());
        }
    }
}
