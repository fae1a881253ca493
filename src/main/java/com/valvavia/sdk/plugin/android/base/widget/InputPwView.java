/*
 * Password field widget that inflates a layout holding a label, an input box and an eye button,
 * and keeps the eye in step with the input. Focus and text listeners set in init show the eye only
 * while the box has text, gated by the eyeVisible flag. Clicking the eye flips between masked and
 * plain text. Every setter reaches child views found in init, so init must run first.
 */
package com.valvavia.sdk.plugin.android.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.sdk.plugin.yilewan.R;

/**
 *
 * ClassName: 密码输入view<br/>
 */
public class InputPwView extends BaseView implements View.OnClickListener {

    private ImageView eyeView;

    private TextView lableTv;

    private EditText pwEt;

    /**
     * Starts false, so the first eye click reveals the text; only onClick changes it.
     */
    private boolean pwVisible = false;

    /**
     * When false, the focus listener leaves the eye alone and the text listener always sets it
     * GONE.
     */
    private boolean eyeVisible = true;

    public InputPwView(Context context) {
        super(context);
    }

    public InputPwView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPwView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(LayoutInflater mInflater) {
        mInflater.inflate(R.layout.view_pw_input, this);
        eyeView = findViewById(R.id.eye_btn);
        eyeView.setOnClickListener(this);
        lableTv = findViewById(R.id.code_input_lable);
        pwEt = findViewById(R.id.pw_input_edittext);
        pwEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with text shows the eye; losing focus or an empty box makes it
                // INVISIBLE, which keeps its space, unlike the GONE used by the text listener.
                if (hasFocus && !TextUtils.isEmpty(pwEt.getText().toString())) {
                    if (eyeVisible) {
                        eyeView.setVisibility(VISIBLE);
                    }
                } else {
                    if (eyeVisible) {
                        eyeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        pwEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Runs on every edit: typing the first character shows the eye, and clearing the
                // box hides it.
                if (!TextUtils.isEmpty(s) && eyeVisible) {
                    eyeView.setVisibility(VISIBLE);
                } else {
                    eyeView.setVisibility(GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getInputText() {
        return pwEt.getText().toString();
    }

    /**
     * Sets visibility directly; the boolean overload only changes the flag the listeners read.
     */
    public void setEyeVisible(int visible) {
        eyeView.setVisibility(visible);
    }

    public void setEyeSrc(int resId) {
        eyeView.setImageResource(resId);
    }

    /**
     * Replaces this view as the eye's listener, so onClick's mask toggling stops unless the caller
     * does it.
     */
    public void setOnEyeClickListener(OnClickListener listener) {
        eyeView.setOnClickListener(listener);
    }

    public void setEyeVisible(boolean visible) {
        this.eyeVisible = visible;
    }

    /**
     * Leaves pwVisible and the icon as they were, so the next eye click still decides from the
     * flag.
     */
    public void setPwVisible(TransformationMethod method) {
        pwEt.setTransformationMethod(method);
    }

    public void setLable(String lable) {
        // Null or empty labels keep the layout's label text.
        if (!TextUtils.isEmpty(lable)) {
            lableTv.setText(lable);
        }
    }

    @Override
    public void onClick(View v) {
        // HideReturnsTransformationMethod shows the characters as typed,
        // PasswordTransformationMethod masks them; the icon swaps to match.
        if (!pwVisible) {
            pwEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeView.setImageResource(R.drawable.icon_eye_light);
            pwVisible = true;
        } else {
            pwEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeView.setImageResource(R.drawable.icon_eye);
            pwVisible = false;
        }

    }

    public void setHint(String hintText) {
        pwEt.setHint(hintText);
    }

    public String getPassWord() {

        return pwEt.getText().toString();
    }
}
