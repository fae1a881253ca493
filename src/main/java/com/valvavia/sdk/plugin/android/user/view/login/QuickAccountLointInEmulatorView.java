/*
 * Fetches or registers a quick account keyed by a device identifier, shows it in read-only fields,
 * lets the user send an SMS to a phone number for that account, and ends the screen with a result
 * code. getAccount runs once from init; its response fills mUser, which sendSms and inToGame both
 * depend on. A 60-second countdown shares mTimer, isEndTimer and mHandler. startTimer posts a
 * one-second runnable, that runnable sends mTimer as a message, and the handler updates the label
 * and calls startTimer again until the count reaches zero. sendSms only acts while the label reads
 * the send string, so taps during the countdown are ignored.
 */
package com.valvavia.sdk.plugin.android.user.view.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.ChannelUtil;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.user.activity.login.QuickAccountuserNamePwLoginActivity;
import com.valvavia.sdk.plugin.android.user.model.LoginResult;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.yilewan.R;

import org.apache.http.Header;

public class QuickAccountLointInEmulatorView extends BaseLoginView implements View.OnClickListener {
    private final String TAG = "QuickAccountLointInEmulatorView";
    private EditText mAccountEt;

    private EditText mPwEt;
    private TextView mLoginTv;


    private TextView loginTipTv;

    private EditText phoneEt;
    private TextView timmerTipeView;
    /**
     * Runs on the thread that created the view; each message's what is the remaining seconds.
     */
    private Handler mHandler;
    private boolean isTimerDoing = false;
    /**
     * Reset to 60 whenever an SMS request starts; decremented once per tick.
     */
    private int mTimer = 60;
    /**
     * Set by onDestroy so that no further ticks are posted.
     */
    private boolean isEndTimer = false;
    /**
     * Filled by a successful or "415" register response; null until then.
     */
    private User mUser;

    public QuickAccountLointInEmulatorView(Context context) {
        super(context);
    }

    public QuickAccountLointInEmulatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAccountLointInEmulatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_quick_staccount_login_in_emulator, this);

        loginTipTv = findViewById(R.id.tip_login);

        mAccountEt = findViewById(R.id.phone_input_edittext);
        mAccountEt.setEnabled(false);

        mPwEt = findViewById(R.id.pw_input_edittext);
        mPwEt.setEnabled(false);

        mLoginTv = findViewById(R.id.login);

        mLoginTv.setOnClickListener(this);

        timmerTipeView = findViewById(R.id.timer_tip_code);
        timmerTipeView.setOnClickListener(this);

        phoneEt = findViewById(R.id.phone_input_value);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Logger.t(TAG).i("倒计时handler");
                if (null != msg) {


                    Logger.t(TAG).i("倒计时msg:" + msg.what);


                    // A what of 0 ends the countdown and restores the send label, which re-enables
                    // sendSms. Example: after 60 ticks mTimer goes 60→0 and this branch runs.
                    if (msg.what == 0) {
                        isTimerDoing = false;
                        timmerTipeView.setText(getResources().getString(R.string.send));
                    } else if (msg.what > 0) {
                        timmerTipeView.setText(msg.what + "");
                        startTimer();
                    }


                }
            }
        };

        getHeadView().setContenView(this);
        getAccount();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                inToGame();

                break;
            case R.id.timer_tip_code:
                sendSms();
                break;

        }
    }

    public void startTimer() {
        Logger.t(TAG).i("startTimer111:" + mTimer);
        // A non-positive count stops the chain, so nothing is posted after 0.
        if (mTimer > 0) {
            Logger.t(TAG).i("startTimer222");
            if (!isEndTimer) {
                Logger.t(TAG).i("startTimer222");
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The decrement happens inside the delayed runnable, so the first tick
                            // after a reset sends 59, not 60.
                            mTimer--;
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(mTimer);

                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A runnable already posted still runs once and sends its message, but the handler's
        // startTimer call then posts nothing more.
        isEndTimer = true;
    }

    private void sendSms() {
        if (mUser == null) {
            return;
        }

        String timmerText = timmerTipeView.getText().toString();

        // The label equals the send string only when no countdown is running, so this check blocks
        // repeat requests during the 60 seconds.
        if (!TextUtils.isEmpty(timmerText) && timmerText.equals(getResources().getString(R.string.send))) {
            String phoneNo = phoneEt.getText().toString();
            // Only non-empty numbers of exactly 11 characters pass; any other length gets a toast
            // and no request.
            if (TextUtils.isEmpty(phoneNo) || phoneNo.length() != 11) {
                showToast("请输入合法的手机号");
                return;
            }
            String channelId = ChannelUtil.getChannel(getAppContext());

            // An empty channel from ChannelUtil falls back to "default".
            if (TextUtils.isEmpty(channelId)) {
                channelId = "default";
            }


            // Sends the stored account's passport, password and uid with the phone and channel.
            SDKResHttp.accountSend(getContext(), mUser.getPassport(),
                    mUser.getPassword(), mUser.getUid(),
                    phoneNo,
                    channelId,
                    new MyHttpResponseHandler<ResultItem<ResponseItem>>(new TypeToken<ResultItem<ResponseItem>>() {
                    }
                            .getType(),
                            getContext(), false) {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The countdown starts when the request starts, not when it succeeds,
                            // so a failed send still locks the button for 60 seconds.
                            mTimer = 60;
                            startTimer();
                        }



                        @Override
                        protected void onSuccessResponse(ResultItem<ResponseItem> resultItem) {
                            Logger.t(TAG).i("请求发送短信:%s", resultItem.getResult().getData());
                            if (null != resultItem) {
                                boolean success = resultItem.getResult().isSuccess();
                                if (success) {
                                    // Success shows a fixed toast; otherwise the server's info
                                    // text is shown.
                                    showToast("短信发送成功，请稍后查看");
                                } else {
                                    showToast(resultItem.getResult().getInfo());
                                }
                            }
                        }


                    });
        }
    }


    private void inToGame() {

        // With an account, LoginResult.code becomes 200 and result 100; without one, code 104 and
        // result 200. Both branches finish the screen.
        if (mUser != null) {
            LoginResult.code = 200;
            setResult(100);
            finish();
        } else {
            LoginResult.code = 104;
            setResult(200);
            finish();
        }


    }

    private void data2Ui(User user) {
        // Null leaves both fields as they were.
        if (user != null) {
            mAccountEt.setText(user.getPassport());
            mPwEt.setText(user.getPassword());
        }
    }

    /**
     * 得到用户名 密码
     */
    private void getAccount() {


        final String unionKey;

        // Read before the emulator check, so it is fetched on every call.
        String deviceId = DeviceUtil.getReyunDeviceId(getContext());

        // On an emulator the key is the pseudo id. On a device it is the IMEI (else the Android id,
        // else the pseudo id), which is read in both cases.
        unionKey = (DeviceUtil.isEmulator() ?
                DeviceUtil.getUniquePsuedoID(getContext())
                : deviceId);

        SDKResHttp.realQuickRegister(getContext(), unionKey, new MyHttpResponseHandler<ResultItem<ResponseItem<User>>>(
                new TypeToken<ResultItem<ResponseItem<User>>>() {
                }.getType(), getContext(), true) {
            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            protected void onSuccessResponse(ResultItem<ResponseItem<User>> resultItem) {
                if (resultItem != null) {
                    // On success the returned user is stored here and through setUser, an account
                    // event is tracked, and both fields are filled.
                    if (resultItem.getResult().isSuccess()) {
                        mUser = resultItem.getResult().getData();
                        setUser(mUser);
                        Tracker.trackAccountEvent(getAppContext(),
                                10, 2, 1, 2);

                        data2Ui(mUser);

                        // The catch covers a response whose data is null, since getPassport would
                        // then throw.
                        try {

                            Logger.t(TAG).i("正式版快速注册账号：%s", mUser.getPassport());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (resultItem.getResult().getStatus().equals("415")) {
                        try {
                            mUser = resultItem.getResult().getData();
                            setUser(mUser);
                            startActivityForResult(QuickAccountuserNamePwLoginActivity.class, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Any other status only shows the server's info text; mUser stays as it
                        // was.
                        showToast(resultItem.getResult().getInfo());

                    }
                }

            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                // A transport failure tracks the same event with 2 in place of the success call's
                // 1.
                Tracker.trackAccountEvent(getAppContext(),
                        10, 2, 2, 2);
            }
        });

    }

    @Override
    public void onBack() {
        // The result code is set before the base class handles back, so the caller sees 110.
        setResult(110);
        super.onBack();
    }
}
