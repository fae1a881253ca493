/*
 * Draws a boxed password field on top of an EditText. The constructor reads border and dot styling
 * and the box count from the PasswordInputView styleable attributes, falling back to dp-based
 * defaults, and caps input at that box count. onDraw paints the outline, the divider lines and one
 * rounded square per typed character, all sized from the current width and height. It never calls
 * super.onDraw, so the EditText's own text and cursor are not shown.
 */
package com.valvavia.sdk.plugin.android.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.valvavia.sdk.plugin.yilewan.R;

/**
 * The pay password entry: a row of pivPasswordLength boxes with a dot for each digit typed; the
 * digits themselves are never drawn. getText() gives what was typed.
 */
public class PasswordInputView extends EditText {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float borderRadius;
	private float passwordWidth;
	private float passwordRadius;
	private int passwordLength;

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
		borderPaint.setColor(a.getColor(R.styleable.PasswordInputView_pivBorderColor, 0xFFCCCCCC));
		borderPaint.setStrokeWidth(a.getDimension(R.styleable.PasswordInputView_pivBorderWidth, dp(1)));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderRadius = a.getDimension(R.styleable.PasswordInputView_pivBorderRadius, dp(3));
		passwordPaint.setColor(a.getColor(R.styleable.PasswordInputView_pivPasswordColor, 0xFF333333));
		passwordWidth = a.getDimension(R.styleable.PasswordInputView_pivPasswordWidth, dp(10));
		// Defaults to half the dot width, which rounds each square into a circle; a 10dp width
		// gives a 5dp radius.
		passwordRadius = a.getDimension(R.styleable.PasswordInputView_pivPasswordRadius, passwordWidth / 2);
		passwordLength = a.getInt(R.styleable.PasswordInputView_pivPasswordLength, 6);
		a.recycle();
		// Setting the filters array replaces any length filter from XML, so at most passwordLength
		// characters can be typed and the dots never run past the last box.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
		setCursorVisible(false);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is inset by half the stroke because a stroke is centred on the rectangle's
		// edge; without the inset its outer half would be clipped.
		float half = borderPaint.getStrokeWidth() / 2;
		float width = getWidth();
		float height = getHeight();
		rect.set(half, half, width - half, height - half);
		canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
		// Each box gets an equal share of the width. For a 300px view with 6 boxes, box is 50 and
		// dividers fall at x = 50, 100, 150, 200 and 250.
		float box = width / passwordLength;
		for (int i = 1; i < passwordLength; i++) {
			canvas.drawLine(box * i, 0, box * i, height, borderPaint);
		}
		int typed = getText() == null ? 0 : getText().length();
		for (int i = 0; i < typed; i++) {
			// Centres the dot in box i; with i = 2 and box 50, cx is 125. The outline is already
			// drawn, so rect is reused for each dot.
			float cx = box * i + box / 2;
			rect.set(cx - passwordWidth / 2, height / 2 - passwordWidth / 2,
					cx + passwordWidth / 2, height / 2 + passwordWidth / 2);
			canvas.drawRoundRect(rect, passwordRadius, passwordRadius, passwordPaint);
		}
	}
}
