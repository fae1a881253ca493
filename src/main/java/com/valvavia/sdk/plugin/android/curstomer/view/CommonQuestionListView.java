/*
 * Shows the questions of one FAQ category as a list whose rows expand and collapse on tap. The
 * constructor reads the category name and id from the bundle, sets the title and starts a signed
 * POST request for the list. The response handler then switches between the progress, list and
 * empty-text views. The back button closes the screen through finish.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressView;
import com.valvavia.sdk.plugin.android.curstomer.adapter.CommonQuestionListAdapter;
import com.valvavia.sdk.plugin.android.curstomer.model.FaqBean;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 作用:常用问题列表
 */
public class CommonQuestionListView extends BaseView implements View.OnClickListener {

    private Context mContext;
    private Bundle mBundle;
    private ImageView mBackImage;
    private TextView mTitle;
    private ListView mQuestionListView;
    private STProgressView mProgressView;
    private TextView mEmptyTextView;

    /**
     * The bundle must be non-null and carry cqc_name and cqc_id. initData and applyEvent use views
     * looked up in init, so init must have run before them.
     */
    public CommonQuestionListView(Context context, Bundle bundle) {
        super(context);
        this.mContext = context;
        this.mBundle = bundle;
        initData();
        applyEvent();
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_common_question_list, this);
        mBackImage = view.findViewById(R.id.backbtn);
        mTitle = view.findViewById(R.id.headinfo);
        mQuestionListView = view.findViewById(R.id.question_listview);
        mProgressView = view.findViewById(R.id.progress_view);
        mEmptyTextView = view.findViewById(R.id.emptyTextView);
    }

    private void initData() {
        mTitle.setText(mBundle.getString("cqc_name"));
        requestFaqData();
    }

    private void applyEvent() {
        mBackImage.setOnClickListener(this);
        mQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips that row's answer container between GONE and VISIBLE and
                // leaves other rows unchanged.
                LinearLayout mQuestionMessageContainer = view.findViewById(R.id.question_message_container);
                if (mQuestionMessageContainer.getVisibility() == View.GONE) {
                    mQuestionMessageContainer.setVisibility(View.VISIBLE);
                } else {
                    mQuestionMessageContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                // Back ends the hosting screen; no other view ids are handled.
                finish();
                break;
        }
    }

    /**
     * 获取常见问题列表
     */
    private void requestFaqData() {
        //请求签名
        Map<String, Object> params = new HashMap<>();
        // The sign is computed over cateid, app_key and timestamp before sign itself is added, so
        // the signature never covers its own value. The timestamp is in milliseconds.
        params.put("cateid", mBundle.getString("cqc_id"));
        params.put("app_key", SharePreferenceManager.getInstance(mContext).getAppKey());
        params.put("timestamp", System.currentTimeMillis());
        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(mContext).getAppSecret());
        params.put("sign", sign);
        // All parameters, sign included, go into the query string, and the POST body is null.
        String url = "https://ga-api.game-sdk.example/mobile/Kefu/faqlist?" + UserCenterApiUtil.CreateUrlString(params);
        SDKResHttp.post(url, null,
                new MyHttpResponseHandler<ResponseItem<List<FaqBean>>>(new TypeToken<ResponseItem<List<FaqBean>>>() {
                }.getType(), mContext, false) {
                    @Override
                    public void onStart() {
                        // While loading, only the progress view is shown, with the loading
                        // message.
                        mProgressView.setVisibility(View.VISIBLE);
                        mQuestionListView.setVisibility(View.GONE);
                        mEmptyTextView.setVisibility(View.GONE);
                        mProgressView.setMsg(getResources().getString(R.string.loading));
                    }

                    @Override
                    protected void onSuccessResponse(ResponseItem<List<FaqBean>> response) {
                        // The list is shown only for a successful response with at least one item;
                        // a failed flag, null data or an empty list shows the empty text instead.
                        // A new adapter replaces any earlier one.
                        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                            mQuestionListView.setVisibility(View.VISIBLE);
                            mEmptyTextView.setVisibility(View.GONE);
                            CommonQuestionListAdapter adapter = new CommonQuestionListAdapter(mContext, response.getData());
                            mQuestionListView.setAdapter(adapter);
                        } else {
                            mQuestionListView.setVisibility(View.GONE);
                            mEmptyTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Transport failures show the same empty text as an empty result.
                        mQuestionListView.setVisibility(View.GONE);
                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the progress view is hidden on
                        // both paths.
                        mProgressView.setVisibility(View.GONE);
                    }
                });
    }

}
