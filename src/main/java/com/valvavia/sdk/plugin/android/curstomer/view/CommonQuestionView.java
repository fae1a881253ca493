/*
 * Loads the FAQ categories and shows them in an expandable list, with groups holding child topics.
 * The constructor sets the header title and starts a signed POST. On success the groups are stored
 * in dataList and bound to a new adapter; on a non-success reply the server's info text is shown
 * as a toast. Tapping a child opens CommonQuestionListActivity with that child's name and id,
 * which the list screen reads back as cqc_name and cqc_id.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressView;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.curstomer.activity.CommonQuestionListActivity;
import com.valvavia.sdk.plugin.android.curstomer.adapter.CommonQuestionAdapter;
import com.valvavia.sdk.plugin.android.curstomer.model.CommonQuestionChildren;
import com.valvavia.sdk.plugin.android.curstomer.model.CommonQuestionGroup;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用:常见问题
 */
public class CommonQuestionView extends BaseView {

    private Context mContext;

    private LoginHeadView mDlgHeadView;
    private ExpandableListView mCommonQuestionList;
    private STProgressView mProgressView;
    private List<CommonQuestionGroup> dataList;
    private CommonQuestionAdapter adapter;

    /**
     * initData and applyEvent use views found in init, so init must have run by the time they are
     * called.
     */
    public CommonQuestionView(Context context) {
        super(context);
        this.mContext = context;
        initData();
        applyEvent();
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_common_question, this);
        mDlgHeadView = view.findViewById(R.id.dlg_head_view);
        mCommonQuestionList = view.findViewById(R.id.common_question_list);
        mProgressView = view.findViewById(R.id.progress_view);
    }

    private void initData() {
        mDlgHeadView.setTitle(getResources().getString(R.string.common_question));
        requestCommonQuestiongList();
    }

    private void applyEvent() {
        mCommonQuestionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Bundle bundle = new Bundle();
                // dataList is the list last bound to the adapter, so group and child positions
                // index the same data the user sees.
                CommonQuestionChildren cqc = dataList.get(groupPosition).getChildren().get(childPosition);
                bundle.putCharSequence("cqc_name", cqc.getName());
                bundle.putCharSequence("cqc_id", cqc.getId());
                startActivity(bundle, CommonQuestionListActivity.class);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * 获取常见问题列表
     */
    private void requestCommonQuestiongList() {
        //请求签名
        Map<String, Object> params = new HashMap<>();
        // platform is sent as the fixed integer 3 and signed together with timestamp and app_key;
        // sign is added afterwards, so it is not part of its own input.
        params.put("platform", 3);
        params.put("timestamp", System.currentTimeMillis());
        params.put("app_key", SharePreferenceManager.getInstance(mContext).getAppKey());
        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(mContext).getAppSecret());
        params.put("sign", sign);
        // Every parameter ends up in the query string, and the request body is null.
        String url = "https://ga-api.game-sdk.example/mobile/Kefu/categories?" + UserCenterApiUtil.CreateUrlString(params);
        SDKResHttp.post(url, null,
                new MyHttpResponseHandler<ResponseItem<List<CommonQuestionGroup>>>(new TypeToken<ResponseItem<List<CommonQuestionGroup>>>() {
                }.getType(), mContext, false) {
                    @Override
                    public void onStart() {
                        // The list is hidden and the progress view shows the loading text until
                        // the request finishes.
                        mProgressView.setVisibility(View.VISIBLE);
                        mCommonQuestionList.setVisibility(View.GONE);
                        mProgressView.setMsg(getResources().getString(R.string.loading));
                    }

                    @Override
                    protected void onSuccessResponse(ResponseItem<List<CommonQuestionGroup>> response) {
                        // Unlike the per-category list, an empty but non-null list is still bound
                        // here, which leaves the expandable list blank.
                        if (response.isSuccess() && response.getData() != null) {
                            dataList = response.getData();
                            adapter = new CommonQuestionAdapter(mContext, dataList);
                            mCommonQuestionList.setAdapter(adapter);
                        } else {
                            // The toast shows the response's info text as the error message.
                            STToast.show(mContext, response.getInfo());
                        }

                    }

                    @Override
                    public void onFinish() {
                        // The list is made visible after any outcome, even when no adapter was
                        // set, and the progress view is hidden.
                        mCommonQuestionList.setVisibility(View.VISIBLE);
                        mProgressView.setVisibility(View.GONE);
                    }
                });
    }

}
