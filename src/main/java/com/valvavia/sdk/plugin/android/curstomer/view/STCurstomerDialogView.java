/*
 * Builds the customer-service menu: a titled header and four buttons, all handled by this class's
 * onClick. Each button either opens one of the question screens or calls
 * PluginUtil.launchQQAdvice. It then records a tracking event unless the stored plugin version
 * state equals 1.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.curstomer.activity.CommonQuestionActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.MyQuestionActivity;
import com.valvavia.sdk.plugin.android.curstomer.activity.SubmitQuestionActivity;
import com.valvavia.sdk.plugin.yilewan.R;

/**
 * 客服
 */
public class STCurstomerDialogView extends BaseView implements View.OnClickListener {

    private LoginHeadView mDlgHeadView;
    private TextView mAdviceButton;
    private TextView mCommonQuestion;
    private TextView mMyQuestion;
    private TextView mSubmitQuestion;

    public STCurstomerDialogView(Context context) {
        super(context);
        // initData sets the header title and then wires the listeners, which relies on init having
        // found the buttons during super(context).
        initData();
    }
    @Override
    public void init(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.view_dialog_userservice, this);
        mDlgHeadView = view.findViewById(R.id.dlg_head_view);
        mAdviceButton = view.findViewById(R.id.advice_button);
        mCommonQuestion = view.findViewById(R.id.common_question);
        mMyQuestion = view.findViewById(R.id.my_question);
        mSubmitQuestion = view.findViewById(R.id.submit_button);
    }

    private void initData() {
        mDlgHeadView.setTitle(getResources().getString(R.string.curstomer_text));
        applyEvent();
    }

    private void applyEvent() {
        // All four buttons share this object as their listener, so onClick tells them apart by
        // view id.
        mAdviceButton.setOnClickListener(this);
        mCommonQuestion.setOnClickListener(this);
        mMyQuestion.setOnClickListener(this);
        mSubmitQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case acts first and then tracks. The event's last argument is 5, 6, 7 or 8
        // depending on the button, and a view id outside these four cases does nothing.
        switch (v.getId()){
            case R.id.advice_button:
                PluginUtil.launchQQAdvice(getContext());
                // When getPluginVersionState returns 1, the click still acts but no event is sent
                // to Tracker.
                if (SharePreferenceManager.getInstance(getContext()).getPluginVersionState() != 1)
                    Tracker.trackActionEvent(getContext(), 1, 5);
                break;
            case R.id.common_question:
                startActivity(CommonQuestionActivity.class);
                if (SharePreferenceManager.getInstance(getContext()).getPluginVersionState() != 1)
                    Tracker.trackActionEvent(getContext(), 1, 6);
                break;
            case R.id.my_question:
                startActivity(MyQuestionActivity.class);
                if (SharePreferenceManager.getInstance(getContext()).getPluginVersionState() != 1)
                    Tracker.trackActionEvent(getContext(), 1, 7);
                break;
            case R.id.submit_button:
                startActivity(SubmitQuestionActivity.class);
                if (SharePreferenceManager.getInstance(getContext()).getPluginVersionState() != 1)
                    Tracker.trackActionEvent(getContext(), 1, 8);
                break;
        }
    }
}
