/*
 * Toolbar view that inflates a layout holding a title, a left-hand text and a back area into
 * itself, then styles them from XML attributes. Setters change the title text and attach click
 * listeners to the back area and the left text. All three constructors end in initView, so the
 * child views are bound before any setter can run.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvera.video.R;

public class TollBarLayout extends RelativeLayout {
    private TextView title;
    private LinearLayout back;
    private TextView leftTollBar_Tv;

    public TollBarLayout(Context context) {
        this(context, null);
    }


    public TollBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TollBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.tool_bar_layout, this);
        title = view.findViewById(R.id.tollBar_Tv);
        leftTollBar_Tv = view.findViewById(R.id.leftTollBar_Tv);
        back = view.findViewById(R.id.back_layout);
        // A view built from code passes null attrs, so every lookup below falls back to its
        // default: no text, colour #333333 and a 17sp title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CostomTextView);
        title.setText(typedArray.getString(R.styleable.CostomTextView_titleTv));
        leftTollBar_Tv.setText(typedArray.getString(R.styleable.CostomTextView_leftTv));
        // TextView文字颜色
        title.setTextColor(typedArray.getColor(R.styleable.CostomTextView_titleTvColor, Color.parseColor("#333333")));
        leftTollBar_Tv.setTextColor(typedArray.getColor(R.styleable.CostomTextView_leftTvColor,
                Color.parseColor("#333333")));
        //文字大小: pixels from XML, 17sp by default
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.CostomTextView_titleTvSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics())));
        //回收TypedArray
        typedArray.recycle();
    }
    public void setBack(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /**
     * Sets only the click listener on the left text; its content comes from the leftTv attribute
     * alone.
     */
    public void leftTv(OnClickListener listener) {
        leftTollBar_Tv.setOnClickListener(listener);
    }

    /**
     * Replaces the title read from XML in initView.
     */
    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }


}
