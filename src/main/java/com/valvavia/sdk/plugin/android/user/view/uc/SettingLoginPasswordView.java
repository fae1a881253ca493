/*
 * Screen for setting the login password, confirmed by a verification code sent for the user's
 * phone. Construction loads the user, sets the title, wires the listeners and immediately requests
 * a code, which also starts a 60-second countdown on the resend label. The OK button checks for a
 * 6-character code, a 6 to 16 character password and a matching confirmation before posting a
 * signed reset request carrying the password encrypted with the app secret. Both requests build a
 * parameter map, add a timestamp, compute a sign over the fields already in the map and append the
 * encoded map to the endpoint query string.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItemNoData;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.head.LoginHeadView;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SettingLoginPasswordView extends BaseView implements View.OnClickListener {

    private LoginHeadView mDlgHeadView;
    private TextView mVerifyTime;
    private EditText mVerifyCode;
    private EditText mPwdFirst;
    private EditText mPwdSecond;
    private ImageView mShowPwd;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private User mUser;
    /**
     * Seconds left on the resend countdown; the response handlers set it to 0 to end the countdown
     * early.
     */
    private int mVerifyTimeCount;

    private RelativeLayout mSettingPasswordLayout;
    private ProgressBar mSetingPassowrdProcess;

    public SettingLoginPasswordView(Context context) {
        super(context);
        // initData runs after super returns and uses mDlgHeadView and the other views, so it
        // depends on the layout having already been inflated by then.
        initData();
    }

    @Override
    public void init(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_setting_login_password, this);
        mDlgHeadView = view.findViewById(R.id.dlg_head_view);
        mSettingPasswordLayout = view.findViewById(R.id.settingPasswordLayout);
        mVerifyCode = view.findViewById(R.id.verify_code);
        mPwdFirst = view.findViewById(R.id.pwdfirst);
        mPwdSecond = view.findViewById(R.id.pwdsecond);
        mVerifyTime = view.findViewById(R.id.verify_time);
        mCancelBtn = view.findViewById(R.id.cancelbtn);
        mOkBtn = view.findViewById(R.id.okbtn);
        mShowPwd = view.findViewById(R.id.showpwd);
        mSetingPassowrdProcess = view.findViewById(R.id.setingPassowrdProcess);
    }

    private void initData() {
        // Both requests read passport data from mUser, so a user must be available when the view
        // is built.
        mUser = getUser();
        mDlgHeadView.setTitle(getResources().getString(R.string.setting_login_pw));
        applyEvent();
        // A code is requested as soon as the view is built, with no tap needed.
        requestSendSafeCode(getContext());
    }

    private void applyEvent() {
        mShowPwd.setOnClickListener(this);
        mVerifyTime.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_time:
                requestSendSafeCode(getContext());
                break;
            case R.id.showpwd:
                // Toggles only the first password field between hidden and visible, with the icon
                // following the state; any input type other than exactly text plus password counts
                // as visible, so the next tap hides it.
                if (mPwdFirst.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPwdFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowPwd.setImageResource(R.drawable.icon_eye_light);
                } else {
                    mPwdFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mShowPwd.setImageResource(R.drawable.icon_eye);
                }
                break;
            case R.id.cancelbtn:
                // Clears only the three inputs; a running countdown keeps going.
                mVerifyCode.setText("");
                mPwdFirst.setText("");
                mPwdSecond.setText("");
                break;
            case R.id.okbtn:
                // Checks run in order code, password, confirmation and stop at the first failure;
                // for example a 5-character code fails here even when both passwords are fine.
                if (TextUtils.isEmpty(mVerifyCode.getText().toString()) || mVerifyCode.getText().toString().length() != 6) {
                    showToast(getResources().getString(R.string.input_verify_code_message));
                    return;
                }
                // Length must be between 6 and 16 inclusive: 6 and 16 pass, 5 and 17 fail.
                if (TextUtils.isEmpty(mPwdFirst.getText().toString()) || mPwdFirst.getText().toString().length() < 6 || mPwdFirst.getText().toString().length() > 16) {
                    showToast(getResources().getString(R.string.setting_safe_password_message));
                    return;
                }
                // Only the first field's length is checked; the second must equal it exactly.
                if (TextUtils.isEmpty(mPwdSecond.getText().toString()) || !TextUtils.equals(mPwdFirst.getText().toString(), mPwdSecond.getText().toString())) {
                    showToast(getResources().getString(R.string.repart_setting_password_message));
                    return;
                }
                requestSetSafePassword(getContext());
                break;
        }
    }

    private void initVerifyTime() {
        // Disabling the label keeps a second code request from starting while the countdown runs.
        mVerifyTimeCount = 60;
        mVerifyTime.setClickable(false);

        // The first run is posted at once and shows 60, each later run is delayed 1000 ms; after
        // showing 1 the count drops to 0, so the label switches to the re-get text, becomes
        // clickable again and the count goes back to 60 for the next round.
        post(new Runnable() {
            @Override
            public void run() {
                mVerifyTime.setText(String.format(getResources().getString(R.string.verify_time_text),mVerifyTimeCount));
                mVerifyTimeCount--;
                if (mVerifyTimeCount <= 0) {
                    mVerifyTime.setText(getResources().getString(R.string.re_get));
                    mVerifyTime.setClickable(true);
                    mVerifyTimeCount = 60;
                } else {
                    postDelayed(this, 1000);
                }
            }
        });
    }

    private void requestSendSafeCode(final Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", mUser.getPassport());
        params.put("phone",mUser.getPhone());
        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        // The sign is computed before "sign" is put into the map, so it covers passport, phone,
        // app_key and timestamp only.
        params.put("sign", UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret()));
        StringBuilder url = new StringBuilder();
        url.append("https://api.example/mobile/UserCenter/sendcodepwd?").append(UserCenterApiUtil.CreateUrlString(params));
        SDKResHttp.post(url.toString(), null, new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(new TypeToken<ResultItem<ResponseItemNoData>>() {
        }.getType(), context, false) {
            @Override
            public void onStart() {
                // The countdown starts when the request starts, not when it succeeds.
                initVerifyTime();
            }

            @Override
            protected void onSuccessResponse(ResultItem<ResponseItemNoData> responseItemNoData) {
                if (responseItemNoData.getResult().isSuccess()) {
                    showToast(getResources().getString(R.string.send_code_success));
                } else {
                    showToast(getResources().getString(R.string.send_code_fail));
                    // Zeroing the count ends the countdown on its next tick: run formats 0,
                    // decrements to -1 and takes the reset branch, re-enabling the label.
                    mVerifyTimeCount = 0;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure ends the countdown the same way, so the user can ask for a new
                // code straight away.
                mVerifyTimeCount = 0;
            }
        });
    }

    private void requestSetSafePassword(final Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", mUser.getPassport());
        // The password is encrypted with the app secret before signing, so the sign covers the
        // encrypted value rather than the typed text.
        params.put("password", STAESSecurity.encrypt(SharePreferenceManager.getInstance(context).getAppSecret(),mPwdFirst.getText().toString()));
        params.put("code", mVerifyCode.getText().toString());
        params.put("type", "2");
        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("sign", UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret()));
        StringBuilder url = new StringBuilder();
        url.append("https://api.example/mobile/UserCenter/resetpassword?").append(UserCenterApiUtil.CreateUrlString(params));
        // The attempt is tracked before the request is posted; the outcome is tracked separately
        // in onSuccessResponse.
        Tracker.trackAccountEvent(context, 9, 1, 0, 1);
        SDKResHttp.post(url.toString(), null, new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(new TypeToken<ResultItem<ResponseItemNoData>>() {
        }.getType(), context, false) {
            @Override
            public void onStart() {
                // Hides the form and shows the progress bar while the request is in flight;
                // onFinish reverses this.
                mSettingPasswordLayout.setVisibility(GONE);
                mSetingPassowrdProcess.setVisibility(VISIBLE);
            }

            @Override
            public void onFinish() {
                // Clears all three inputs and puts focus back on the code field, so after a
                // rejected attempt the user re-enters everything.
                mPwdFirst.setText("");
                mPwdSecond.setText("");
                mVerifyCode.setText("");
                mVerifyCode.requestFocus();
                mSettingPasswordLayout.setVisibility(VISIBLE);
                mSetingPassowrdProcess.setVisibility(GONE);
            }

            @Override
            protected void onSuccessResponse(ResultItem<ResponseItemNoData> responseItemNoData) {
                if (responseItemNoData.getResult().isSuccess()) {
                    // Marks the user as having a password and stores it through setUser before the
                    // view is closed with finish.
                    mUser.setPwdFlag(String.valueOf(1));
                    setUser(mUser);
                    Tracker.trackAccountEvent(context, 9, 2, 1, 1);
                    showToast(getResources().getString(R.string.setting_login_password_success));
                    finish();
                } else {
                    // On a rejected request the server's info text is shown as the toast.
                    showToast(responseItemNoData.getResult().getInfo());
                    Tracker.trackAccountEvent(context, 9, 2, 7, 1);
                }
            }
        });
    }
}
