/*
 * Fetches one submitted question by the id given to the constructor and fills a detail screen with
 * it; the back image closes the screen. The constructor sends the signed request at once. A
 * successful response goes to bindViewData, which picks the status colour from whether an answer
 * exists and shows the reply and screenshot sections only when they have content. A refused
 * response only shows its info text as a toast and leaves the views as inflated.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.curstomer.model.QuestionDetailBean;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题详情
 */
public class QuestionDetailView extends BaseView {

    /**
     * Sent as the fid parameter; it is assigned before initData runs, so the request always
     * carries the constructor's value.
     */
    private String mFid;
    private ImageView mBackImage;
    private TextView mQuestionState;
    private TextView mQuestionAnswer;
    private TextView mQuestionTitle;
    private TextView mQuestionTime;
    private TextView mGameName;
    private TextView mServiceAreaName;
    private TextView mRoleName;
    private TextView mContactName;
    private TextView mQuestionDetail;
    private TextView mContactTextView;
    private ImageView mQuestionImage;
    private LinearLayout mCurstomerReplyContainer;
    private LinearLayout mScreenShotContainer;

    public QuestionDetailView(Context context,String fId) {
        // init must have assigned the view fields during super(context), since the request and the
        // listener setup follow directly.
        super(context);
        this.mFid = fId;
        initData();
        applyEvent();
    }

    @Override
    public void init(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.view_question_detail, this);
        mBackImage = view.findViewById(R.id.backbtn);
        mQuestionState = view.findViewById(R.id.question_state);
        mQuestionAnswer = view.findViewById(R.id.question_answer);
        mQuestionTitle = view.findViewById(R.id.question_title);
        mQuestionTime = view.findViewById(R.id.question_time);
        mGameName = view.findViewById(R.id.game_name);
        mServiceAreaName = view.findViewById(R.id.service_area_name);
        mRoleName = view.findViewById(R.id.role_name);
        mContactName = view.findViewById(R.id.contact_name);
        mQuestionDetail = view.findViewById(R.id.question_detail);
        mContactTextView = view.findViewById(R.id.contact_textview);
        mQuestionImage = view.findViewById(R.id.question_image);
        mCurstomerReplyContainer = view.findViewById(R.id.curstomer_reply_container);
        mScreenShotContainer = view.findViewById(R.id.screenshot_container);
    }

    private void initData() {
        requestQuestionDetail(getContext());
    }

    private void applyEvent() {
        // Only the back image gets a listener; the rest of the screen is display-only.
        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViewData(QuestionDetailBean bean){
        mQuestionState.setText(bean.getStatus());
        // A null or empty answer marks the question as pending: the reply container is hidden and
        // the status uses the pending colour. Any answer text shows the container and switches to
        // the replied colour.
        if(TextUtils.isEmpty(bean.getAnswer())){
            mCurstomerReplyContainer.setVisibility(GONE);
            mQuestionState.setTextColor(getResources().getColor(R.color.question_pending_color));
        }else{
            mCurstomerReplyContainer.setVisibility(VISIBLE);
            mQuestionAnswer.setText(bean.getAnswer());
            mQuestionState.setTextColor(getResources().getColor(R.color.question_replied_color));
        }
        mQuestionTitle.setText(bean.getTitle());
        mQuestionTime.setText(bean.getCreateTime());
        mGameName.setText(bean.getGame());
        mServiceAreaName.setText(bean.getServer());
        mRoleName.setText(bean.getRoleName());
        mContactName.setText(bean.getContactName());
        mQuestionDetail.setText(bean.getDesc());
        mContactTextView.setText(bean.getContact());
        List<String> images = bean.getImages();
        // Only the first image URL is shown, loaded by Picasso into the single question_image
        // view; if images is null or empty, the whole screenshot section is hidden.
        if(images!=null && images.size()>0){
            mScreenShotContainer.setVisibility(VISIBLE);
            String imagePath = images.get(0);
            Picasso.with(getContext())
                    .load(imagePath)
                    .into(mQuestionImage);
        }else{
            mScreenShotContainer.setVisibility(GONE);
        }
    }
    /**
     * 拉取问题详情
     */
    private void requestQuestionDetail(final Context context){
        Map<String, Object> data = new HashMap<>();
        data.put("fid", mFid);
        data.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        data.put("timestamp", System.currentTimeMillis());
        // The signature covers fid, app_key and timestamp with the app secret; sign is put into
        // the map afterwards, so it is not part of its own input.
        String sign = UserCenterApiUtil.buildSign(data, SharePreferenceManager.getInstance(context).getAppSecret());
        data.put("sign", sign);
        String suburl = "https://api.sample-host.example/mobile/Kefu/myfaqinfo?";
        String url = suburl + UserCenterApiUtil.CreateUrlString(data);
        // Unlike the list request, this handler overrides only onSuccessResponse, so start,
        // failure and finish fall to MyHttpResponseHandler's own methods.
        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<QuestionDetailBean>>(new TypeToken<ResponseItem<QuestionDetailBean>>(){}.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<QuestionDetailBean> response) {
                if (response.isSuccess()) {
                    QuestionDetailBean bean = response.getData();
                    bindViewData(bean);
                }else{
                    showToast(response.getInfo());
                }
            }
        });
    }
}
