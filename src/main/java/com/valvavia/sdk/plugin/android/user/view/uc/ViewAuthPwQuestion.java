/*
 * Asks the user's first security question as an identity check before a new password can be set.
 * init inflates the layout, loads a QuestionUser cached under the key "101" through
 * getCacheManager, shows its first question, and then listens on the submit button. On submit, an
 * empty answer or one that does not exactly match the cached first answer shows an error text; a
 * match opens SetPwQuestionActivity and finishes this screen. The answer is compared only with the
 * cached object; no request is made.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.user.activity.uc.SetPwQuestionActivity;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 身份验证（提问）
 */

public class ViewAuthPwQuestion extends BaseUcView implements View.OnClickListener {
    private LoginHeadView headView;//头部视图
    private TextView mQuestionTv;//验证问题
    private TextView mSubmitTv;//提交按钮
    private EditText mAnswerEt;//答案
    private TextView mErrorTipTv;//错误提示

    /**
     * Stays null when nothing is cached, and then every submitted answer is rejected as wrong.
     */
    private QuestionUser mQUser;//提问用户

    public ViewAuthPwQuestion(Context context) {
        super(context);
    }

    public ViewAuthPwQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAuthPwQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_auth_pw_question, this);
        headView = view.findViewById(R.id.dy_head_view);
        mQuestionTv = view.findViewById(R.id.question);
        mSubmitTv = view.findViewById(R.id.next_steup);
        mAnswerEt = view.findViewById(R.id.answer_input_edittext);
        mErrorTipTv = view.findViewById(R.id.tip_erroe_auth_pw_safe);

        //初始化视图数据
        initData();

        //添加事件
        mSubmitTv.setOnClickListener(this);
    }

    private void initData() {
        //获取缓存数据
        Object cached = getCacheManager().getAsObject("101");
        if (cached != null) {
            // The cast assumes the cached object is a QuestionUser; any other type throws
            // ClassCastException here.
            QuestionUser qUser = (QuestionUser) cached;
            mQuestionTv.setText(qUser.getSecurityQuestion1());

            mQUser = qUser;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_steup://提交

                String answer = mAnswerEt.getText().toString();
                if (TextUtils.isEmpty(answer)){//答案为空
                    mErrorTipTv.setText("请输入答案");
                    mErrorTipTv.setVisibility(VISIBLE);
                }else{

                    // String.equals is exact and case-sensitive with no trimming, so "abc " does
                    // not match "abc".
                    if (mQUser == null || !answer.equals(mQUser.getSecurityAnswer1())){//答案不匹配
                        mErrorTipTv.setText("答案错误");
                        mErrorTipTv.setVisibility(VISIBLE);
                    }else{//答案匹配，跳至设置新密码
                        startActivity(SetPwQuestionActivity.class);
                        // Finishing after the start means going back from the password screen does
                        // not return to this question.
                        finish();
                    }
                }
                break;
        }
    }
}
