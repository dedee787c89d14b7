/*
 * Text field that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties itself when a tap lands on that icon. Focus and text-change callbacks, both
 * registered on itself in the constructor, toggle the icon; the touch handler tells whether the
 * icon is shown by reading the right drawable slot back.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvobex.android.sdk.util.AppContext;

public class PelvoBexClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {

    /**
     * Field initializers run after the superclass constructor, so this takes any right drawable
     * set in XML; if there is none, the constructor loads the default icon.
     */
    private Drawable clearIcon = getCompoundDrawables()[2];

    private boolean focused;

    public PelvoBexClearEditText(Context context) {
        this(context, null);
    }

    public PelvoBexClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PelvoBexClearEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    AppContext.getDrawableId("pelvobex_edit_btn_clear"));
        }
        // Bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void afterTextChanged(Editable e) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // A hit is an x over the icon, between the start of the total right padding and
                // the start of the plain right padding; for width 500, total right padding 60 and
                // padding 10, x strictly between 440 and 490 clears the text.
                boolean resetEditText = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));

                if (resetEditText) {
                    setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
