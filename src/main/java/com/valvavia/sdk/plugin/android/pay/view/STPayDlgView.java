/*
 * Shows an in-app payment dialog that pays an order from the account's platform-currency balance.
 * When the balance and price call for a payment password, it walks the user through binding a
 * phone, setting a login password and then a numeric payment password, each step confirmed by a
 * verification code. The Bundle constructor loads the order and cached user, fills the summary
 * panel and fetches the account type. Every button goes through onClick, which branches on balance
 * and price against 150 and on settingPasswordFlg. Three panels share the view and the network
 * callbacks switch between them; each request signs its parameters with the app secret and posts
 * them in the query string, and a paid order returns result 100 to the caller and closes the view.
 */
package com.valvavia.sdk.plugin.android.pay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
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
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.activity.STPayActivity;
import com.valvavia.sdk.plugin.android.pay.model.BillPayResult;
import com.valvavia.sdk.plugin.android.pay.model.PayInfo;
import com.valvavia.sdk.plugin.android.pay.util.PayUtil;
import com.valvavia.sdk.plugin.android.user.activity.uc.BindPhoneInputPhoneActivity;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.UserType;
import com.valvavia.sdk.plugin.yilewan.R;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * The view is its own click listener: applyEvent registers it on seven controls, so every user
 * action starts in onClick.
 */
public class STPayDlgView extends BaseView implements View.OnClickListener {
    private static final String TAG                   = "STPayDlgView";
    private LoginHeadView       mDlgHeadView;
    /**
     * mPayLayout holds the order summary, accountlayout the password-setup form and pwdinputlayout
     * the payment-password entry; each flow shown here makes exactly one of the three visible.
     * mNormal and mProcess swap the summary buttons for a spinner during a payment.
     */
    private RelativeLayout      mPayLayout, mVerifyLayout, settingPasswordLayout, mNormal;
    /**
     * mWarn shows errors inline only for payments without a password. mVerifyTime is both the
     * countdown label and the resend button.
     */
    private TextView                 tinfo, cancelbtn, nextbtn,
            mCancelbtnInput, paybtn_input, mBalanceNum, mMerchandise, mPrice, mConsume, mInputtip,
            mWarn, btnConfirm, mVerifyTime;
    /**
     * pwdfirst and pwdsecond take the new password and its repeat; the setup steps switch their
     * input type between text for the login password and numbers for the payment password.
     */
    private EditText            pwdfirst, pwdsecond, mVerifyCode;
    private RelativeLayout      accountlayout, pwdinputlayout;
    private ImageView           showpwd;
    /**
     * Holds the payment password typed when paying; it is cleared after each password payment
     * finishes.
     */
    private PasswordInputView   pwdview;
    /**
     * Built from the launching Bundle; its balance and price decide which path a payment takes.
     */
    private PayInfo             mPayInfo;
    /**
     * Loaded in initData and reloaded after every activity result; the setup requests update its
     * flags and save it back through setUser.
     */
    private User                user;
    /**
     * Only 1 selects the payment-password branches in onClick; any other value, including the
     * default 0, selects the login-password handling.
     */
    private int                 settingPasswordFlg;     // 0：设置登录密码     1:设置支付密码
    private ProgressBar         mProcess, setingPassowrdProcess;
    /**
     * Filled asynchronously by getUserType and may still be null when a payment is sent.
     */
    private UserType            mUserType;
    /**
     * Seconds left on the resend countdown; the send-code callbacks set it to 0 to end the
     * countdown early.
     */
    private int                 mVerifyTimeCount;
    /**
     * Kept so that a new countdown can remove the pending tick of the previous one.
     */
    private Runnable            mVerifyTimeTick;

    public STPayDlgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor loads the order and user; the other two leave mPayInfo and user unset.
     */
    public STPayDlgView(Context context, Bundle bundle) {
        super(context);
        initData(context, bundle);
    }

    public STPayDlgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The resend button asks for the same kind of code as the form currently shown: a
            // payment-password code when the flag is 1, otherwise a login-password code.
            case R.id.verify_time:
                // 设置支付密码
                if (settingPasswordFlg == 1) {
                    requestSendPayCode(getContext());
                } else {
                    requestSendSafeCode(getContext());
                }
              
                break;
            case R.id.showpwd:
                // 设置支付密码
                if (settingPasswordFlg == 1) {
                    // getTag is unboxed here. Both places that set settingPasswordFlg to 1 first
                    // set pwdfirst's tag to true, so on this path it holds a Boolean, where true
                    // means the text is currently hidden.
                    if ((boolean) pwdfirst.getTag()) {
                        pwdfirst.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());// 显示密码
                        pwdfirst.setTag(false);
                        showpwd.setImageResource(R.drawable.icon_eye_light);
                    } else {
                        pwdfirst.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());// 隐藏密码
                        pwdfirst.setTag(true);
                        showpwd.setImageResource(R.drawable.icon_eye);
                    }
                } else {
                    // In login-password mode the toggle switches the input type itself instead of
                    // a tag; the visible-password variation shows plain text.
                    if (pwdfirst.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        pwdfirst
                                .setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                        showpwd.setImageResource(R.drawable.icon_eye_light);
                    } else {
                        pwdfirst.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
                        showpwd.setImageResource(R.drawable.icon_eye);
                    }
                }
                break;
            case R.id.cancelbtn:
                finish();
                break;
            case R.id.confirm:
                // Worked routes: balance 200, price 300 meets the first test; balance 500, price
                // 200 and balance 100, price 300 both reach needPayPassword through the price
                // test; balance 500, price 100 is charged at once without a password.
                if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices() && mPayInfo.getBalanceNum() >= 150) {
                    needPayPassword();
                } else {
                    if (mPayInfo.getProductPrices() >= 150) {
                        needPayPassword();
                    } else {
                        requestConsumeDepositEcurrency(getContext(), false);
                    }
                }
                break;
            case R.id.nextbtn:
                // The verification code must be exactly 6 characters before either password is
                // checked.
                if (TextUtils.isEmpty(mVerifyCode.getText().toString()) || mVerifyCode.getText().toString().length() != 6) {
                    showToast(getResources().getString(R.string.input_verify_code_message));
                    return;
                }
                String psdfirststr = pwdfirst.getText().toString();
                // A payment password must be exactly 6 characters; a login password must be 6 to
                // 16.
                if (settingPasswordFlg == 1) {
                    if (TextUtils.isEmpty(psdfirststr)
                            || psdfirststr.length() != 6) {
                        showToast(getResources().getString(
                                R.string.set_pay_passowrd));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(psdfirststr)
                            || psdfirststr.length() < 6
                            || psdfirststr.length() > 16) {
                        showToast(getResources()
                                .getString(
                                        R.string.setting_safe_password_message));
                        return;
                    }
                }

                String psdsecondstr = pwdsecond.getText().toString();
                // An empty repeat or one that differs from the first entry stops the submit.
                if (TextUtils.isEmpty(psdsecondstr)
                        || !TextUtils.equals(psdfirststr, psdsecondstr)) {
                    showToast(getResources().getString(
                            R.string.repart_setting_password_message));
                    return;
                }
                // The same form submits to a different endpoint depending on which password is
                // being set.
                if (settingPasswordFlg == 1) {
                    requestSetPayPassword(getContext());
                } else {
                    requestSetSafePassword(getContext());
                }
                break;
            case R.id.cancelbtn_input:
                finish();
                break;
            case R.id.paybtn_input:
                String psd = pwdview.getText().toString();
                if (TextUtils.isEmpty(psd)) {
                    showToast(getResources().getString(
                            R.string.input_pay_password));
                    return;
                }
                // Balance at least 150 but below the price (say 200 against 300) goes to the other
                // pay ways; any other case, such as balance 500 against 200, charges the balance
                // with the password.
                if (mPayInfo.getBalanceNum() >= 150 && mPayInfo.getBalanceNum() < mPayInfo.getProductPrices()) {
                    // The password is encrypted into mPayInfo so STPayActivity receives it through
                    // the bundle; its result returns to onActivityResult under request code 201.
                    mPayInfo.setPayPassword(STAESSecurity.encrypt(
                            SharePreferenceManager.getInstance(getContext()).getAppSecret(), psd));
                    startActivityForResult(
                            PayUtil.getBundleByPayInfo(mPayInfo),
                            STPayActivity.class, 201);
                } else {
                    requestConsumeDepositEcurrency(getContext(), true);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates view_dialog_pay into this view and caches its children. initData uses these fields,
     * so this must run before initData.
     */
    @Override
    public void init(LayoutInflater layoutInflater) {
        View contentview = LayoutInflater.from(getContext()).inflate(
                R.layout.view_dialog_pay, this);
        mDlgHeadView = (LoginHeadView) contentview
                .findViewById(R.id.dlg_head_view);
        showpwd = contentview.findViewById(R.id.showpwd);
        pwdfirst = contentview.findViewById(R.id.pwdfirst);
        pwdsecond = contentview.findViewById(R.id.pwdsecond);
        mVerifyCode = contentview.findViewById(R.id.verify_code);
        nextbtn = contentview.findViewById(R.id.nextbtn);
        cancelbtn = contentview.findViewById(R.id.cancelbtn);
        mCancelbtnInput = (TextView) contentview
                .findViewById(R.id.cancelbtn_input);
        paybtn_input = contentview.findViewById(R.id.paybtn_input);
        tinfo = contentview.findViewById(R.id.info);
        pwdview = (PasswordInputView) contentview
                .findViewById(R.id.passwordInputView);
        mPayLayout = contentview.findViewById(R.id.paylayout);
        mNormal = contentview.findViewById(R.id.normal);
        mProcess = contentview.findViewById(R.id.process);
        btnConfirm = contentview.findViewById(R.id.confirm);
        mWarn = contentview.findViewById(R.id.warn);
        accountlayout = (RelativeLayout) contentview
                .findViewById(R.id.accountlayout);
        mVerifyLayout = (RelativeLayout) contentview
                .findViewById(R.id.verify_layout);
        settingPasswordLayout = (RelativeLayout) contentview
                .findViewById(R.id.settingPasswordLayout);
        setingPassowrdProcess = (ProgressBar) contentview
                .findViewById(R.id.setingPassowrdProcess);
        pwdinputlayout = (RelativeLayout) contentview
                .findViewById(R.id.pwdinputlayout);
        mInputtip = contentview.findViewById(R.id.inputtip);
        mMerchandise = contentview.findViewById(R.id.merchandise);
        mPrice = contentview.findViewById(R.id.price);
        mBalanceNum = contentview.findViewById(R.id.balance_num);
        mConsume = contentview.findViewById(R.id.consume);
        mVerifyTime = contentview.findViewById(R.id.verify_time);

        // Listeners are attached only after every target view has been found.
        applyEvent();
    }

    /**
     * 初始化数据
     */
    private void initData(Context context, Bundle bundle) {
        // Fills the summary panel from the Bundle and shows it alone; the password panels stay
        // hidden until needPayPassword picks one.
        user = getUser();
        mPayInfo = PayUtil.getPayInfoByBundle(bundle);

        mDlgHeadView.setTitle(getResources().getString(R.string.pay_center));
        mPayLayout.setVisibility(View.VISIBLE);
        accountlayout.setVisibility(View.GONE);
        pwdinputlayout.setVisibility(View.GONE);
        mMerchandise.setText(mPayInfo.getProductName());
        // The price feeds three labels: the price line, the consumption line and the
        // password-entry tip.
        mPrice.setText(String.format(
                getResources().getString(R.string.merchandise_price),
                mPayInfo.getProductPrices()));
        mConsume.setText(String.format(
                getResources().getString(R.string.merchandise_consume),
                mPayInfo.getProductPrices()));
        mBalanceNum.setText(String.format(
                getResources().getString(R.string.balance_num),
                mPayInfo.getBalanceNum()));
        mInputtip.setText(String.format(
                getResources().getString(R.string.input_pay_password_message),
                mPayInfo.getProductPrices()));
        // The account type arrives asynchronously, so a payment may be sent before it is known.
        getUserType();
    }

    /**
     * 绑定事件
     */
    private void applyEvent() {
        btnConfirm.setOnClickListener(this);
        showpwd.setOnClickListener(this);
        nextbtn.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);
        mCancelbtnInput.setOnClickListener(this);
        paybtn_input.setOnClickListener(this);
        mVerifyTime.setOnClickListener(this);
    }

    /**
     * 重新获取验证码倒计时
     */
    private void initVerifyTime() {
        // The countdown runs on the view's own message queue, one tick per second, showing 60 down
        // to 1. The resend button stays unclickable until it ends, so no second code can be
        // requested meanwhile. A new countdown replaces one still running.
        mVerifyTimeCount = 60;
        mVerifyTime.setClickable(false);
        removeCallbacks(mVerifyTimeTick);
        post(mVerifyTimeTick = new Runnable() {
            @Override
            public void run() {
                mVerifyTime.setText(String.format(getResources().getString(R.string.verify_time_text), mVerifyTimeCount));
                mVerifyTimeCount--;
                // A send failure sets the count to 0, so the next tick drops it to -1 and ends the
                // countdown here, at most a second later. The count is reset to 60 for the next
                // run.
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

    /**
     * 校验是否需要输入支付密码
     */
    private void needPayPassword() {
        // 是否绑定手机号
        if (TextUtils.isEmpty(user.getPhone())) {
            // With no phone bound, this opens phone binding under request code 200.
            // onActivityResult reloads the user, so the next confirm sees the new phone.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAccountUpgrade", true);
            startActivityForResult(bundle, BindPhoneInputPhoneActivity.class, 200);
            return;
        }

        // TextUtils.equals allows a null flag; anything other than "1" counts as not set. The
        // login password is required before the payment password.
        if (!TextUtils.equals(user.getPwdFlag(), "1")) {
            mDlgHeadView.setTitle(getResources().getString(R.string.safe_setting));
            mPayLayout.setVisibility(View.GONE);
            accountlayout.setVisibility(View.VISIBLE);
            pwdinputlayout.setVisibility(View.GONE);
            // Text password input; while the flag is 0, the eye button toggles this input type.
            pwdfirst.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdsecond.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mVerifyCode.requestFocus();
            // A code is requested as soon as the form opens, and its onStart starts the resend
            // countdown.
            requestSendSafeCode(getContext());

            settingPasswordFlg = 0;

            return;
        } else if (!TextUtils.equals(user.getPayPwdFlag(), "1")) {
            mPayLayout.setVisibility(View.GONE);
            accountlayout.setVisibility(View.VISIBLE);
            pwdinputlayout.setVisibility(View.GONE);
            mDlgHeadView.setTitle(getResources().getString(
                    R.string.pay_setting));
            tinfo.setText(getResources().getString(R.string.pay_message));
            pwdfirst.setHint(getResources().getString(R.string.set_pay_passowrd));
            pwdfirst.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwdfirst.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码
            // A true tag marks the text as hidden for the eye button, and it must be set before
            // the flag becomes 1.
            pwdfirst.setTag(true);
            pwdsecond.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwdsecond.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());// 隐藏密码

            mVerifyCode.requestFocus();
            requestSendPayCode(getContext());
            settingPasswordFlg = 1;
            return;
        } else {
            // With phone and both passwords set, the user goes straight to payment-password entry.
            mDlgHeadView.setTitle(getResources().getString(R.string.pay_center));
            mPayLayout.setVisibility(View.GONE);
            accountlayout.setVisibility(View.GONE);
            pwdinputlayout.setVisibility(View.VISIBLE);
            pwdview.requestFocus();
            return;
        }
    }

    /**
     * 使用平台币余额支付
     *
     * @param context
     * @param isPassword 是否为用支付密码的方式支付
     */
    private void requestConsumeDepositEcurrency(final Context context, final boolean isPassword) {
        // Charges the order's price to the deposit currency and reports the outcome to the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("notifyUrl", mPayInfo.getCallBackUrl());
        params.put("productOrderId", mPayInfo.getProductOrderId());
        params.put("productCode", "yilewan");
        // Falls back to "0" when the account type has not arrived or has no status.
        params.put("userType", (mUserType != null && !TextUtils.isEmpty(mUserType.getStatus())) ? mUserType.getStatus() : "0");
        params.put("passport", user.getPassport());
        params.put("uid", user.getUid());
        params.put("itemType", "DEPOSIT_ECURRENCY");
        params.put("itemUseType", "CONSUME");
        params.put("itemNum", mPayInfo.getProductPrices());
        // The password goes only on the password path, encrypted with the app secret like the
        // other password fields.
        if (isPassword) {
            params.put("payPassword", STAESSecurity.encrypt(SharePreferenceManager.getInstance(
                    context).getAppSecret(), pwdview.getText().toString()));
        }
        params.put("app_key", SharePreferenceManager
                .getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("ext", mPayInfo.getExt());
        // The sign is computed from the map as filled so far, so every other parameter must be put
        // before this line.
        params.put("sign", UserCenterApiUtil.buildSign(params,
                SharePreferenceManager.getInstance(context).getAppSecret()));

        // All parameters travel in the query string, and the POST body is null.
        String url = "https://ga-api.pay-platform.example/mobile/BillingItemPay/handle?"
                + UserCenterApiUtil.CreateUrlString(params);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<BillPayResult>>(
                new TypeToken<ResponseItem<BillPayResult>>() {
                }.getType(), context, false) {

            @Override
            public void onStart() {
                // The password path leaves the entry panel for the summary panel so that the
                // spinner can be seen.
                if (isPassword) {
                    mPayLayout.setVisibility(View.VISIBLE);
                    accountlayout.setVisibility(View.GONE);
                    pwdinputlayout.setVisibility(View.GONE);
                    mNormal.setVisibility(View.GONE);
                    mProcess.setVisibility(View.VISIBLE);
                } else {
                    mNormal.setVisibility(View.GONE);
                    mProcess.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Afterwards the password path returns to an empty entry panel, so a retry needs
                // the password typed again.
                if (isPassword) {
                    mPayLayout.setVisibility(View.GONE);
                    accountlayout.setVisibility(View.GONE);
                    pwdinputlayout.setVisibility(View.VISIBLE);
                    mNormal.setVisibility(View.GONE);
                    mProcess.setVisibility(View.GONE);
                    pwdview.setText("");
                } else {
                    mNormal.setVisibility(View.VISIBLE);
                    mProcess.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onSuccessResponse(ResponseItem<BillPayResult> responseItem) {
                // Result code 100 carries result_code 200 and the server message back to the
                // caller. onActivityResult forwards the same code when the pay ways (request 201)
                // return it.
                if (responseItem.isSuccess()) {
                    STDLIntent intent = new STDLIntent();
                    intent.putExtra("result_code", 200);
                    intent.putExtra("result_value", responseItem.getInfo());
                    setResult(100, intent);
                    finish();
                    showToast(responseItem.getInfo());
                    if (isPassword) {
                        Logger.i("1111111111111:" + mPayInfo.getBalanceNum() + "," + mPayInfo.getProductPrices());
                        // Success tracking passes 2 as the first argument, where failure passes 3.
                        // The second argument is 4 on the password path and 3 otherwise. The
                        // deposit order ID is used when the response has data, else "".
                        Tracker.trackPayEvent(context, 2, 4, 5, mPayInfo.getProductOrderId(), responseItem.getData() == null ? "" : responseItem.getData().getDepositOrderId());
                    } else {
                        Logger.i("2222222222:" + mPayInfo.getBalanceNum() + "," + mPayInfo.getProductPrices());
                        Tracker.trackPayEvent(context, 2, 3, 5, mPayInfo.getProductOrderId(), responseItem.getData() == null ? "" : responseItem.getData().getDepositOrderId());
                    }
                } else {
                    // The password path ends on the entry panel, where mWarn is not shown, so its
                    // errors go to a toast.
                    if (isPassword) {
                        showToast(responseItem.getInfo());
                    } else {
                        mWarn.setVisibility(View.VISIBLE);
                        mWarn.setText(responseItem.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable error) {
                if (isPassword) {
                    showToast(getResources().getString(R.string.pay_fail_message));
                } else {
                    mWarn.setVisibility(View.VISIBLE);
                    mWarn.setText(getResources().getString(R.string.pay_fail_message));
                }
                if (isPassword) {
                    Logger.i("XXXXXX3333333333333:" + mPayInfo.getBalanceNum() + "," + mPayInfo.getProductPrices());
                    // On failure the tracked order ID comes from mPayInfo, because no response
                    // data exists.
                    Tracker.trackPayEvent(context, 3, 4, 5, mPayInfo.getProductOrderId(), mPayInfo.getStntOrderId());
                } else {
                    Logger.i("XXXXXX44444444444444:" + mPayInfo.getBalanceNum() + "," + mPayInfo.getProductPrices());
                    Tracker.trackPayEvent(context, 3, 3, 5, mPayInfo.getProductOrderId(), mPayInfo.getStntOrderId());
                }
            }

        });
    }

    /**
     * 发送安全码
     */
    private void requestSendSafeCode(final Context context) {
        // Requests a code to the user's phone for the login-password form, identified by passport
        // and phone.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", user.getPassport());
        params.put("phone", user.getPhone());
        params.put("app_key", SharePreferenceManager
                .getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("sign", UserCenterApiUtil.buildSign(params,
                SharePreferenceManager.getInstance(context).getAppSecret()));
        String url = "https://ga-api.pay-platform.example/mobile/UserCenter/sendcodepwd?"
                + UserCenterApiUtil.CreateUrlString(params);

        SDKResHttp.post(
                url,
                null,
                new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
                        new TypeToken<ResultItem<ResponseItemNoData>>() {
                        }.getType(), context, false) {
                    @Override
                    public void onStart() {
                        // The countdown starts when the request starts, before any reply, so the
                        // resend button is locked while it is in flight.
                        initVerifyTime();
                    }

                    @Override
                    protected void onSuccessResponse(
                            ResultItem<ResponseItemNoData> responseItem) {
                        if (responseItem.getResult().isSuccess()) {
                            showToast(getResources().getString(
                                    R.string.send_code_success));
                        } else {
                            showToast(getResources().getString(
                                    R.string.send_code_fail));
                            // Zeroing the count makes the next tick end the countdown and enable
                            // resending.
                            mVerifyTimeCount = 0;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable error) {
                        mVerifyTimeCount = 0;
                    }
                });
    }

    /**
     * 发送支付密码验证码
     */
    private void requestSendPayCode(final Context context) {
        // Requests a code for the payment-password form, identified only by uid.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", user.getUid());
        params.put("app_key", SharePreferenceManager
                .getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("sign", UserCenterApiUtil.buildSign(params,
                SharePreferenceManager.getInstance(context).getAppSecret()));
        String url = "https://ga-api.pay-platform.example/mobile/UserCenter/sendcodeupdate?" + UserCenterApiUtil.CreateUrlString(params);
        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
                new TypeToken<ResultItem<ResponseItemNoData>>() {
                }.getType(), context, false) {
            @Override
            public void onStart() {
                initVerifyTime();
            }

            @Override
            protected void onSuccessResponse(
                    ResultItem<ResponseItemNoData> responseItem) {
                if (responseItem.getResult().isSuccess()) {
                    showToast(getResources().getString(
                            R.string.send_code_success));
                } else {
                    showToast(getResources().getString(
                            R.string.send_code_fail));
                    mVerifyTimeCount = 0;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable error) {
                mVerifyTimeCount = 0;
            }
        });
    }

    /**
     * 重设登录密码
     *
     * @param context
     */
    private void requestSetSafePassword(final Context context) {
        // Sets the login password from pwdfirst, encrypted with the app secret, together with the
        // typed verification code.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", user.getPassport());
        params.put("password", STAESSecurity.encrypt(SharePreferenceManager.getInstance(
                context).getAppSecret(), pwdfirst.getText().toString()));
        params.put("code", mVerifyCode.getText().toString());
        params.put("type", "2");
        params.put("app_key", SharePreferenceManager
                .getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("sign", UserCenterApiUtil.buildSign(params,
                SharePreferenceManager.getInstance(context).getAppSecret()));
        String url = "https://ga-api.pay-platform.example/mobile/UserCenter/resetpassword?"
                + UserCenterApiUtil.CreateUrlString(params);
        SDKResHttp.post(
                url,
                null,
                new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
                        new TypeToken<ResultItem<ResponseItemNoData>>() {
                        }.getType(), context, false) {
                    @Override
                    public void onStart() {
                        // The form is hidden behind a spinner while the request runs and restored
                        // in onFinish.
                        settingPasswordLayout.setVisibility(View.GONE);
                        setingPassowrdProcess.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        settingPasswordLayout.setVisibility(View.VISIBLE);
                        setingPassowrdProcess.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccessResponse(
                            ResultItem<ResponseItemNoData> responseItem) {
                        if (responseItem.getResult().isSuccess()) {
                            // The saved flag makes needPayPassword skip this step next time. The
                            // form then switches to payment-password mode in place, clears its
                            // fields and requests a payment code.
                            user.setPwdFlag(String.valueOf(1));
                            setUser(user);
                            settingPasswordLayout.setVisibility(View.VISIBLE);
                            setingPassowrdProcess.setVisibility(View.GONE);
                            mDlgHeadView.setTitle(getResources().getString(
                                    R.string.pay_setting));
                            tinfo.setText(getResources().getString(
                                    R.string.pay_message));
                            pwdfirst.setHint(getResources().getString(
                                    R.string.set_pay_passowrd));
                            pwdfirst.setInputType(InputType.TYPE_CLASS_NUMBER);
                            pwdfirst.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());// 隐藏密码
                            // Set before the flag becomes 1, as the eye button in payment-password
                            // mode unboxes this tag.
                            pwdfirst.setTag(true);
                            pwdsecond.setInputType(InputType.TYPE_CLASS_NUMBER);
                            pwdsecond
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());// 隐藏密码

                            pwdfirst.setText("");
                            pwdsecond.setText("");
                            mVerifyCode.setText("");
                            mVerifyCode.requestFocus();
                            requestSendPayCode(getContext());
                            settingPasswordFlg = 1;
                        } else {
                            // On a rejected reset the server message is shown and all three fields
                            // are cleared for a fresh try.
                            showToast(responseItem.getResult().getInfo());
                            pwdfirst.setText("");
                            pwdsecond.setText("");
                            mVerifyCode.setText("");
                            mVerifyCode.requestFocus();
                        }
                    }
                });
    }

    /**
     * 设置支付密码
     *
     * @param context
     */
    private void requestSetPayPassword(final Context context) {
        // Sets the numeric payment password, encrypted with the app secret, using the typed
        // verification code.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", user.getPassport());
        params.put("phone", user.getPhone());
        params.put("code", mVerifyCode.getText().toString());
        params.put("payPassword", STAESSecurity.encrypt(
                SharePreferenceManager.getInstance(context).getAppSecret(),
                pwdfirst.getText().toString()));
        params.put("app_key", SharePreferenceManager
                .getInstance(context).getAppKey());
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("sign", UserCenterApiUtil.buildSign(params,
                SharePreferenceManager.getInstance(context).getAppSecret()));
        String url = "https://ga-api.pay-platform.example/mobile/UserCenter/setpaypwd?"
                + UserCenterApiUtil.CreateUrlString(params);
        SDKResHttp.post(
                url, null,
                new MyHttpResponseHandler<ResultItem<ResponseItemNoData>>(
                        new TypeToken<ResultItem<ResponseItemNoData>>() {
                        }.getType(), context, false) {
                    @Override
                    public void onStart() {
                        settingPasswordLayout.setVisibility(View.GONE);
                        setingPassowrdProcess.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        settingPasswordLayout.setVisibility(View.VISIBLE);
                        setingPassowrdProcess.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccessResponse(
                            ResultItem<ResponseItemNoData> responseItem) {
                        if (responseItem.getResult().isSuccess()) {
                            // On success the user goes straight to payment-password entry, and
                            // payPwdFlag "1" is saved so setup is skipped from then on.
                            mDlgHeadView.setTitle(getResources().getString(R.string.pay_center));
                            mPayLayout.setVisibility(View.GONE);
                            accountlayout.setVisibility(View.GONE);
                            pwdinputlayout.setVisibility(View.VISIBLE);
                            pwdview.requestFocus();
                            user.setPayPwdFlag(String.valueOf(1));
                            setUser(user);
                        } else {
                            // A rejected request shows the server message and clears the form,
                            // keeping settingPasswordFlg at 1.
                            showToast(responseItem.getResult().getInfo());
                            pwdfirst.setText("");
                            pwdsecond.setText("");
                            mVerifyCode.setText("");
                            mVerifyCode.requestFocus();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from phone binding (200) and the pay ways (201) both arrive here.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("STPayDlgView onActivityResult() " + resultCode);
        // 100 is the success code this view itself returns. When the pay ways (201) report it, the
        // payment is complete and this view closes with the same data.
        if (100 == resultCode && requestCode == 201) {
            setResult(100, data);
            finish();
        }
        // The user is reloaded after any result, so changes made in the child screen, such as a
        // newly bound phone, take effect.
        user = getUser();
    }

    /**
     * Fetches the account type for the uid behind a progress indicator that onFinish dismisses.
     */
    private void getUserType() {
        showProgres();
        SDKResHttp.currentAccountType(DeviceConfig.context,user.getUid(),"",
                new MyHttpResponseHandler<ResultItem<ResponseItem<UserType>>>(new TypeToken<ResultItem<ResponseItem<UserType>>>() {
                }.getType(), DeviceConfig.context, false) {
            @Override
            protected void onSuccessResponse(ResultItem<ResponseItem<UserType>> responseItem) {
                try {
                    // Each level is checked for null; a failed or unsuccessful reply leaves
                    // mUserType null, and requestConsumeDepositEcurrency then sends "0".
                    if (null != responseItem && null != responseItem.getResult() && responseItem.getResult().isSuccess()) {
                        mUserType = responseItem.getResult().getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

        }) ;

    }
}
