/*
 * Builds a customer-service form for filing a question: it loads question categories from the
 * server when constructed and posts the filled form back. Categories arrive as groups with
 * children. Picking a group in the first popup stores its id in the category text view's tag and
 * rebuilds the second popup from that group's children; picking a child sets the subcategory tag.
 * Those tags, the six text fields and the current user feed the signed submit request. An optional
 * picture follows its own chain: gallery result, preview, upload-sign request, upload, then a
 * stored URL that submit sends only if it has arrived.
 */
package com.valvavia.sdk.plugin.android.curstomer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.curstomer.model.CommonQuestionChildren;
import com.valvavia.sdk.plugin.android.curstomer.model.CommonQuestionGroup;
import com.valvavia.sdk.plugin.android.curstomer.model.UpSignBean;
import com.valvavia.sdk.plugin.android.curstomer.model.UploadImageUrl;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.imageloader.imageloader.ImageSelectorActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the click listener itself, so the five tappable views share one handler that switches
 * on view id.
 */
public class SubmitQuestionView extends BaseView implements View.OnClickListener {
    private ImageView mBackImage;
    private LinearLayout mSelectQuestionTypeContainer;
    private LinearLayout mSelectSmallTypeContainer;
    private TextView mQuestionTypeText;
    private TextView mSmallTypeText;
    private ImageView mAddImage;
    private EditText mServiceAreaEdittext;
    private EditText mRoleNameEdittext;
    private EditText mContactNameEdittext;
    private EditText mContactEdittext;
    private EditText mQuestionTitleEdittext;
    private EditText mQuestionMessageEdittext;
    private TextView mSubmitButton;

    /**
     * Initialised after the BaseView constructor returns and before initData runs, so requests
     * started from the constructor already see it; its uid and passport go into the upload-sign
     * and submit requests.
     */
    private User user = getUser();

    /**
     * Null until the category request succeeds; it is created only in that success path.
     */
    private PopupWindow popupWindowQuestionTypes;//问题分类弹框
    private ListView mPopupWindowListView;//问题分类ListView
    private View mEmptyZone;//问题分类空白处

    /**
     * Null until a category is picked; a new window replaces it on every category pick.
     */
    private PopupWindow popupWindowSmallTypes;//问题细分类弹框
    private ListView smallTypeListView;
    private View mSmallEmptyZone;//细分类空白处

    /**
     * Server category groups in response order; row positions in the category list index straight
     * into this list.
     */
    private List<CommonQuestionGroup> dataList;


    /**
     * Order matters: initData starts the asynchronous category request, then applyEvent wires
     * clicks onto views that must already have been bound by init.
     */
    public SubmitQuestionView(Context context) {
        super(context);
        initData();
        applyEvent();
    }


    /**
     * Binds every field that the listeners and the validation read; nothing here touches the
     * network.
     */
    @Override
    public void init(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.view_submit_question, this);
        mBackImage = rootView.findViewById(R.id.backbtn);
        mSelectQuestionTypeContainer = rootView.findViewById(R.id.select_question_type_container);
        mSelectSmallTypeContainer = rootView.findViewById(R.id.select_small_type_container);
        mQuestionTypeText = rootView.findViewById(R.id.question_type_text);
        mSmallTypeText = rootView.findViewById(R.id.small_type_text);
        mAddImage = rootView.findViewById(R.id.add_image);
        mServiceAreaEdittext = rootView.findViewById(R.id.service_area_edittext);
        mRoleNameEdittext = rootView.findViewById(R.id.role_name_edittext);
        mContactNameEdittext = rootView.findViewById(R.id.contact_name_edittext);
        mContactEdittext = rootView.findViewById(R.id.contact_edittext);
        mQuestionTitleEdittext = rootView.findViewById(R.id.question_title_edittext);
        mQuestionMessageEdittext = rootView.findViewById(R.id.question_message_edittext);
        mSubmitButton = rootView.findViewById(R.id.submit_question);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The reply arrives later, so the category popup can still be missing when the user first
        // taps the selector.
        requestCommonQuestiongList(getContext());
    }

    /**
     * 添加事件监听器
     */
    private void applyEvent() {
        mBackImage.setOnClickListener(this);
        mSelectQuestionTypeContainer.setOnClickListener(this);
        mSelectSmallTypeContainer.setOnClickListener(this);
        mAddImage.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;

            case R.id.select_question_type_container:
                showAtLocation(popupWindowQuestionTypes, mSelectQuestionTypeContainer);
                break;

            case R.id.select_small_type_container://细分类

                // Subcategories depend on the chosen group, so the tag set by the category pick is
                // checked first; a null tag counts as empty and shows the prompt instead of the
                // popup.
                if (TextUtils.isEmpty((String) mQuestionTypeText.getTag())) {
                    showToast(getResources().getString(R.string.select_question_type));
                } else {
                    showAtLocation(popupWindowSmallTypes, mSelectQuestionTypeContainer);
                }
                break;

            case R.id.add_image:
                // The picked paths come back through setOnResult under this same request code.
                startActivityForResult(ImageSelectorActivity.class, PHOTO_REQUEST_GALLERY);
                break;

            case R.id.submit_question:
                // Validation happens inside the request method, so a tap with missing fields only
                // shows a toast.
                requestSubmitQuestionData(getContext());
                break;
        }

    }

    /**
     * popwindow初始化
     */
    private void initPopupWindowQuestionTypes(final Context context) {
        // Inflated with no parent and handed to the popup as its content; both popups use this
        // layout, which has a list and a blank area.
        View mPopupWindowView = LayoutInflater.from(context)
                .inflate(R.layout.popup_window_listview, null);

        // The window fills the screen in both directions, so the blank empty_zone covers the rest
        // of the screen and works as a tap-to-close area.
        popupWindowQuestionTypes = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowQuestionTypes.setFocusable(true);
        popupWindowQuestionTypes.setOutsideTouchable(true);
        // Transparent background, colour 0.
        popupWindowQuestionTypes.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowQuestionTypes.setAnimationStyle(R.style.AnimBottom);
        popupWindowQuestionTypes.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindowQuestionTypes.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mPopupWindowListView = mPopupWindowView.findViewById(R.id.popup_window_listview);//自定义弹出框中的ListView
        mEmptyZone = mPopupWindowView.findViewById(R.id.empty_zone);

        mPopupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and id are read back from the text views the adapter filled, so the id
                // reaches the tag as a string; for example, group B with id "2" at position 1 sets
                // text "B" and tag "2".
                TextView name = view.findViewById(R.id.item_name);
                TextView nameId = view.findViewById(R.id.item_id);
                mQuestionTypeText.setText(name.getText().toString());
                mQuestionTypeText.setTag(nameId.getText().toString());
                // position also indexes dataList because getGroupMaps keeps list order; rebuilding
                // the subcategory popup from this group's children also clears any earlier
                // subcategory pick.
                initPopupWindowSmallTypes(context, getChildrenMaps(dataList.get(position).getChildren()));
                popupWindowQuestionTypes.dismiss();
            }
        });

        mEmptyZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowQuestionTypes.dismiss();
            }
        });

        // The "text" and "id" keys of each map fill item_name and item_id, in that order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, getGroupMaps(dataList),
                R.layout.popup_listview_item, new String[]{"text", "id"}, new int[]{
                R.id.item_name, R.id.item_id});
        mPopupWindowListView.setAdapter(simpleAdapter);
    }

    /**
     * popwindow初始化
     */
    private void initPopupWindowSmallTypes(final Context context, List<Map<String, String>> childrenMap) {

        // A separate inflation gives the subcategory popup its own list and blank area,
        // independent of the category popup.
        View mPopupWindowView = LayoutInflater.from(context)
                .inflate(R.layout.popup_window_listview, null);

        popupWindowSmallTypes = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowSmallTypes.setFocusable(true);
        popupWindowSmallTypes.setOutsideTouchable(true);
        popupWindowSmallTypes.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowSmallTypes.setAnimationStyle(R.style.AnimBottom);
        popupWindowSmallTypes.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindowSmallTypes.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        smallTypeListView = mPopupWindowView.findViewById(R.id.popup_window_listview);//自定义弹出框中的ListView
        mSmallEmptyZone = mPopupWindowView.findViewById(R.id.empty_zone);

        smallTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView name = view.findViewById(R.id.item_name);
                TextView nameId = view.findViewById(R.id.item_id);
                mSmallTypeText.setText(name.getText().toString());
                // The id stored here is what the submit request sends as sub_cate.
                mSmallTypeText.setTag(nameId.getText().toString());
                popupWindowSmallTypes.dismiss();
            }
        });

        mSmallEmptyZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowSmallTypes.dismiss();
            }
        });

        SimpleAdapter simpleAdapter = new SimpleAdapter(context, childrenMap,
                R.layout.popup_listview_item, new String[]{"text", "id"}, new int[]{
                R.id.item_name, R.id.item_id});
        smallTypeListView.setAdapter(simpleAdapter);
        // Resetting the text and clearing the tag makes a new category invalidate the old
        // subcategory, so submit refuses until a child of the new group is chosen.
        mSmallTypeText.setText(getResources().getString(R.string.select_small_type));
        mSmallTypeText.setTag(null);
    }


    /**
     * 分类PopupWindow显示
     */
    private void showAtLocation(PopupWindow pw, View anchor) {
        // Null means the category data never loaded, or no category has been chosen yet, so an
        // error toast is shown instead of calling the window.
        if (pw == null) {
            showToast(getResources().getString(R.string.get_question_type_error));
        } else {
            // Shown centred at the bottom of the anchor's window with no offset; the AnimBottom
            // style set at creation animates it.
            pw.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * 获取常见问题列表
     */
    private void requestCommonQuestiongList(final Context context) {
        // All values travel as URL query parameters; the POST body is null.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("platform", 3);
        requestData.put("timestamp", System.currentTimeMillis());
        requestData.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        // Signed over platform, timestamp and app key with the stored app secret; sign is added
        // only afterwards, so it is not part of its own input.
        String sign = UserCenterApiUtil.buildSign(requestData, SharePreferenceManager.getInstance(context).getAppSecret());
        requestData.put("sign", sign);
        String url = "https://api.game-service.example/mobile/Kefu/categories?" + UserCenterApiUtil.CreateUrlString(requestData);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<List<CommonQuestionGroup>>>(
                new TypeToken<ResponseItem<List<CommonQuestionGroup>>>() {
                }.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<List<CommonQuestionGroup>> response) {
                // A success flag with a null or empty list is handled like a failure: the server's
                // info is toasted and the popup stays null.
                if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                    dataList = response.getData();
                    // Built only here, after dataList is set, because its adapter reads dataList.
                    initPopupWindowQuestionTypes(context);
                } else {
                    STToast.show(context, response.getInfo());
                }
            }
        });


    }


    /**
     * 获取上传图片签名
     */
    private void requestUpSignData(final Context context, final String imgPath) {
        // Same signing scheme as the category request, plus the user's uid.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("platform", 3);
        requestData.put("uid", user.getUid());
        requestData.put("timestamp", System.currentTimeMillis());
        requestData.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        String sign = UserCenterApiUtil.buildSign(requestData, SharePreferenceManager.getInstance(context).getAppSecret());
        requestData.put("sign", sign);
        String url = "https://api.game-service.example/mobile/Kefu/getupsign?" + UserCenterApiUtil.CreateUrlString(requestData);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<UpSignBean>>(
                new TypeToken<ResponseItem<UpSignBean>>() {
                }.getType(), context, false) {
            @Override
            protected void onSuccessResponse(ResponseItem<UpSignBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    // The returned sign goes straight to the upload, which chains the two requests
                    // for the same picked path.
                    requestUploadImage(context, imgPath, response.getData().getSign());
                } else {
                    STToast.show(context, response.getInfo());
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void requestUploadImage(final Context context, String imgPath, String sign) {
        // Uploads the file at imgPath, authorised by the sign obtained in requestUpSignData.
        SDKResHttp.uploadImage(sign, imgPath,  new MyHttpResponseHandler<ResponseItem<UploadImageUrl>>(
                new TypeToken<ResponseItem<UploadImageUrl>>() {
                }.getType(), context, false) {
            @Override
            protected void onSuccessResponse(ResponseItem<UploadImageUrl> response) {
                // On failure nothing is shown and any earlier URL stays in place, so a previous
                // successful upload is still what submit sends.
                if (response.isSuccess() && response.getData() != null) {
                    mUploadImageUrl = response.getData();
                }
            }
        });
    }




    /**
     * Stays null until an upload finishes; submit omits images while it is null, for example when
     * submit is tapped before the upload callback runs.
     */
    private UploadImageUrl mUploadImageUrl;//提交图片字段

    /**
     * 问题提交
     */
    private void requestSubmitQuestionData(final Context context) {
        // Checks run in form order and stop at the first gap, each with its own toast; for
        // example, a chosen category with no subcategory yields the select_small_type message and
        // no request.
        if (TextUtils.isEmpty((String) mQuestionTypeText.getTag())) {//问题分类null;
            showToast(getResources().getString(R.string.select_question_type));
            return;
        }

        if (TextUtils.isEmpty((String) mSmallTypeText.getTag())) {//问题细分类null
            showToast(getResources().getString(R.string.select_small_type));
            return;
        }
        // Only emptiness is tested, so whitespace-only text passes.
        if (TextUtils.isEmpty(mServiceAreaEdittext.getText().toString())) {//区服
            showToast(getResources().getString(R.string.service_area_toast));
            return;
        }

        if (TextUtils.isEmpty(mRoleNameEdittext.getText().toString())) {//角色名
            showToast(getResources().getString(R.string.role_name_toast));
            return;
        }

        if (TextUtils.isEmpty(mContactNameEdittext.getText().toString())) {// 联系人
            showToast(getResources().getString(R.string.contact_name_toast));
            return;
        }

        if (TextUtils.isEmpty(mContactEdittext.getText().toString())) {// 联系方式
            showToast(getResources().getString(R.string.contact_toast));
            return;
        }

        if (TextUtils.isEmpty(mQuestionTitleEdittext.getText().toString())) {// 问题标题
            showToast(getResources().getString(R.string.input_question_title));
            return;
        }

        if (TextUtils.isEmpty(mQuestionMessageEdittext.getText().toString())) {// 问题描述
            showToast(getResources().getString(R.string.input_question_message));
            return;
        }

        // cate and sub_cate are the id strings taken from the two tags, not the names shown on
        // screen.
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("platform", 3);
        requestData.put("serverid", mServiceAreaEdittext.getText().toString());
        requestData.put("rolename", mRoleNameEdittext.getText().toString());
        requestData.put("uid", user.getUid());
        requestData.put("passport", user.getPassport());
        requestData.put("cate", mQuestionTypeText.getTag());
        requestData.put("sub_cate", mSmallTypeText.getTag());
        requestData.put("contactname", mContactNameEdittext.getText().toString());
        requestData.put("contact", mContactEdittext.getText().toString());
        requestData.put("title", mQuestionTitleEdittext.getText().toString());
        requestData.put("description", mQuestionMessageEdittext.getText().toString());
        requestData.put("timestamp", System.currentTimeMillis());
        requestData.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        String sign = UserCenterApiUtil.buildSign(requestData, SharePreferenceManager.getInstance(context).getAppSecret());
        requestData.put("sign", sign);
        if (mUploadImageUrl != null) {
            requestData.put("images", mUploadImageUrl.getSubmitUrl());
        }
        String url = "https://api.game-service.example/mobile/Kefu/postuserfaq?" + UserCenterApiUtil.CreateUrlString(requestData);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<Object>>(
                new TypeToken<ResponseItem<Object>>() {
                }.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<Object> response) {
                // Success needs both the flag and non-null data; the view then closes via finish.
                // Otherwise the server's info is toasted and the form stays filled.
                if (response.isSuccess() && response.getData() !=null) {
                    STToast.show(context,getResources().getString(R.string.submit_question_success));
                    finish();
                } else {
                    STToast.show(context, response.getInfo());
                }
            }
        });
    }


    /**
     * popupView组装
     */
    private List<Map<String, String>> getGroupMaps(List<CommonQuestionGroup> cqcs) {
        // Each map is one row for SimpleAdapter. ConcurrentHashMap rejects null values, so a group
        // with a null name or id throws NullPointerException here.
        List<Map<String, String>> list = new ArrayList<>();
        for (CommonQuestionGroup cqc : cqcs) {
            Map<String, String> map = new ConcurrentHashMap<>();
            map.put("text", cqc.getName());
            map.put("id", cqc.getId());
            list.add(map);
        }
        return list;
    }


    /**
     * Same shape as getGroupMaps, built from a group's children; an empty children list gives an
     * empty popup list.
     */
    private List<Map<String, String>> getChildrenMaps(List<CommonQuestionChildren> cqcs) {
        List<Map<String, String>> list = new ArrayList<>();
        for (CommonQuestionChildren cqc : cqcs) {
            Map<String, String> map = new ConcurrentHashMap<>();
            map.put("text", cqc.getName());
            map.put("id", cqc.getId());
            list.add(map);
        }
        return list;
    }

    /**
     * activity返回值
     */
    public final static int PHOTO_REQUEST_GALLERY = 100;

    /**
     * Only requestCode is checked: any non-null data is handled whatever resultCode says, and null
     * data is ignored.
     */
    public void setOnResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    private void setPicToView(Intent picdata) {
        // The selector's paths are read from the "data" extra; only the first path is used, and an
        // empty list leaves the preview and the upload untouched.
        List<String> images = picdata.getStringArrayListExtra("data");
        int size = images.size();
        if (size > 0) {
            String imgPath = images.get(0);
            // Decoded for the preview before the upload chain starts with the same path.
            Bitmap photo = BitmapFactory.decodeFile(imgPath);
            mAddImage.setImageBitmap(photo);
            // Each new pick starts a fresh sign-and-upload, and every successful upload overwrites
            // mUploadImageUrl.
            requestUpSignData(getContext(), imgPath);
        }
    }
}
