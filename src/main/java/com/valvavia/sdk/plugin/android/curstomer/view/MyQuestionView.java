/*
 * Shows the signed-in user's submitted questions as a paged list of ten per page, and opens a
 * detail screen for a tapped row. The constructor reads the user, sets the title and requests page
 * 1. Stopping the scroll with the footer as the last visible row requests the next page through
 * the same requestMyQuestionData. The scroll listener and the response handler share page,
 * isLoadMore and canLoadMore. isLoadMore decides whether a response replaces the list behind the
 * full-screen progress or is appended under the footer.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressView;
import com.valvavia.sdk.plugin.android.curstomer.activity.QuestionDetailActivity;
import com.valvavia.sdk.plugin.android.curstomer.adapter.MyQuestionAdapter;
import com.valvavia.sdk.plugin.android.curstomer.model.FaqBean;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的问题
 */
public class MyQuestionView extends BaseView {

    private LoginHeadView mDlgHeadView;
    private ListView mMyQuestionListView;
    private TextView mEmptyTextView;
    private STProgressView mProgressView;
    private MyQuestionAdapter adapter;
    /**
     * Backs the adapter: it is replaced by the first page's data, and later pages are appended to
     * it in place, followed by notifyDataSetChanged on the adapter built from it.
     */
    private List<FaqBean> dataList;
    /**每页条数*/
    private static final int PAGE_SIZE = 10;
    /**初始化的页数*/
    private int page = 1;
    /**是否为加载更多*/
    private boolean isLoadMore = false;
    /**是否还可以加载更多*/
    private boolean canLoadMore = true;
    private TextView mFootMoreText;
    private ProgressBar mFootProgress;
    /**
     * Inflated once in init and attached only when the first page comes back full; its progress
     * bar doubles as the in-flight flag the scroll listener checks.
     */
    private View mFooterView;

    /**
     * Read once in the constructor; its uid goes into every page request.
     */
    private User user;

    /**
     * init must already have filled the view fields when super(context) returns, because initData
     * and applyEvent use them straight away.
     */
    public MyQuestionView(Context context) {
        super(context);
        //获取uid
        user = getUser();
        initData();
        applyEvent();
    }

    @Override
    public void init(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.view_my_question, this);
        mDlgHeadView = view.findViewById(R.id.dlg_head_view);
        mMyQuestionListView = view.findViewById(R.id.my_question_listview);
        mEmptyTextView = view.findViewById(R.id.emptyTextView);
        mProgressView = view.findViewById(R.id.progress_view);
        // Inflated with a null parent so it can later be handed to ListView.addFooterView; nothing
        // shows it before then.
        mFooterView = inflater.inflate(R.layout.listview_footer, null);
        mFootMoreText = mFooterView.findViewById(R.id.listview_foot_more);
        mFootProgress = mFooterView.findViewById(R.id.listview_foot_progress);
    }

    private void initData() {
        mDlgHeadView.setTitle(getResources().getString(R.string.my_question));
        // Runs with isLoadMore still false, so page 1 is loaded behind the full-screen progress
        // view.
        requestMyQuestionData(getContext());
    }

    private void applyEvent() {
        mMyQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row also delivers item clicks and is skipped here; no header rows are
                // added, so for every other row position indexes dataList directly.
                if (view != mFooterView) {
                    String faqId = dataList.get(position).getId();
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("fId", faqId);
                    startActivity(bundle, QuestionDetailActivity.class);
                }
            }
        });
        mMyQuestionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停止且已到最后一项时加载下一页
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer row, so this fires when the footer itself is
                    // the last visible item. canLoadMore stops further requests once a short or
                    // empty page has been seen; the footer's progress shows a page still on its way.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && canLoadMore
                            && mFootProgress.getVisibility() != View.VISIBLE) {
                        mFootProgress.setVisibility(View.VISIBLE);
                        mFootMoreText.setText(R.string.loading_data);
                        // page is advanced before the request so that the next page is asked for.
                        // isLoadMore marks the response as an append, which keeps the full-screen
                        // progress view hidden and sends the results to the footer path.
                        page++;
                        isLoadMore = true;
                        requestMyQuestionData(getContext());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 拉取我的问题列表
     */
    private void requestMyQuestionData(final Context context) {
        Map<String, Object> data = new HashMap<>();
        // All parameters, including the current page, go into one map that is both signed and
        // turned into the query string.
        data.put("platform", 3);
        data.put("uid", user.getUid());
        data.put("page", page);
        data.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        data.put("timestamp", System.currentTimeMillis());
        // The sign covers every entry put so far and uses the app secret. Because the timestamp
        // changes on every call, each request carries a different signature.
        String sign = UserCenterApiUtil.buildSign(data, SharePreferenceManager.getInstance(context)
                .getAppSecret());
        data.put("sign", sign);
        // pageNum is added after signing, so it travels in the URL but is not part of the signed
        // map.
        data.put("pageNum", PAGE_SIZE);
        String suburl = "https://api.sample-host.example/mobile/Kefu/myfaqs?";
        String url = suburl + UserCenterApiUtil.CreateUrlString(data);
        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<List<FaqBean>>>(
                new TypeToken<ResponseItem<List<FaqBean>>>(){}.getType(), context,false) {
            @Override
            public void onStart() {
                // Only a first-page load hides the list and empty text behind the progress view; a
                // later page keeps the current rows visible and uses the footer progress instead.
                if (!isLoadMore) {
                    mProgressView.setVisibility(VISIBLE);
                    mMyQuestionListView.setVisibility(GONE);
                    mEmptyTextView.setVisibility(GONE);
                    mProgressView.setMsg(getResources().getString(R.string.loading));
                }
            }

            @Override
            protected void onSuccessResponse(ResponseItem<List<FaqBean>> response) {
                // A refused response and a successful one with null data both go to onFailure with
                // status 200, so they share the failure handling of the current mode.
                if(response.isSuccess()){
                    if(response.getData()!=null){
                        List<FaqBean> faqList = response.getData();
                        //加载更多
                        if (isLoadMore) {
                            // On a later page only an empty result ends paging. For example, a
                            // 3-row page is appended and shows load_more again; only a following
                            // empty page switches the footer to load_full and clears canLoadMore.
                            if (faqList == null || faqList.size() == 0) {
                                mFootProgress.setVisibility(View.GONE);
                                mFootMoreText.setText(R.string.load_full);
                                mFooterView.setClickable(false);
                                canLoadMore = false;
                            } else {
                                mFootProgress.setVisibility(View.GONE);
                                mFootMoreText.setText(R.string.load_more);
                                dataList.addAll(faqList);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            dataList = response.getData();
                            if(dataList == null || dataList.size()==0){
                                mMyQuestionListView.setVisibility(GONE);
                                mEmptyTextView.setVisibility(VISIBLE);
                            }else{
                                mMyQuestionListView.setVisibility(VISIBLE);
                                mEmptyTextView.setVisibility(GONE);
                                // A full first page (10 rows) adds the footer so more can be
                                // requested; with 7 rows, canLoadMore is cleared and no footer is
                                // added.
                                if(dataList.size()==PAGE_SIZE){
                                    mFootProgress.setVisibility(View.GONE);
                                    mFootMoreText.setText(R.string.load_more);
                                    mMyQuestionListView.addFooterView(mFooterView);
                                    mFooterView.setClickable(true);
                                }else{
                                    canLoadMore = false;
                                }
                                // The adapter is built only here, on a non-empty first page; later
                                // pages reuse it through notifyDataSetChanged.
                                adapter = new MyQuestionAdapter(context, dataList);
                                mMyQuestionListView.setAdapter(adapter);
                            }
                        }
                    }else{
                        onFailure(200, null, response.getInfo(), null);
                    }
                }else{
                    onFailure(200, null, response.getInfo(), null);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed or refused later page leaves the list already shown in place, and the
                // next scroll to the footer asks for that page again.
                if (!isLoadMore) {
                    mMyQuestionListView.setVisibility(GONE);
                    mEmptyTextView.setVisibility(VISIBLE);
                } else {
                    // Undoes the increment made before the request, so the next scroll to the
                    // footer asks for the same page number.
                    page--;
                    mFootProgress.setVisibility(View.GONE);
                    mFootMoreText.setText(R.string.load_more);
                }
            }
            @Override
            public void onFinish() {
                // Pairs with onStart: the full-screen progress is shown and hidden only for a
                // first-page load.
                if (!isLoadMore) {
                    mProgressView.setVisibility(GONE);
                }
            }
        });
    }

}
