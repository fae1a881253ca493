/*
 * Lets the user pick one of eight built-in security questions from a drop-down and submit an
 * answer for it. init inflates the layout, wires the submit button and the question row to
 * onClick, creates the presenter and fills a question adapter. Tapping the row opens a
 * SpinerPopWindow over that adapter, and onItemClick stores the chosen Question and shows its
 * text. submit validates the answer and the selection, resolves the user on first use, and hands a
 * QuestionUser to the presenter. init must run before any click, because every handler relies on
 * the fields it sets.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.adapter.BaseSTAdapter;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.user.adapter.QuestionAdapter;
import com.valvavia.sdk.plugin.android.user.model.Question;
import com.valvavia.sdk.plugin.android.user.model.QuestionUser;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.SetPwQuestionPresenter;
import com.valvavia.sdk.plugin.android.user.presenter.SetPwQuestionPresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.ArrayList;
import java.util.List;

public class SetPwQuestionView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Filled on the first submit that passes validation and kept from then on, so later submits
	 * reuse the same user without calling getUser again.
	 */
	private User mUser = null;
    private View mSelectQuestionLayout;
    private TextView mQuestionLableTv;
    private EditText mAnswerEt;
    private TextView mSubmitTv;
    
    private SetPwQuestionPresenter presenter;
    
    private List<Question> mQuestionList;
    /**
     * Created on the first tap of the question row and reused afterwards, so the adapter and the
     * item listener are attached only once.
     */
    private SpinerPopWindow mSpinerPopWindow;
    
    private BaseSTAdapter mBaseSTAdapter;
    
    /**
     * Null until an item is picked in the pop-up; submit refuses to continue while it is null.
     */
    private Question mQuestion;

	public SetPwQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SetPwQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetPwQuestionView(Context context) {
		super(context);
	}
	
	public void init(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.view_set_pw_question, this);
		mSelectQuestionLayout = view.findViewById(R.id.select_question_layout);
		mQuestionLableTv = findViewById(R.id.select_question_lable);
		mAnswerEt = view.findViewById(R.id.answer_input_edittext);
		mSubmitTv = view.findViewById(R.id.next_steup);
		mSubmitTv.setOnClickListener(this);
		
		presenter = new SetPwQuestionPresenterImpl(this);
		mQuestionList = getQuestionList();
		
		mBaseSTAdapter = new QuestionAdapter(getContext());
		mBaseSTAdapter.addData(mQuestionList);
		mSelectQuestionLayout.setOnClickListener(this);
		
		setTitle("设置密保问题");
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_steup:
			submit();
			break;
		case R.id.select_question_layout:
			showQuestionWindow(v);
			break;
		default:
			break;
		}
	}
	
	public void submit() {
		if (presenter == null) {
			return;
		}
		String answer = mAnswerEt.getText().toString();

		// The checks run in this order and stop at the first failure, so an empty answer with no
		// question selected shows the answer prompt, not the question prompt.
		if (TextUtils.isEmpty(answer)) {
			showToast("请输入答案");
			return;
		}
		
		if (mQuestion == null) {
			showToast("请选择密保问题");
			return;
		}
		
		// length() counts UTF-16 units: a 60-character answer passes and a 61-character one is
		// rejected.
		if (answer.length() > 60) {
			showToast("答案不能超过60个字符");
			return;
		}
		
		// If no user can be obtained, the submit ends silently with no toast.
		if (mUser == null) {
			User user = getUser();
			if (user == null) {
				return;
			}
			mUser = user;
		}
		
		QuestionUser questionUser = new QuestionUser();
		questionUser.setUid(mUser.getUid());
		questionUser.setSecurityQuestion1(mQuestion.getQuestion());
		questionUser.setSecurityAnswer1(answer);
		
		presenter.setAnswer(questionUser);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getAdapter().getItem(position);
		// The window is dismissed before the item is checked, so it closes even when the item is
		// null or not a Question.
		mSpinerPopWindow.dismiss();
		if (object == null) {
			return;
		}
		
		if (object instanceof Question) {
			mQuestion = (Question) object;
			
			mQuestionLableTv.setText(mQuestion.getQuestion());
		}
	}
	
	private void showQuestionWindow(View v) {
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(getContext());
			mSpinerPopWindow.setAdatper(mBaseSTAdapter);
			mSpinerPopWindow.setOnItemClickLintener(this);
		}
		// The width is taken from the anchor row on every show, so the list lines up with the row
		// it drops from.
		mSpinerPopWindow.setWidth(v.getWidth());
		mSpinerPopWindow.showAsDropDown(v);
	}
	
	private List<Question> getQuestionList() {
		List<Question> questionList = new ArrayList<>();
		// Builds eight Question objects whose ids are the loop index as a string, "0" to "7", each
		// with a fixed text picked by that index.
		for(int i=0;i<8;i++) {
			Question question = new Question();
			question.setId("" + i);
			if (i == 0) {
				question.setQuestion("你最喜欢的老师是？");
			} else if (i == 1) {
				question.setQuestion("你的小学名称是？");
			} else if (i == 2) {
				question.setQuestion("你父亲的姓名是？");
			} else if (i == 3) {
				question.setQuestion("你的大学校名是什么？");
			} else if (i == 4) {
				question.setQuestion("你爱人的姓名是？");
			} else if (i == 5) {
				question.setQuestion("你最爱的是什么颜色？");
			} else if (i == 6) {
				question.setQuestion("你最喜欢的运动是什么？");
			} else if (i == 7) {
				question.setQuestion("你的qq号是什么？");
			}
			questionList.add(question);
		}
		return questionList;
	}

}
