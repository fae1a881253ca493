/*
 * Runs an in-app checkout screen that either pays for a product (pay type 1, shown in mainlayout)
 * or recharges the user's balance (pay type 2, shown in rechargelayout), using Alipay, WeChat, a
 * game point card or a phone card. initData reads PayInfo from the Bundle and binds the
 * method-select icons for the active mode, and every tap then goes through onClick, whose stored
 * paytype picks the request path. Alipay and WeChat call a payment API for an order and then hand
 * off to the vendor SDK, except on an emulator, where a gateway QR code is drawn and polled every
 * 3 seconds by a Timer. Card payments move through two sub-steps (card type and amount, then
 * number and password); for a product, a successful card deposit is followed by a delayed consume
 * request. Each success path that closes the screen calls setResult(100, ...) with result_code 200
 * before finish(), and most outcomes are reported through Tracker.trackPayEvent.
 */
package com.valvavia.sdk.plugin.android.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.valvavia.dl.dynamicload.internal.STDLIntent;
import com.valvavia.sdk.plugin.android.base.common.ResponseItem;
import com.valvavia.sdk.plugin.android.base.common.ResultItem;
import com.valvavia.sdk.plugin.android.base.manager.PluginManager;
import com.valvavia.sdk.plugin.android.base.manager.SharePreferenceManager;
import com.valvavia.sdk.plugin.android.base.track.Tracker;
import com.valvavia.sdk.plugin.android.base.util.PluginUtil;
import com.valvavia.sdk.plugin.android.base.util.Rsa;
import com.valvavia.sdk.plugin.android.base.util.STAESSecurity;
import com.valvavia.sdk.plugin.android.base.util.UserCenterApiUtil;
import com.valvavia.sdk.plugin.android.base.util.device.DeviceUtil;
import com.valvavia.sdk.plugin.android.base.widget.BaseView;
import com.valvavia.sdk.plugin.android.base.widget.progress.STProgressDialog;
import com.valvavia.sdk.plugin.android.base.widget.toast.STToast;
import com.valvavia.sdk.plugin.android.http.MyHttpResponseHandler;
import com.valvavia.sdk.plugin.android.http.SDKResHttp;
import com.valvavia.sdk.plugin.android.logger.Logger;
import com.valvavia.sdk.plugin.android.pay.adapter.CardTypeAdapter;
import com.valvavia.sdk.plugin.android.pay.model.AliPayBean;
import com.valvavia.sdk.plugin.android.pay.model.BillPayResult;
import com.valvavia.sdk.plugin.android.pay.model.CardType;
import com.valvavia.sdk.plugin.android.pay.model.GateWayPayBean;
import com.valvavia.sdk.plugin.android.pay.model.PayInfo;
import com.valvavia.sdk.plugin.android.pay.model.PayResult;
import com.valvavia.sdk.plugin.android.pay.model.WeiXinResponseOrder;
import com.valvavia.sdk.plugin.android.pay.util.PayUtil;
import com.valvavia.sdk.plugin.android.user.model.ThirdAuthInfo;
import com.valvavia.sdk.plugin.android.user.model.User;
import com.valvavia.sdk.plugin.android.user.model.UserType;
import com.valvavia.sdk.plugin.yilewan.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.DeviceConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Moves between screens only by toggling the visibility of sibling layouts inside one inflated
 * view, so the back button has to work out the current screen from which layout is visible.
 */
public class STPayView extends BaseView implements View.OnClickListener {

    /**
     * Used only as the Log tag for the raw Alipay result string; the Logger calls pass their own
     * literal tag.
     */
    private static final String TAG = "STPayView";

    /**
     * 10 000 ms, the wait between a successful card deposit and the consume request for a product
     * purchase.
     */
    private static final int TEN_SECONDS = 10 * 1000;

    /**
     * Values stored in paytype. They are separate from mPayInfo.getPayType(), where 1 means
     * product and 2 means recharge, so the two sets of 1s and 2s must not be compared with each
     * other.
     */
    private static final int PAY_TYPE_ALI = 1;

    private static final int PAY_TYPE_WX = 2;

    private static final int PAY_TYPE_CARD = 3;

    private static final int PAY_TYPE_PHONE = 4;

    /**
     * Message codes for mHandler: RQF_PAY carries the Alipay result string from the worker thread,
     * and QR_PAY_SUCCESS ends QR polling and closes the screen.
     */
    private static final int RQF_PAY = 0x1;

    private static final int QR_PAY_SUCCESS = 0x2;

    private ImageView backbtn;

    /**
     * Product summary screen, made visible in initData only when the pay type is 1.
     */
    private RelativeLayout mainlayout;

    /**
     * Card sub-step one (card type and face value), shown by showCardPay in place of the main or
     * recharge screen.
     */
    private RelativeLayout steponelayout;

    /**
     * Card sub-step two (number and password), shown by showInputLayout once a card type and
     * amount are chosen.
     */
    private RelativeLayout steptwolayout;

    /**
     * QR payment screen, shown by showQRLayout on the emulator path.
     */
    private RelativeLayout qrlayout;

    /**
     * Recharge screen, made visible in initData only when the pay type is 2.
     */
    private RelativeLayout rechargelayout;

    private TextView headinfo;

    /**
     * Leads from card step one to step two through showInputLayout, which checks the choices
     * first.
     */
    private Button nextbtn;

    /**
     * Amount button currently highlighted in card step one. While it is null, showInputLayout
     * refuses to advance, and each new pick restores the old button's unselected style.
     */
    private Button preBtn;

    private Button paybtn;

    /**
     * "More" row on the product screen. Tapping it hides the row for good and reveals the card and
     * phone rows.
     */
    private RelativeLayout more_layout;

    private RelativeLayout card_layout;

    private RelativeLayout phone_layout;

    private Button cardpaybtn;

    private EditText mCardNum;

    /**
     * Logged-in user from getUser(). Its uid and passport go into every payment request, and the
     * passport also fills the card remark text.
     */
    private User user;
    /**
     * Account type fetched by getUserType. It stays null until that request succeeds, and until
     * then the requests send userType "0".
     */
    private UserType mUserType;

    private TextView mMerchandise;

    private TextView mPrice;

    private TextView mBalanceNum;

    private TextView mConsume;

    /**
     * Remark under the card amounts. updateCardRemark picks between two formats depending on
     * whether the chosen face value covers the amount due.
     */
    private TextView mCardRemarkTwo;

    private RelativeLayout more_layout_rc;

    private RelativeLayout card_layout_rc;

    private RelativeLayout phone_layout_rc;

    private RelativeLayout mWeChatLayout;

    private RelativeLayout mWeChatLayoutRc;

    /**
     * Free-text recharge amount. In recharge mode its text is sent unchanged as rmb, money or
     * Alipay total_fee, with no parsing here.
     */
    private EditText recharge_money;

    private Button rechargebtn;

    /**
     * Highlighted quick-amount button on the recharge screen. The text watcher and quickChoseMoney
     * both compare against it or restyle it.
     */
    private Button preBtn_rc;

    /**
     * These four icons are bound in initData either to the product set or to the _rc recharge set.
     * chosePayWay and applyTypeEvent act on whichever set is bound, and they stay null until
     * initData runs.
     */
    private ImageView aliselect;
    private ImageView wxselect;
    private ImageView cardselect;
    private ImageView phoneselect;

    private EditText mCardPassword;

    /**
     * Rebuilt on each showCardType call. The item click handler dismisses whichever popup instance
     * is current.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned in showCardPay. It shows either the card-type prompt or the chosen card's display
     * name, and showInputLayout toasts its text while no card type is chosen.
     */
    private TextView choseinfo;

    private PayInfo mPayInfo;
    /**
     * One of the PAY_TYPE_* values. It is 0 only before initData, which sets PAY_TYPE_ALI, and
     * chosePayWay changes it afterwards.
     */
    private int paytype = 0;

    /**
     * Card type picked from the popup. Its code is sent as bank_id. showCardPay resets it to null,
     * so a type picked under the other card category is never reused.
     */
    private CardType cardType;

    /**
     * Face value of the chosen card, set only by updateCardRemark. requestCardPay sends it
     * truncated to an int, so 50.0 is sent as 50.
     */
    private double selectMoney;

    /**
     * Root returned by inflate in init. Every later view lookup goes through it.
     */
    private View convertView;

    /**
     * Progress dialog for the card flow. requestCardPay opens it and either dismisses it itself or
     * leaves it for requestConsumeDepositEcurrency's onFinish to close.
     */
    private STProgressDialog dialog;

    /**
     * Created in requestWechatPay and used by wechatPay, so wechatPay must run only after
     * requestWechatPay has set it.
     */
    private IWXAPI msgApi;

    /**
     * Schedules checkPayStatus every 3 s while a QR code is shown. It is cancelled when a new QR
     * is shown, when the QR payment succeeds and in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Set in initData from DeviceUtil.isEmulator(). When true, Alipay and WeChat go through the QR
     * gateway instead of the vendor SDKs, and the WeChat option is shown even without WeChat pay
     * configuration.
     */
    private boolean isEmulator = false;

    /**
     * Only looks up views and wires the three buttons whose handling does not depend on the mode.
     * The select icons get their listeners in applyTypeEvent, once initData has decided which set
     * they are.
     */
    @Override
    public void init(LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.view_pay, this);

        backbtn = convertView.findViewById(R.id.backbtn);
        backbtn.setOnClickListener(this);
        nextbtn = convertView.findViewById(R.id.nextbtn);
        nextbtn.setOnClickListener(this);

        cardpaybtn = convertView.findViewById(R.id.cardpaybtn);
        cardpaybtn.setOnClickListener(this);

        mainlayout = convertView.findViewById(R.id.mainlayout);

        steponelayout = convertView.findViewById(R.id.steponelayout);
        steptwolayout = convertView.findViewById(R.id.steptwolayout);
        qrlayout = convertView.findViewById(R.id.qrlayout);
        rechargelayout = convertView.findViewById(R.id.rechargelayout);
        headinfo = convertView.findViewById(R.id.headinfo);

        paybtn = convertView.findViewById(R.id.paybtn);
        more_layout = convertView.findViewById(R.id.more_layout);
        card_layout = convertView.findViewById(R.id.card_layout);
        phone_layout = convertView.findViewById(R.id.phone_layout);
        mMerchandise = convertView.findViewById(R.id.merchandise);
        mPrice = convertView.findViewById(R.id.price);
        mBalanceNum = convertView.findViewById(R.id.balance_num);
        mConsume = convertView.findViewById(R.id.consume);

        more_layout_rc = convertView.findViewById(R.id.more_layout_rc);
        card_layout_rc = convertView.findViewById(R.id.card_layout_rc);
        phone_layout_rc = convertView.findViewById(R.id.phone_layout_rc);

        rechargebtn = convertView.findViewById(R.id.rechargebtn);
        recharge_money = convertView.findViewById(R.id.recharge_money);

        mCardRemarkTwo = convertView.findViewById(R.id.card_remark_two);
        mCardNum = convertView.findViewById(R.id.cardnum);
        mCardPassword = convertView.findViewById(R.id.cardpwd);
        mWeChatLayout = convertView.findViewById(R.id.wx_layout);
        mWeChatLayoutRc = convertView.findViewById(R.id.wx_layout_rc);

    }


    /**
     * Must run after init, because it reads convertView and the layouts found there. It decides
     * product or recharge mode, binds the select icons for that mode, preselects Alipay and starts
     * the user-type lookup.
     */
    private void initData(Bundle bundle){

        mPayInfo = PayUtil.getPayInfoByBundle(bundle);
        user = getUser();
        isEmulator = DeviceUtil.isEmulator();
        ThirdAuthInfo thirdAuthInfo = PluginManager.getInstance(getContext()).getAuthInfo();
        // WeChat rows are shown when the auth info enables WeChat pay or when running on an
        // emulator, where WeChat pay goes through the QR gateway.
        if ((thirdAuthInfo != null && thirdAuthInfo.isWxPay()) || isEmulator) {
            mWeChatLayout.setVisibility(View.VISIBLE);
            mWeChatLayoutRc.setVisibility(View.VISIBLE);
        } else {
            mWeChatLayout.setVisibility(View.GONE);
            mWeChatLayoutRc.setVisibility(View.GONE);
        }


        // 支付类型：1 为商品支付，2 为充值
        if (mPayInfo.getPayType() == 1) {
            // Product mode binds the select icons of the product screen, so chosePayWay later
            // updates those images.
            aliselect = convertView.findViewById(R.id.aliselect);
            wxselect = convertView.findViewById(R.id.wxselect);
            cardselect = convertView.findViewById(R.id.cardselect);
            phoneselect = convertView.findViewById(R.id.phoneselect);


            mainlayout.setVisibility(View.VISIBLE);
            headinfo.setText(getResources().getString(R.string.pay_center));
            mMerchandise.setText(mPayInfo.getProductName());
            mPrice.setText(String.format(getResources().getString(R.string.merchandise_price), mPayInfo.getProductPrices()));
            mConsume.setText(String.format(getResources().getString(R.string.merchandise_consume), mPayInfo.getBalanceNum()));
            mBalanceNum.setText(String.format(getResources().getString(R.string.balance_num), mPayInfo.getBalanceNum()));

            // The pay button shows the amount PluginUtil.sub computes from the product price and
            // the balance, the same expression the Alipay, WeChat and gateway requests send as the
            // amount for a product.
            paybtn.setText(String.format(getResources().getString(R.string.pay_button_message),
                    PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()), String.valueOf(mPayInfo.getBalanceNum()))));

        } else if (mPayInfo.getPayType() == 2) {
            aliselect = convertView.findViewById(R.id.aliselect_rc);
            wxselect = convertView.findViewById(R.id.wxselect_rc);
            cardselect = convertView.findViewById(R.id.cardselect_rc);
            phoneselect = convertView.findViewById(R.id.phoneselect_rc);

            rechargelayout.setVisibility(View.VISIBLE);
            headinfo.setText(getResources().getString(R.string.recharge_e));
            // Preselects 500 before applyTypeEvent adds the text watcher, so this first setText
            // does not pass through the watcher; quickChoseMoney sets the recharge button label
            // itself.
            quickChoseMoney(R.id.rmb500_rc, 500);
        }

        // Alipay is the default method until chosePayWay changes it.
        aliselect.setImageResource(R.drawable.icon_chose);
        paytype = PAY_TYPE_ALI;


        // Asynchronous. A pay button tapped before the response arrives still sends userType "0".
        getUserType();

    }


    /**
     * Called by the constructor after initData, because the select icons it wires are null before
     * then. Listeners go on both the product and recharge widgets, whichever mode is active.
     */
    private void applyTypeEvent(){

        paybtn.setOnClickListener(this);
        more_layout.setOnClickListener(this);

        aliselect.setOnClickListener(this);
        wxselect.setOnClickListener(this);
        cardselect.setOnClickListener(this);
        phoneselect.setOnClickListener(this);

        more_layout_rc.setOnClickListener(this);
        rechargebtn.setOnClickListener(this);

        // Keeps the quick-amount highlight and the recharge button label in step with whatever is
        // typed into the amount box.
        recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (preBtn_rc != null) {

                    // If the typed amount plus "元" equals the highlighted button's label, the text
                    // came from that button (through quickChoseMoney), so the highlight is kept.
                    if (TextUtils.equals(preBtn_rc.getText().toString(), recharge_money.getText().toString() + "元")) {
                        return;
                    }


                    // Any other edit means the amount no longer matches a quick button, so that
                    // button is restyled as unselected. preBtn_rc itself is not cleared.
                    preBtn_rc.setBackgroundResource(R.drawable.recharge_01);
                    int color = getResources().getColor(R.color.blue_light);
                    preBtn_rc.setTextColor(color);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for both typed and programmatic changes, so the recharge button always
                // shows the current text.
                rechargebtn.setText(String.format(getResources().getString(R.string.pay_button_message),
                        recharge_money.getText().toString()));
            }
        });

        initRmbBtn_rc();
    }

    /**
     * Handles every clickable view in the screen, keyed by view id, including the product and
     * recharge variants of the same controls.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Steps back one level: from card step two to step one, from step one to the main or
            // recharge screen for the current mode, and from anywhere else it closes the screen.
            case R.id.backbtn:
                if (steptwolayout.getVisibility() == View.VISIBLE) {
                    steptwolayout.setVisibility(View.GONE);
                    steponelayout.setVisibility(View.VISIBLE);
                } else if (steponelayout.getVisibility() == View.VISIBLE) {
                    steponelayout.setVisibility(View.GONE);
                    if (mPayInfo.getPayType() == 1) {
                        mainlayout.setVisibility(View.VISIBLE);
                    } else if (mPayInfo.getPayType() == 2) {
                        rechargelayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Reached from the main, recharge and QR screens. The QR timer is cancelled in
                    // onDestroy, not here.
                    finish();
                }
                break;

            case R.id.nextbtn:
                showInputLayout();
                break;
            // Product and recharge select icons share one handler; chosePayWay maps both ids of a
            // method to the same paytype.
            case R.id.aliselect:
            case R.id.wxselect:
            case R.id.cardselect:
            case R.id.phoneselect:
            case R.id.aliselect_rc:
            case R.id.wxselect_rc:
            case R.id.cardselect_rc:
            case R.id.phoneselect_rc:
                chosePayWay(view.getId());
                break;
            // One-way: nothing in this view shows the "more" row again.
            case R.id.more_layout:
                more_layout.setVisibility(View.GONE);
                card_layout.setVisibility(View.VISIBLE);
                phone_layout.setVisibility(View.VISIBLE);
                break;

            // The product and recharge pay buttons share a dispatch on paytype; the mode only
            // changes which amount each request sends.
            case R.id.paybtn:
            case R.id.rechargebtn:
                if (paytype == PAY_TYPE_ALI) {

                    if (isEmulator) {
                        requestGatWayPay(getContext(), "alipayQrCode");
                    } else {
                        requestAliPay(getContext());
                    }


                } else if (paytype == PAY_TYPE_WX) {
                    if (isEmulator) {
                        requestGatWayPay(getContext(), "wechatQRCode");

                    } else {
                        requestWechatPay(getContext());
                    }

                } else if (paytype == PAY_TYPE_CARD
                        || paytype == PAY_TYPE_PHONE) {


                    showCardPay();
                }
                break;
            // This listener is attached only in showCardPay, so this case is reached only after
            // card step one is shown.
            case R.id.chose_layout:
                showCardType(paytype);
                break;
            // Single selection among the card face values: the previous button is restyled as
            // unselected and the tapped one highlighted.
            case R.id.rmb10:
            case R.id.rmb20:
            case R.id.rmb30:
            case R.id.rmb50:
            case R.id.rmb100:
            case R.id.rmb200:
            case R.id.rmb300:
            case R.id.rmb500:
            case R.id.rmb1000:
                if (preBtn != null) {
                    preBtn.setBackgroundResource(R.drawable.recharge_01);
                    int color = getResources().getColor(R.color.blue_light);
                    preBtn.setTextColor(color);
                }
                // Looked up again by id to get a Button-typed reference for styling and for
                // keeping in preBtn.
                Button btn = convertView.findViewById(view.getId());
                btn.setBackgroundResource(R.drawable.recharge_02);
                btn.setTextColor(Color.WHITE);
                preBtn = btn;
                // Records the value and updates the remark; nothing is sent until the card is
                // submitted.
                updateCardRemark(view.getId());
                break;
            case R.id.cardpaybtn:
                requestCardPay(getContext());
                break;

            // Each recharge quick-amount id maps to a fixed value; quickChoseMoney does the
            // highlight and the text update.
            case R.id.rmb10_rc:
                quickChoseMoney(R.id.rmb10_rc, 10);
                break;
            case R.id.rmb20_rc:
                quickChoseMoney(R.id.rmb20_rc, 20);
                break;
            case R.id.rmb30_rc:
                quickChoseMoney(R.id.rmb30_rc, 30);
                break;
            case R.id.rmb50_rc:
                quickChoseMoney(R.id.rmb50_rc, 50);
                break;
            case R.id.rmb100_rc:
                quickChoseMoney(R.id.rmb100_rc, 100);
                break;
            case R.id.rmb200_rc:
                quickChoseMoney(R.id.rmb200_rc, 200);
                break;
            case R.id.rmb300_rc:
                quickChoseMoney(R.id.rmb300_rc, 300);
                break;
            case R.id.rmb500_rc:
                quickChoseMoney(R.id.rmb500_rc, 500);
                break;
            case R.id.rmb1000_rc:
                quickChoseMoney(R.id.rmb1000_rc, 1000);
                break;
            // Same one-way reveal as more_layout, for the recharge screen.
            case R.id.more_layout_rc:
                more_layout_rc.setVisibility(View.GONE);
                card_layout_rc.setVisibility(View.VISIBLE);
                phone_layout_rc.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps the tapped id to selectMoney and rewrites the remark. With a price of 60 and a balance
     * of 10, picking 30 uses remark format 1 if 30 is below the due amount; picking 100 uses
     * format 2, which shows the PluginUtil.sub result of 100 and the due amount together with the
     * passport.
     */
    private void updateCardRemark(int id) {

        switch (id) {
            case R.id.rmb10:
                selectMoney = 10;
                break;
            case R.id.rmb20:
                selectMoney = 20;
                break;
            case R.id.rmb30:
                selectMoney = 30;
                break;
            case R.id.rmb50:
                selectMoney = 50;
                break;
            case R.id.rmb100:
                selectMoney = 100;
                break;
            case R.id.rmb200:
                selectMoney = 200;
                break;
            case R.id.rmb300:
                selectMoney = 300;
                break;
            case R.id.rmb500:
                selectMoney = 500;
                break;
            case R.id.rmb1000:
                selectMoney = 1000;
                break;
        }

        // The due amount is computed the same way as on the pay button, not taken from the field.
        double payPrice = PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()), String.valueOf(mPayInfo.getBalanceNum()));
        // A face value exactly equal to the due amount takes the second format.
        if (selectMoney < payPrice) {
            mCardRemarkTwo.setText(String.format(getResources().getString(R.string.card_remark_two_1),
                    user.getPassport()));
        } else {
            mCardRemarkTwo.setText(
                    String.format(getResources().getString(R.string.card_remark_two_2),
                            PluginUtil.sub(String.valueOf(selectMoney),
                                    String.valueOf(payPrice)), user.getPassport()));
        }

    }

    /**
     * Highlights the chosen recharge button and copies its value into the amount box and the
     * recharge button label.
     */
    private void quickChoseMoney(int id, int money) {


        if (preBtn_rc != null) {
            preBtn_rc.setBackgroundResource(R.drawable.recharge_01);
            int color = getResources().getColor(R.color.blue_light);
            preBtn_rc.setTextColor(color);
        }
        Button btn_rc = convertView.findViewById(id);
        btn_rc.setBackgroundResource(R.drawable.recharge_02);
        btn_rc.setTextColor(Color.WHITE);
        // preBtn_rc is updated before setText, so the watcher triggered by that setText compares
        // against the newly chosen button and keeps its highlight.
        preBtn_rc = btn_rc;

        recharge_money.setText(String.valueOf(money));

        rechargebtn.setText(String.format(getResources().getString(R.string.pay_button_message),
                money));
    }


    /**
     * Clears all four icons, then marks the one for the tapped method and sets paytype. An id that
     * matches no method leaves every icon cleared and paytype unchanged.
     */
    private void chosePayWay(int type) {
        aliselect.setImageResource(R.drawable.icon_unchose);
        wxselect.setImageResource(R.drawable.icon_unchose);
        cardselect.setImageResource(R.drawable.icon_unchose);
        phoneselect.setImageResource(R.drawable.icon_unchose);
        if (type == R.id.aliselect
                || type == R.id.aliselect_rc) {
            aliselect.setImageResource(R.drawable.icon_chose);
            paytype = PAY_TYPE_ALI;
        } else if (type == R.id.wxselect
                || type == R.id.wxselect_rc) {
            wxselect.setImageResource(R.drawable.icon_chose);
            paytype = PAY_TYPE_WX;
        } else if (type == R.id.cardselect
                || type == R.id.cardselect_rc) {
            cardselect.setImageResource(R.drawable.icon_chose);
            paytype = PAY_TYPE_CARD;
        } else if (type == R.id.phoneselect
                || type == R.id.phoneselect_rc) {
            phoneselect.setImageResource(R.drawable.icon_chose);
            paytype = PAY_TYPE_PHONE;
        }
    }

    /**
     * Replaces the current mode's screen with card step one and resets its state for the chosen
     * card category (paytype must be card or phone).
     */
    private void showCardPay() {
        if (mPayInfo.getPayType() == 1) {
            mainlayout.setVisibility(View.GONE);
        } else if (mPayInfo.getPayType() == 2) {
            rechargelayout.setVisibility(View.GONE);
        }
        steponelayout.setVisibility(View.VISIBLE);

        // The type chooser and its label are looked up and wired here, so choseinfo and this
        // listener exist only from the first call on.
        RelativeLayout chose_layout = convertView.findViewById(R.id.chose_layout);
        chose_layout.setOnClickListener(this);
        choseinfo = convertView.findViewById(R.id.choseinfo);
        TextView mSelectRecharge = convertView.findViewById(R.id.select_recharge_text);

        if (paytype == PAY_TYPE_CARD) {
            choseinfo.setText(getResources().getString(R.string.select_game_card));
            mSelectRecharge.setText(getResources().getString(R.string.select_recharge_card_notes));
        } else if (paytype == PAY_TYPE_PHONE) {
            choseinfo.setText(getResources().getString(R.string.select_phone_card));
            mSelectRecharge.setText(getResources().getString(R.string.select_recharge_phone_notes));
        }

        // Forces a fresh type choice whenever the step is opened, since the list differs between
        // game cards and phone cards.
        cardType = null;

        ImageView chosebtn = convertView.findViewById(R.id.chosebtn);
        chosebtn.setVisibility(View.VISIBLE);

        // Starts from the first remark format, since no face value is considered chosen in the
        // text yet.
        mCardRemarkTwo.setText(String.format(getResources().getString(R.string.card_remark_two_1),
                user.getPassport()));

        // Runs on every entry. setOnClickListener replaces the previous listener, so repeating it
        // does not stack handlers.
        initRmbBtn();
    }


    /**
     * Wires the nine card face-value buttons to onClick. preBtn is not reset here, so an earlier
     * selection still counts in showInputLayout.
     */
    private void initRmbBtn() {

        convertView.findViewById(R.id.rmb10).setOnClickListener(this);
        convertView.findViewById(R.id.rmb20).setOnClickListener(this);
        convertView.findViewById(R.id.rmb30).setOnClickListener(this);
        convertView.findViewById(R.id.rmb50).setOnClickListener(this);
        convertView.findViewById(R.id.rmb100).setOnClickListener(this);
        convertView.findViewById(R.id.rmb200).setOnClickListener(this);
        convertView.findViewById(R.id.rmb300).setOnClickListener(this);
        convertView.findViewById(R.id.rmb500).setOnClickListener(this);
        convertView.findViewById(R.id.rmb1000).setOnClickListener(this);
    }

    /**
     * Wires the nine recharge quick-amount buttons to onClick.
     */
    private void initRmbBtn_rc() {

        convertView.findViewById(R.id.rmb10_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb20_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb30_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb50_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb100_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb200_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb300_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb500_rc).setOnClickListener(this);
        convertView.findViewById(R.id.rmb1000_rc).setOnClickListener(this);
    }


    /**
     * Three phone card types, listed in this order in the popup. getCardType() is sent as bank_id
     * and getStrCNCard() is the text shown.
     */
    private List<CardType> getPhoneCardTypeData() {
        List<CardType> data = new ArrayList<CardType>();
        CardType data1 = new CardType();
        data1.setCardType("TELECOM");
        data1.setStrCNCard(getResources().getString(R.string.telecom_card));

        CardType data2 = new CardType();
        data2.setCardType("SZX");
        data2.setStrCNCard(getResources().getString(R.string.mobile_card));

        CardType data3 = new CardType();
        data3.setCardType("UNICOM");
        data3.setStrCNCard(getResources().getString(R.string.unicom_card));

        data.add(data1);
        data.add(data2);
        data.add(data3);
        return data;
    }

    /**
     * Ten game point card types for the popup, built the same way as the phone list.
     */
    private List<CardType> getPointCardTypeData() {
        List<CardType> data = new ArrayList<CardType>();

        CardType data2 = new CardType();
        data2.setCardType("JUNNET");
        data2.setStrCNCard(getResources().getString(R.string.junnet_card));

        CardType data3 = new CardType();
        data3.setCardType("SNDACARD");
        data3.setStrCNCard(getResources().getString(R.string.snda_card));

        CardType data4 = new CardType();
        data4.setCardType("ZHENGTU");
        data4.setStrCNCard(getResources().getString(R.string.zhengtu));

        CardType data5 = new CardType();
        data5.setCardType("QQCARD");
        data5.setStrCNCard(getResources().getString(R.string.qqcard));

        CardType data6 = new CardType();
        data6.setCardType("JIUYOU");
        data6.setStrCNCard(getResources().getString(R.string.jiuyou));

        CardType data7 = new CardType();
        data7.setCardType("YPCARD");
        data7.setStrCNCard(getResources().getString(R.string.ypcard));

        CardType data8 = new CardType();
        data8.setCardType("NETEASE");
        data8.setStrCNCard(getResources().getString(R.string.netease));

        CardType data9 = new CardType();
        data9.setCardType("WANMEI");
        data9.setStrCNCard(getResources().getString(R.string.wanmei));

        CardType data10 = new CardType();
        data10.setCardType("SOHU");
        data10.setStrCNCard(getResources().getString(R.string.sohu));

        CardType data11 = new CardType();
        data11.setCardType("ZONGYOU");
        data11.setStrCNCard(getResources().getString(R.string.zongyou));

        data.add(data2);
        data.add(data3);
        data.add(data4);
        data.add(data5);
        data.add(data6);
        data.add(data7);
        data.add(data8);
        data.add(data9);
        data.add(data10);
        data.add(data11);
        return data;
    }

    /**
     * Shows a bottom popup list of card types for the given paytype. Picking an item stores the
     * CardType, puts its name in choseinfo and dismisses the popup.
     */
    private void showCardType(int type) {
        convertView.findViewById(R.id.chosebtn).setVisibility(View.GONE);

        // 半透明背景
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);

        // Only PAY_TYPE_CARD and PAY_TYPE_PHONE yield a list; any other value leaves the adapter
        // with null.
        List<CardType> tdata = null;
        if (type == PAY_TYPE_CARD) {
            tdata = getPointCardTypeData();
        } else if (type == PAY_TYPE_PHONE) {
            tdata = getPhoneCardTypeData();
        }

        // Copied to an effectively final local so the item click listener can capture it.
        final List<CardType> data = tdata;

        // 获取弹出listview
        ListView listView = new ListView(getContext());
        listView.setDivider(new ColorDrawable(0xFFDDDDDD));
        // 0.5 dp is converted to pixels and truncated: at density 2.0 that is 1 px, at density 1.0
        // it is 0.5, which becomes 0 and hides the divider.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
        listView.setCacheColorHint(Color.WHITE);
        listView.setAdapter(new CardTypeAdapter(getContext(), data));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given, so the chosen item matches
                // the row shown.
                cardType = data.get(position);
                choseinfo.setText(cardType.getStrCNCard());
                popupWindow.dismiss();
            }
        });


        // A new window is created on each call. Full width and content height, anchored to the
        // bottom by showAtLocation.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获得焦点
        popupWindow.setFocusable(true);
        // 允许点击弹窗外部区域
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        //设置背景颜色
        popupWindow.setBackgroundDrawable(dw);

        // choseinfo only supplies the window to attach to; the popup is placed at the bottom
        // centre of that window.
        popupWindow.showAtLocation(choseinfo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Moves from card step one to step two only when both a card type and an amount are chosen;
     * otherwise it toasts the matching prompt.
     */
    private void showInputLayout() {
        if (cardType == null) {
            // While no type is chosen, choseinfo still holds the prompt set in showCardPay, so
            // that prompt is the toast text.
            STToast.show(getContext(), choseinfo.getText().toString());
        } else if (preBtn == null) {
            if (paytype == PAY_TYPE_CARD) {
                STToast.show(getContext(), getResources().getString(R.string.select_recharge_card_notes));
            } else if (paytype == PAY_TYPE_PHONE){
                STToast.show(getContext(), getResources().getString(R.string.select_recharge_phone_notes));
            }
        } else {
            steponelayout.setVisibility(View.GONE);
            steptwolayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
    }


    /**
     * Asks the payment API for an Alipay deposit order and, on success, stores its deposit id in
     * mPayInfo and continues in aliPay. A failed response only shows the server message.
     */
    private void requestAliPay(final Context context) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", user.getUid());
        params.put("passport", user.getPassport());
        params.put("product_order_id", mPayInfo.getProductOrderId());
        params.put("product_code", "yilewan");
        params.put("is_provider", "0");
        params.put("deptype", "0");
        params.put("notify_url", mPayInfo.getCallBackUrl());
        params.put("itemType", "DEPOSIT_ECURRENCY");
        // Recharge sends the typed amount. A product sends the PluginUtil.sub amount from price
        // and balance, together with the balance as itemNum.
        if (mPayInfo.getPayType() == 2) {
            params.put("rmb", recharge_money.getText().toString());
            params.put("itemUseType", "PAY");
        } else {
            params.put("rmb", PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()),
                    String.valueOf(mPayInfo.getBalanceNum())));

            if (mPayInfo.getBalanceNum() == 0) {
                //余额为零时使用字段
                params.put("itemUseType", "TRANSFERS_FUNDS");
            } else {
                //余额非零时使用字段
                params.put("itemUseType", "CONSUME");
            }
            params.put("itemNum", mPayInfo.getBalanceNum());

        }

        // The pay password is sent only when PayInfo carries one.
        if (!TextUtils.isEmpty(mPayInfo.getPayPassword())) {
            params.put("payPassword", mPayInfo.getPayPassword());
        }

        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        // Epoch milliseconds, unlike requestConsumeDepositEcurrency, which sends a formatted date.
        params.put("timestamp", System.currentTimeMillis());
        params.put("ext", mPayInfo.getExt());

        // Every key put before buildSign is covered by the signature. sign and userType are added
        // afterwards, so they stay outside it, and moving a put across this line changes what is
        // signed.
        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret());

        params.put("sign", sign);

        String userType = "0";
        if (mUserType!=null&&!TextUtils.isEmpty(mUserType.getStatus())){
            userType = mUserType.getStatus();
        }

        params.put("userType", userType);

        String url = "https://pay-api.example/mobile/AliPay/handle?" + UserCenterApiUtil.CreateUrlString(params);

        // 只记录地址，不记录含支付密码和签名的参数
        Logger.t("STPayView").i(url.substring(0, url.indexOf('?')));

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<AliPayBean>>(
                new TypeToken<ResponseItem<AliPayBean>>() {
                }.getType(), context) {

            @Override
            protected void onSuccessResponse(ResponseItem<AliPayBean> response) {
                // A response marked successful but without data is treated like a failure and only
                // shows the message.
                if (response.isSuccess() && response.getData() != null) {
                    mPayInfo.setStntOrderId(response.getData().getDepositOrderId());
                    // Only guards the log line, so a logging failure cannot stop the SDK hand-off
                    // below.
                    try {

                        Logger.t("STPayView").i(response.getData().getDepositOrderId());
                    } catch (Exception e) {
                    }

                    aliPay(response.getData());
                } else {
                    STToast.show(context, response.getInfo());
                }
            }

        });
    }


    /**
     * Builds the Alipay order string from the deposit order. Each value is wrapped through the
     * quotes_format resource, the string is signed with Rsa and the result is passed to PayTask on
     * a worker thread.
     */
    private void aliPay(AliPayBean bean) {

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("partner", String.format(getResources().getString(R.string.quotes_format), bean.getAccount()));
        params.put("seller_id", String.format(getResources().getString(R.string.quotes_format), bean.getSeller()));
        params.put("out_trade_no", String.format(getResources().getString(R.string.quotes_format), bean.getDepositOrderId()));
        // Subject and body show the recharge label in recharge mode and the product name
        // otherwise, and total_fee follows the same amount rule as requestAliPay.
        if (mPayInfo.getPayType() == 2) {
            params.put("subject", String.format(getResources().getString(R.string.quotes_format), getResources().getString(R.string.recharge_e)));
            params.put("body", String.format(getResources().getString(R.string.quotes_format), getResources().getString(R.string.recharge_e)));
            params.put("total_fee", String.format(getResources().getString(R.string.quotes_format), recharge_money.getText().toString()));
        } else {
            params.put("subject", String.format(getResources().getString(R.string.quotes_format), mPayInfo.getProductName()));
            params.put("body", String.format(getResources().getString(R.string.quotes_format), mPayInfo.getProductName()));
            params.put("total_fee", String.format(getResources().getString(R.string.quotes_format),
                    PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()),
                            String.valueOf(mPayInfo.getBalanceNum()))));
        }
        params.put("notify_url", String.format(getResources().getString(R.string.quotes_format), bean.getNotifyUrl()));
        params.put("service", String.format(getResources().getString(R.string.quotes_format), "mobile.securitypay.pay"));
        params.put("payment_type", String.format(getResources().getString(R.string.quotes_format), "1"));
        params.put("_input_charset", String.format(getResources().getString(R.string.quotes_format), "utf-8"));
        params.put("it_b_pay", String.format(getResources().getString(R.string.quotes_format), "30m"));
        params.put("return_url", String.format(getResources().getString(R.string.quotes_format), "m.alipay.com"));


        // The signature covers the params as they are at this point, built by
        // CreateUrlStringNoEncode; sign and sign_type are added after signing.
        String sign = Rsa.sign(UserCenterApiUtil.CreateUrlStringNoEncode(params), bean.getPubkey());
        params.put("sign", String.format(getContext().getResources().getString(R.string.quotes_format),
                URLEncoder.encode(sign)));
        params.put("sign_type", String.format(getContext().getResources().getString(R.string.quotes_format), "RSA"));

        // The final order string includes sign and sign_type, so it must be built after both are
        // added.
        final String orderInfo = UserCenterApiUtil.CreateUrlStringNoEncode(params);

        // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread, and its
        // result returns through mHandler.
        Thread payThread = new Thread() {
            public void run() {
                // The view's context must be an Activity for this cast to succeed.
                PayTask alipay = new PayTask((Activity) getContext());
                //调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Log.i(TAG, "result = " + result);

                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        payThread.start();

    }

    /**
     * Handles results on the Looper of the thread that builds this view, so UI and setResult work
     * happen there: Alipay results (RQF_PAY) and the QR success signal from finishback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY) {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    // On 9000 the success result is set and the screen closed before tracking, and
                    // Tracker uses getContext(), which is unaffected by finish().
                    STToast.show(getContext(), getContext().getResources().getString(R.string.ali_pay_success));

                    STDLIntent resultIntent = new STDLIntent();
                    resultIntent.putExtra("result_code", 200);
                    resultIntent.putExtra("result_value", getContext().getResources().getString(R.string.ali_pay_success));
                    setResult(100, resultIntent);

                    finish();

                    // Recharge always tracks with second code 1. For a product the balance picks
                    // the code: a balance of 100 gives 2; a balance of 200 with a price of 300
                    // gives 5; a balance of 200 with a price of 150 gives 4.
                    if (mPayInfo.getPayType() == 2) {
                        Tracker.trackPayEvent(getContext(), 2, 1, 1,
                                mPayInfo.getProductOrderId(), mPayInfo.getStntOrderId());
                    } else {
                        if (mPayInfo.getBalanceNum() < 150) {
                            Logger.t("STPayView").i("充值且余额小于150");
                            Tracker.trackPayEvent(getContext(), 2, 2, 1,
                                    mPayInfo.getProductOrderId(), mPayInfo.getStntOrderId());
                        } else {
                            Logger.t("STPayView").i("充值且余额大于等于150");
                            if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices()) {
                                Logger.i("XXXXXAAAAAAAAAAAAAA:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                                Tracker.trackPayEvent(getContext(), 2, 5, 1,
                                        mPayInfo.getProductOrderId(),
                                        mPayInfo.getStntOrderId());
                            } else {
                                Tracker.trackPayEvent(getContext(), 2, 4, 1,
                                        mPayInfo.getProductOrderId(),
                                        mPayInfo.getStntOrderId());
                            }

                        }
                    }
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 shows the same success text as 9000, but it sets no result, does
                        // not finish and is tracked in the same branch as cancels and errors.
                        STToast.show(getContext(), getContext().getResources().getString(R.string.ali_pay_success));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        STToast.show(getContext(), getContext().getResources().getString(R.string.ali_pay_cancel));
                    } else {
                        STToast.show(getContext(), getContext().getResources().getString(R.string.ali_pay_error));
                    }

                    // The failure branch uses the same balance thresholds as the success branch,
                    // with first code 3 instead of 2.
                    if (mPayInfo.getPayType() == 2) {
                        Tracker.trackPayEvent(getContext(), 3, 1, 1,
                                mPayInfo.getProductOrderId(),
                                mPayInfo.getStntOrderId());
                    } else {

                        if (mPayInfo.getBalanceNum() < 150) {
                            Tracker.trackPayEvent(getContext(), 3, 2, 1,
                                    mPayInfo.getProductOrderId(),
                                    mPayInfo.getStntOrderId());
                        } else {
                            if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices()) {
                                Logger.i("XXXXXBBBBBBBBBBBBBBBBBB:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                                Tracker.trackPayEvent(getContext(), 3, 5, 1,
                                        mPayInfo.getProductOrderId(),
                                        mPayInfo.getStntOrderId());
                            } else {
                                Logger.i("XXXXXBBBBBBBBBBBBBBBBBB:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                                Tracker.trackPayEvent(getContext(), 3, 4, 1,
                                        mPayInfo.getProductOrderId(),
                                        mPayInfo.getStntOrderId());
                            }

                        }
                    }

                }
            } else if (msg.what == QR_PAY_SUCCESS) {

                // Stops polling before closing, and the fields are nulled, so onDestroy finds
                // nothing left to cancel.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                // QR success reports the generic success text, not the Alipay-specific one.
                STDLIntent resultIntent = new STDLIntent();
                resultIntent.putExtra("result_code", 200);
                resultIntent.putExtra("result_value", getContext().getResources().getString(R.string.pay_success));
                setResult(100, resultIntent);
                finish();
            }
        }
    };


    /**
     * Registers the WeChat app id, checks that WeChat is installed, then asks the payment API for
     * a prepay order and hands it to wechatPay. A missing WeChat app only shows a toast.
     */
    private void requestWechatPay(final Context context) {

        msgApi = WXAPIFactory.createWXAPI(context, null);

        ThirdAuthInfo thirdAuthInfo = PluginManager.getInstance(getContext()).getAuthInfo();
        // The WeChat app id comes from the stored auth info; this path assumes getAuthInfo() and
        // getWxPay() are both present.
        msgApi.registerApp(thirdAuthInfo.getWxPay().getAppKey());

        if (!msgApi.isWXAppInstalled()) {
            STToast.show(getContext(), getResources().getString(R.string.install_wechat));
        } else {


            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", user.getUid());
            params.put("passport", user.getPassport());
            params.put("product_order_id", mPayInfo.getProductOrderId());
            params.put("product_code", "yilewan");
            params.put("deptype", 0);
            params.put("is_provider", 0);
            params.put("notify_url", mPayInfo.getCallBackUrl());
            params.put("itemType", "DEPOSIT_ECURRENCY");
            // The amount and item fields follow the same rules as requestAliPay.
            if (mPayInfo.getPayType() == 2) {
                params.put("rmb", recharge_money.getText().toString());
                params.put("itemUseType", "PAY");
            } else {
                params.put("rmb", PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()), String.valueOf(mPayInfo.getBalanceNum())));

                if (mPayInfo.getBalanceNum() == 0) {
                    //余额为零时使用字段
                    params.put("itemUseType", "TRANSFERS_FUNDS");
                } else {
                    //余额非零时使用字段
                    params.put("itemUseType", "CONSUME");
                }
                params.put("itemNum", mPayInfo.getBalanceNum());

            }

            if (!TextUtils.isEmpty(mPayInfo.getPayPassword())) {
                params.put("payPassword", mPayInfo.getPayPassword());
            }

            params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
            params.put("timestamp", System.currentTimeMillis());

            // Here ext is put after buildSign, so ext, sign, wechatAppId and userType all stay
            // outside the signed set.
            String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret());

            params.put("ext", mPayInfo.getExt());
            params.put("sign", sign);
            params.put("wechatAppId", PluginManager.getInstance(getContext()).getAuthInfo().getWxPay().getAppKey());

            String userType = "0";
            if (mUserType!=null&&!TextUtils.isEmpty(mUserType.getStatus())){
                userType = mUserType.getStatus();
            }

            params.put("userType", userType);

            String url = "https://pay-api.example/mobile/WeChatPay/handle?" + UserCenterApiUtil.CreateUrlString(params);

            SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<JsonObject>>(
                    new TypeToken<ResponseItem<JsonObject>>() {
                    }.getType(), context) {

                @Override
                protected void onSuccessResponse(ResponseItem<JsonObject> response) {
                    if (response.isSuccess() && response.getData() != null) {

                        // The data object is serialized back to JSON text and parsed into the
                        // prepay fields.
                        WeiXinResponseOrder order = WeiXinResponseOrder.fromFlatJson(response.getData().toString());
                        wechatPay(order);
                    } else {
                        STToast.show(context, response.getInfo());
                    }
                }

            });
        }
    }


    /**
     * Fills a WeChat PayReq from the prepay order and the registered app id and sends it through
     * msgApi. This view neither sets a result nor tracks the outcome here.
     */
    private void wechatPay(WeiXinResponseOrder order) {
        PayReq request = new PayReq();
        request.appId = PluginManager.getInstance(getContext()).getAuthInfo().getWxPay().getAppKey();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        // Fixed package value that WeChat app payments use.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();

        msgApi.sendReq(request);
    }


    /**
     * Spends balance on the product after a card deposit, signing the same way as the other
     * requests. Success sets the result with the server message and closes; a failed response
     * toasts and closes; a transport failure only toasts and tracks.
     */
    private void requestConsumeDepositEcurrency(final Context context, final boolean isPasswordPay) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("notifyUrl", mPayInfo.getCallBackUrl());
        params.put("productOrderId", mPayInfo.getProductOrderId());
        params.put("productCode", "yilewan");

        String userType = "0";
        if (mUserType!=null&&!TextUtils.isEmpty(mUserType.getStatus())){
            userType = mUserType.getStatus();
        }

        params.put("userType", userType);
        params.put("passport", user.getPassport());
        params.put("uid", user.getUid());
        params.put("itemType", "DEPOSIT_ECURRENCY");
        params.put("itemUseType", "CONSUME");
        // The full product price is sent as itemNum, not the remainder left after the balance.
        params.put("itemNum", mPayInfo.getProductPrices());

        // Callers pass true exactly when PayInfo has a non-empty pay password.
        if (isPasswordPay) {
            params.put("payPassword", mPayInfo.getPayPassword());
        }
        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        // A formatted date is sent here instead of epoch milliseconds.
        params.put("timestamp", PluginUtil.formatDate(new Date()));
        params.put("ext", mPayInfo.getExt());

        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret());
        params.put("sign", sign);

        String url = "https://pay-api.example/mobile/BillingItemPay/handle?" + UserCenterApiUtil.CreateUrlString(params);

        SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<BillPayResult>>(
                new TypeToken<ResponseItem<BillPayResult>>() {
                }.getType(), context, false) {

            @Override
            protected void onSuccessResponse(ResponseItem<BillPayResult> response) {

                // getData() may be null on success, in which case an empty deposit id is tracked.
                if (response.isSuccess()) {
                    STDLIntent resultIntent = new STDLIntent();
                    resultIntent.putExtra("result_code", 200);
                    resultIntent.putExtra("result_value", response.getInfo());
                    setResult(100, resultIntent);
                    finish();
                    showToast(response.getInfo());
                    // The third code is 4 without a pay password and 3 with one.
                    if (TextUtils.isEmpty(mPayInfo.getPayPassword())) {
                        Logger.i("XXXXX555555555555555:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                        Tracker.trackPayEvent(context, 2, 4, 5,
                                mPayInfo.getProductOrderId(),
                                response.getData() == null ? "" : response.getData().getDepositOrderId());
                    } else {
                        Logger.i("XXXXXX66666666666666666666:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                        Tracker.trackPayEvent(context, 2, 3, 5,
                                mPayInfo.getProductOrderId(),
                                response.getData() == null ? "" : response.getData().getDepositOrderId());
                    }

                } else {
                    showToast(getResources().getString(R.string.card_pay_error));
                    finish();
                }
            }

            // Transport failure does not finish the screen, so the user stays on card step two.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                showToast(getResources().getString(R.string.pay_fail_message));
                if (isPasswordPay) {
                    Logger.i("XXXXX7777777777:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                    Tracker.trackPayEvent(context, 3, 4, 5,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                } else {
                    Logger.i("XXXXX888888888888888888:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                    Tracker.trackPayEvent(context, 3, 3, 5,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                }

            }

            // Closes the progress dialog left open by requestCardPay while it waited for this
            // consume step.
            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Checks that number and password are filled, then submits the card deposit for the chosen
     * type and face value. For a recharge that finishes the flow; for a product, a consume request
     * follows after 10 s.
     */
    private void requestCardPay(final Context context) {

        if (TextUtils.isEmpty(mCardNum.getText().toString())) {
            STToast.show(getContext(), getResources().getString(R.string.input_card));
        } else if (TextUtils.isEmpty(mCardPassword.getText().toString())) {
            STToast.show(getContext(), getResources().getString(R.string.input_password));
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", user.getUid());
            params.put("passport", user.getPassport());
            params.put("product_order_id", mPayInfo.getProductOrderId());
            params.put("product_code", "yilewan");
            params.put("is_provider", 0);
            params.put("deptype", 0);
            // selectMoney is set only by a face-value click, and showInputLayout needs one before
            // card step two appears.
            params.put("rmb", (int) selectMoney);
            params.put("notify_url", mPayInfo.getCallBackUrl());
            params.put("bank_id", cardType.getCardType());
            params.put("card_number", mCardNum.getText().toString());
            // The typed password is passed to STAESSecurity.encrypt together with the app secret,
            // and only the returned value is sent.
            String card_pw = STAESSecurity.encrypt(
                    SharePreferenceManager.getInstance(context)
                            .getAppSecret(),
                    mCardPassword.getText().toString());
            params.put("card_pwd", card_pw);
            params.put("itemType", "DEPOSIT_ECURRENCY");
            params.put("itemUseType", "PAY");
            if (!TextUtils.isEmpty(mPayInfo.getPayPassword())) {
                params.put("payPassword", mPayInfo.getPayPassword());
            }
            params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
            params.put("timestamp", System.currentTimeMillis());
            params.put("ext", mPayInfo.getExt());

            // As in requestAliPay, sign and userType are added after buildSign and are not part of
            // the signed set.
            String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret());
            params.put("sign", sign);

            String userType = "0";
            if (mUserType!=null&&!TextUtils.isEmpty(mUserType.getStatus())){
                userType = mUserType.getStatus();
            }

            params.put("userType", userType);

            String url = "https://pay-api.example/mobile/CardPay/handle?" + UserCenterApiUtil.CreateUrlString(params);

            SDKResHttp.post(url, null, new MyHttpResponseHandler<ResponseItem<Object>>(
                    new TypeToken<ResponseItem<Object>>() {
                    }.getType(), context, false) {

                // The progress dialog opens with the request and stays open on the product path
                // until requestConsumeDepositEcurrency finishes.
                @Override
                public void onStart() {
                    super.onStart();

                    dialog = STProgressDialog.show(context, false,
                            context.getResources().getString(R.string.loading));
                }

                @Override
                protected void onSuccessResponse(ResponseItem<Object> response) {
                    if (response.isSuccess()) {

                        // Recharge finishes directly. A product schedules the consume call on this
                        // view with postDelayed, 10 000 ms after this response.
                        if (mPayInfo.getPayType() == 2) {
                            STToast.show(context, response.getInfo());

                            STDLIntent resultIntent = new STDLIntent();
                            resultIntent.putExtra("result_code", 200);
                            resultIntent.putExtra("result_value", response.getInfo());
                            setResult(100, resultIntent);
                            finish();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        } else {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Whether a pay password is sent is decided when the runnable
                                    // runs, not when it is scheduled.
                                    requestConsumeDepositEcurrency(context, !TextUtils.isEmpty(mPayInfo.getPayPassword()));
                                }
                            }, TEN_SECONDS);

                        }

                        // Tracked once the deposit succeeds, before the delayed consume completes;
                        // the third code is 3 for phone cards and 4 for game cards.
                        Tracker.trackPayEvent(context, 2, 1,
                                paytype == PAY_TYPE_PHONE ? 3 : 4,
                                mPayInfo.getProductOrderId(),
                                mPayInfo.getStntOrderId());
                    } else {
                        STToast.show(context, response.getInfo());
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }


                }

                // The parent handler runs first, then the failure is tracked and the dialog
                // closed.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable error) {
                    super.onFailure(statusCode, headers, responseString, error);

                    Tracker.trackPayEvent(context, 3, 1,
                            paytype == PAY_TYPE_PHONE ? 3 : 4,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Asks the payment gateway for a QR payment with the given sourceCode ("alipayQrCode" or
     * "wechatQRCode"). On success it stores the deposit id and shows the returned body as a QR
     * code that is then polled.
     */
    public void requestGatWayPay(final Context context, final String sourceCode) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sourceCode", sourceCode);
        // The amount rule matches requestAliPay, but it is sent under the key money.
        if (mPayInfo.getPayType() == 2) {
            params.put("money", recharge_money.getText().toString());
        } else {
            params.put("money", PluginUtil.sub(String.valueOf(mPayInfo.getProductPrices()),
                    String.valueOf(mPayInfo.getBalanceNum())));
        }

        params.put("notifyUrl", mPayInfo.getCallBackUrl());
        params.put("productOrderId", mPayInfo.getProductOrderId());
        params.put("productCode", "yilewan");
        params.put("passport", user.getPassport());
        params.put("uid", user.getUid());

        String userType = "0";
        if (mUserType!=null&&!TextUtils.isEmpty(mUserType.getStatus())){
            userType = mUserType.getStatus();
        }

        params.put("userType", userType);

        params.put("itemType", "DEPOSIT_ECURRENCY");

        if (mPayInfo.getPayType() == 2) {
            params.put("itemUseType", "PAY");
        } else {
            if (mPayInfo.getBalanceNum() == 0) {
                params.put("itemUseType", "TRANSFERS_FUNDS");
            } else {
                params.put("itemUseType", "CONSUME");
            }
            params.put("itemNum", mPayInfo.getBalanceNum());
        }
        if (!TextUtils.isEmpty(mPayInfo.getPayPassword())) {
            params.put("payPassword", mPayInfo.getPayPassword());
        }

        params.put("app_key", SharePreferenceManager.getInstance(context).getAppKey());
        params.put("timestamp", System.currentTimeMillis());
        params.put("ext", mPayInfo.getExt());
        String sign = UserCenterApiUtil.buildSign(params, SharePreferenceManager.getInstance(context).getAppSecret());
        params.put("sign", sign);

        String payUrl = "https://pay-api.example/mobile/GateWayPay/handle?" + UserCenterApiUtil.CreateUrlString(params);

        SDKResHttp.post(payUrl, null, new MyHttpResponseHandler<ResponseItem<GateWayPayBean>>(
                new TypeToken<ResponseItem<GateWayPayBean>>() {
                }.getType(), context) {
            @Override
            protected void onSuccessResponse(ResponseItem<GateWayPayBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    GateWayPayBean bean = response.getData();
                    mPayInfo.setStntOrderId(bean.getDepositOrderId());
                    // The deposit id is stored before polling starts, so the tracking done by
                    // trackPayQrcodeEvent can report it.
                    showQRLayout(sourceCode, bean.getBody(), bean.getDepositOrderId());
                } else {
                    STToast.show(context, response.getInfo());
                }
            }
        });
    }

    /**
     * Swaps the current screen for the QR screen, restarts polling for this deposit and draws body
     * as a 256×256 QR code. If the QR cannot be written, the image is left unchanged and polling
     * still runs.
     */
    private void showQRLayout(final String sourceCode, String body, final String depositOrderId) {
        if (mPayInfo.getPayType() == 1) {
            mainlayout.setVisibility(View.GONE);
        } else if (mPayInfo.getPayType() == 2) {
            rechargelayout.setVisibility(View.GONE);
        }
        qrlayout.setVisibility(View.VISIBLE);

        // An earlier timer is cancelled first, so at most one poll schedule runs for this view.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // 每 3 秒查询一次支付状态
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick is posted to this view's thread
                // before starting the check.
                post(new Runnable() {
                    @Override
                    public void run() {
                        checkPayStatus(depositOrderId, sourceCode);
                    }
                });

            }
        };
        // First check 3000 ms after showing the QR, then every 3000 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 3000, 3000);

        TextView tinfo = convertView.findViewById(R.id.qrinfo);
        if (TextUtils.equals("wechatQRCode", sourceCode)) {
            tinfo.setText(getResources().getString(R.string.wechat_pay_qrcode));
        } else if (TextUtils.equals("alipayQrCode", sourceCode)) {
            tinfo.setText(getResources().getString(R.string.ali_pay_qrcode));
        }

        ImageView qrcode = convertView.findViewById(R.id.qrimg);
        try {
            Bitmap btqr = createQRCode(body);
            qrcode.setImageBitmap(btqr);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * 把字符串转换成二维码图片
     *
     * @param url
     */
    public static Bitmap createQRCode(String url)
            throws WriterException {
        // Returns null for an empty or null body, which setImageBitmap accepts as no image.
        if (url == null || url.equals("")) {
            return null;
        }

        /** 图像数据转换，使用了矩阵转换 */
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, 256, 256);
        // The matrix size is read back rather than assumed to be 256.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // The int array starts at 0, which is fully transparent in ARGB_8888, so only dark modules
        // get painted and the light modules stay transparent.
        int[] pixels = new int[width * height];
        /** 下面这里按照二维码的算法，逐个生成二维码的图片， 两个for循环是图片横列扫描的结果 */
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: at x = 3, y = 2 with width 256 the pixel is 2 × 256 + 3 = 515;
                // set modules become opaque black.
                if (bitMatrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
            }
        }

        Bitmap bitmap = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because the array holds exactly one image row per width entries.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }


    /**
     * One status check for the deposit. A successful response queues the close and records the QR
     * tracking event; any other response leaves polling running.
     */
    private void checkPayStatus(String depositOrderId, final String sourceCode) {
        SDKResHttp.checkGatwayStatus(depositOrderId, new MyHttpResponseHandler<ResponseItem<Object>>(new TypeToken<ResponseItem<Object>>() {
        }.getType(), getContext(), false) {
            @Override
            protected void onSuccessResponse(ResponseItem<Object> response) {
                if (response.isSuccess()) {
                    finishback();
                    // finishback only queues a message, so this tracking runs before the handler
                    // closes the screen.
                    trackPayQrcodeEvent(sourceCode);
                }
            }
        });
    }

    /**
     * Reports a QR payment success with third code 7 for WeChat and 6 for Alipay. Recharge always
     * uses second code 1; for a product, the balance relative to price and to 150 picks the second
     * code.
     */
    private void trackPayQrcodeEvent(String sourceCode) {
        Logger.i("XXXXX99999999999:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
        if (TextUtils.equals("wechatQRCode", sourceCode)) {
            if (mPayInfo.getPayType() == 2) {
                Tracker.trackPayEvent(getContext(), 2, 1, 7,
                        mPayInfo.getProductOrderId(),
                        mPayInfo.getStntOrderId());
            } else {

                // Balance 100, price 300 gives 2; balance 200, price 300 gives 4; balance 200,
                // price 150 tracks nothing.
                if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices() && mPayInfo.getBalanceNum() < 150) {
                    Tracker.trackPayEvent(getContext(), 2, 2, 7,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                } else if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices() && mPayInfo.getBalanceNum() >= 150) {
                    Logger.i("XXXXXDDDDDDDDDDDDDDDD:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                    Tracker.trackPayEvent(getContext(), 2, 4, 7,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                }

            }
        } else if (TextUtils.equals("alipayQrCode", sourceCode)) {
            Logger.i("XXXXX9999999999999999999999:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
            if (mPayInfo.getPayType() == 2) {
                Tracker.trackPayEvent(getContext(), 2, 1, 6,
                        mPayInfo.getProductOrderId(),
                        mPayInfo.getStntOrderId());
            } else {
                if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices() && mPayInfo.getBalanceNum() < 150) {
                    Tracker.trackPayEvent(getContext(), 2, 2, 6,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                } else if (mPayInfo.getBalanceNum() < mPayInfo.getProductPrices() && mPayInfo.getBalanceNum() >= 150) {
                    Logger.i("XXXXXCCCCCCCCCCCCCCCCCCCCCCC:"+mPayInfo.getBalanceNum()+","+mPayInfo.getProductPrices());
                    Tracker.trackPayEvent(getContext(), 2, 4, 6,
                            mPayInfo.getProductOrderId(),
                            mPayInfo.getStntOrderId());
                }
            }
        }

    }

    /**
     * Hands the QR success to mHandler, so the timer cancel, setResult and finish run on the
     * handler's thread instead of inside the HTTP callback.
     */
    private void finishback() {
        Message msg = mHandler.obtainMessage();
        msg.what = QR_PAY_SUCCESS;
        mHandler.sendMessage(msg);
    }


    /**
     * Shows progress while fetching the user's account type and stores it in mUserType on success.
     * The progress indicator is dismissed in onFinish whatever the outcome.
     */
    private void getUserType() {
        showProgres();

        SDKResHttp.currentAccountType(DeviceConfig.context, user.getUid(), "", new MyHttpResponseHandler<ResultItem<ResponseItem<UserType>>>(
                new TypeToken<ResultItem<ResponseItem<UserType>>>() {
                }.getType(), DeviceConfig.context,false) {

            @Override
            protected void onSuccessResponse(ResultItem<ResponseItem<UserType>> response) {

                try {

                // The type is stored only when every wrapper level is present and successful;
                // otherwise mUserType stays null and requests keep sending "0".
                if (response != null && response.getResult() != null && response.getResult().isSuccess()){
                    mUserType = response.getResult().getData();
                }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
    }

    /**
     * Builds the view and then runs initData before applyTypeEvent, since the listeners need the
     * select icons that initData binds.
     */
    public STPayView(Context context, Bundle bundle) {
        super(context);
        initData(bundle);
        applyTypeEvent();
    }

    /**
     * Cancelling the Timer stops future ticks, but a check already posted to the view can still
     * run once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The payment status is no longer polled once the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

}
