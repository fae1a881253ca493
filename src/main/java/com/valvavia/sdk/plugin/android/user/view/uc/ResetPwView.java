/*
 * Implements a password-reset screen that collects an SMS code and a new password entered twice,
 * then hands a User to ResetPwAuthCodePresenterImpl. init binds the views, wires the eye buttons
 * that mask or unmask each password field, and builds a Handler that drives the resend countdown.
 * getAuthCode requests a code and starts the countdown; after that, startTimer and handleMessage
 * call each other once per second until the count reaches zero. The phone number is read from the
 * hosting Activity's intent under getIntentExtrasKey(), so the view's context must be an Activity.
 */
package com.valvavia.sdk.plugin.android.user.view.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.presenter.ResetPwAuthCodePresenterImpl;
import com.valvavia.sdk.plugin.yilewan.R;

public class ResetPwView extends BaseView implements View.OnClickListener {

    private final String TAG = "ResetPwView";
    private TextView loginTv;
    private TextView tipTv;
    /**
     * Target of showTip; it stays in its layout state until the first non-empty tip makes it
     * visible.
     */
    private TextView warningTipTv;
    /**
     * Serves as both the resend control and the countdown display: it shows the seconds left while
     * a countdown runs, and onClick acts on a tap only when its text equals the resend label.
     */
    private TextView authCodeTip;
    /**
     * Tapping this button does not clear the field: onClick routes it to pwVisible, which toggles
     * masking of pwEt, and its visibility follows whether pwEt has text and focus.
     */
    private ImageView cleanPwBtn;
    /**
     * Works like cleanPwBtn, but for the confirmation field surePwEt.
     */
    private ImageView cleanSurePwBtn;


    private TextView cancleTv;
    // 验证码
    private EditText authCodeEt;
    private EditText pwEt;
    private EditText surePwEt;

    /**
     * 启动60倒计时的handler
     */
    private Handler mHandler;
    /**
     * 启动60倒计时
     */
    private int mTimer = 60;
    /**
     * 是否退出倒计时
     */
    private boolean isEndTimer = false;
    /**
     * 需要重置密码的手机号
     */
    private String phone = null;
    /**
     * 是否正在进行计时
     */
    private boolean isTimerDoing = false;


    public ResetPwView(Context context) {
        super(context);
    }

    public ResetPwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResetPwView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(final LayoutInflater inflater) {
        // The layout must be inflated into this view before any findViewById below, otherwise each
        // lookup returns null.
        inflater.inflate(R.layout.view_reset_pw, this);
        setTitle("密码重置");
        // resetPw and getAuthCode cast mPresenter back to ResetPwAuthCodePresenterImpl, so it must
        // keep this type.
        mPresenter = new ResetPwAuthCodePresenterImpl(this);
        loginTv = findViewById(R.id.login);
        loginTv.setOnClickListener(this);

        tipTv = findViewById(R.id.tip);
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(getResources().getString(R.string.reset_pw_tip));
        warningTipTv = findViewById(R.id.tip_warm);

        authCodeTip = findViewById(R.id.tip_code);
        authCodeTip.setVisibility(View.VISIBLE);
        authCodeTip.setOnClickListener(this);

        cleanPwBtn = findViewById(R.id.pw_clear_btn);
        cleanPwBtn.setOnClickListener(this);
        cleanSurePwBtn = findViewById(R.id.sure_pw_clear_btn);
        cleanSurePwBtn.setOnClickListener(this);

        // The SMS code is typed into the layout's phone_input_edittext field.
        authCodeEt = findViewById(R.id.phone_input_edittext);

        cancleTv = findViewById(R.id.cancle);
        cancleTv.setOnClickListener(this);

        pwEt = findViewById(R.id.pw_input_edittext);

        /**
         * 输入密码有变化时，显示/隐藏清空密码按钮
         */
        pwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanPwBtn.setVisibility(View.VISIBLE);
                } else {
                    cleanPwBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 密码由获取焦点时，根据内容显示/隐藏清空密码按钮
         */
        pwEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (pwEt.getText().length() > 0) {
                        cleanPwBtn.setVisibility(View.VISIBLE);
                    } else {
                        cleanPwBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Losing focus hides the button even when the field still has text, so the
                    // button shows only on the field being edited.
                    cleanPwBtn.setVisibility(View.GONE);
                }

            }
        });

        surePwEt = findViewById(R.id.sure_pw_input_edittext);

        /**
         * 输入密码有变化时，显示/隐藏清空密码按钮
         */
        surePwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    cleanSurePwBtn.setVisibility(View.VISIBLE);
                } else {
                    cleanSurePwBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /**
         * 密码由获取焦点时，根据内容显示/隐藏清空密码按钮
         */
        surePwEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (surePwEt.getText().length() > 0) {
                        cleanSurePwBtn.setVisibility(View.VISIBLE);
                    } else {
                        cleanSurePwBtn.setVisibility(View.GONE);
                    }
                } else {
                    cleanSurePwBtn.setVisibility(View.GONE);
                }

            }
        });
        /**
         * 每隔1000毫秒更新倒计时更新ui
         */
        mHandler = new Handler() {
            // The no-argument Handler binds to the Looper of the thread that ran init, so these UI
            // updates happen on that thread. The what field holds the seconds left: with 60 set,
            // the first posted runnable sends 59 after one second, which is shown and schedules
            // the next tick; when 0 arrives the resend label returns and the countdown is marked
            // finished.
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    Logger.t(TAG).i("开始倒计时:msg.whar:" + msg.what);
                    if (msg.what == 0) {
                        isTimerDoing = false;
                        authCodeTip.setText(getContext().getResources().getString(R.string.re_get));
                    } else if (msg.what > 0) {
                        authCodeTip.setText(msg.what + "");
                        // Re-arming here chains the ticks: each positive message schedules at most
                        // one more delayed decrement.
                        startTimer();
                    }
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_code:
                String tip = authCodeTip.getText().toString();
                // While the label shows digits, taps are ignored. The label is blanked before the
                // request so it stays empty until the first tick writes a number.
                if (!TextUtils.isEmpty(tip) && "重新获取".equals(tip)) {
                    authCodeTip.setText("");
                    getAuthCode();
                }
                break;
            case R.id.clear_btn:
                authCodeEt.setText("");
                break;
            case R.id.pw_clear_btn:
                // Toggles masking of the password field instead of clearing it.
                pwVisible(pwEt, cleanPwBtn);
                break;
            case R.id.login:
                resetPw();
                break;
            case R.id.sure_pw_clear_btn:
                pwVisible(surePwEt, cleanSurePwBtn);
                break;
            case R.id.cancle:
                finish();
                break;
        }
    }


    /**
     * 控制密码显示/隐藏
     *
     * @param edittext
     * @param imageView
     */
    private void pwVisible(EditText edittext, ImageView imageView) {
        boolean isVisible;
        // The field's view tag stores its visibility state, and a missing tag counts as visible.
        // So the first tap goes null → true → toggled to false, which applies the password
        // transformation and icon_eye. The next tap reads false, flips it to true and shows plain
        // text with icon_eye_light.
        Object tag = edittext.getTag();
        if (null == tag) {
            isVisible = true;
        } else {
            isVisible = (Boolean) tag;
        }
        isVisible = !isVisible;

        edittext.setTag(isVisible);

        if (isVisible) {
            edittext.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            imageView.setImageResource(R.drawable.icon_eye_light);
        } else {
            edittext.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            imageView.setImageResource(R.drawable.icon_eye);
        }
    }

    /**
     * Checks run in this order: code, password, confirmation, then equality. The first failing
     * check shows its tip and stops, and only when all pass is the User built and sent with
     * onNextClick.
     */
    private void resetPw() {
        String authCode = authCodeEt.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showTip("请输入验证码");
            return;
        }

        String finalPw = pwEt.getText().toString();
        if (TextUtils.isEmpty(finalPw)) {
            showTip(getResources().getString(R.string.tip_input_pwd));
            return;
        }

        String surepw = surePwEt.getText().toString();
        if (TextUtils.isEmpty(surepw)) {
            showTip(getResources().getString(R.string.toast_input_pw_agin));
            return;
        }

        // The comparison is exact, so any difference in characters, including spaces, counts as a
        // mismatch.
        if (!finalPw.equals(surepw)) {
            showTip(getResources().getString(R.string.toast_diff_pw));
            return;
        }

        // phone is normally already set by getAuthCode; otherwise it is read here from the intent,
        // and the cast throws ClassCastException if the context is not an Activity. If the extra
        // is absent, getStringExtra returns null and phone goes on as null.
        if (TextUtils.isEmpty(phone)) {
            Intent data = ((Activity) getContext()).getIntent();
            if (data != null) {
                phone = data.getStringExtra(getIntentExtrasKey());
            }
        }

        User user = new User();
        user.setSmsCode(authCode);
        user.setPassword(surepw);
        user.setPhone(phone);
        // The stored user's passport is carried over only when it is non-empty; otherwise the new
        // User's passport is left unset.
        User oldUser = getUser();
        if (oldUser != null) {
            String passport = oldUser.getPassport();
            if (!TextUtils.isEmpty(passport)) {
                user.setPassport(oldUser.getPassport());
            }
        }
        Logger.t(TAG).i(String.format("resetPw存储的用户信息%s:", user));

        ((ResetPwAuthCodePresenterImpl) mPresenter).onNextClick(user);
    }


    /**
     * Re-reads the phone from the intent on every call, overwriting any earlier value. An empty
     * phone returns before any request or countdown, while a null intent still sends a User with
     * no phone.
     */
    public void getAuthCode() {
        Logger.t(TAG).i("getAuthCoder:");
        Intent data = ((Activity) getContext()).getIntent();
        User user = new User();
        if (data != null) {
            phone = data.getStringExtra(getIntentExtrasKey());
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            user.setPhone(phone);
        }
        Logger.t(TAG).i(String.format("getAuthCode存储的用户信息%s:", user));
        ((ResetPwAuthCodePresenterImpl) mPresenter).getAuthCode(user);
        Logger.t(TAG).i("getAuthCoder:isTimerDoing:" + isTimerDoing);
        // The request goes out on every call, but the countdown restarts from 60 only when none is
        // running, so a repeat call mid-countdown neither resets nor doubles the ticks.
        if (!isTimerDoing) {
            mTimer = 60;
            startTimer();
            isTimerDoing = true;
        }
    }

    /**
     * 开始60倒计时
     */
    public void startTimer() {
        Logger.t(TAG).i("开始倒计时");
        // Posts one delayed decrement only while time is left, onBack has not ended the countdown,
        // and the handler exists. The runnable sends the new value as the message's what; for
        // example, 1 becomes 0 and delivers what 0, which ends the cycle in handleMessage.
        if (mTimer > 0) {
            Logger.t(TAG).i("开始倒计时:mTimer:"+mTimer);
            if (!isEndTimer) {
                Logger.t(TAG).i("开始倒计时:isEndTimer:"+isEndTimer);
                if(mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTimer--;
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(mTimer);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void showTip(String msg) {
        // Empty or null messages are ignored and leave any earlier warning in place.
        if (!TextUtils.isEmpty(msg)) {
            warningTipTv.setText(msg);
            warningTipTv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onBack() {
        super.onBack();
        // After this, startTimer posts nothing. A tick already posted still fires, but its
        // handleMessage call to startTimer returns without scheduling another.
        isEndTimer = true;
        isTimerDoing = false;
    }
}
