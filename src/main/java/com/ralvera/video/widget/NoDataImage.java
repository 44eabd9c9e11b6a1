/*
 * Compound view for an empty-data placeholder: it inflates a layout holding an image, a title and
 * a content line into itself, then styles those three children from the noDataImage XML
 * attributes. Every constructor passes through to initView, so the children exist by the end of
 * construction. The public setters only overwrite the text or image afterwards; they don't touch
 * size or colour.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvera.video.R;

/**
 * 空数据页面
 */
public class NoDataImage extends RelativeLayout {
    /**
     * Looked up once in initView from the inflated layout, then used by the setters.
     */
    private TextView noDataTitle, noDataContent;
    private ImageView noDataImage;

    public NoDataImage(Context context) {
        // Chains with null attrs, so every attribute read in initView falls back to its default
        // and both texts start empty.
        this(context, null);
    }

    public NoDataImage(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr; initView doesn't use it anyway.
        this(context, attrs, 0);
    }

    public NoDataImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout as children of this RelativeLayout and
        // returns this, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.no_data_image_layout, this);
        noDataImage = view.findViewById(R.id.noDataImage);
        noDataTitle = view.findViewById(R.id.noDataTitle);
        noDataContent = view.findViewById(R.id.noDataContent);

        // This overload reads only attributes written on the tag; no defStyleAttr or default style
        // is applied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.noDataImage);
        //获取属性值
        String title = typedArray.getString(R.styleable.noDataImage_noDataTitle);
        String content = typedArray.getString(R.styleable.noDataImage_noDataContent);
        noDataTitle.setText(title);
        noDataContent.setText(content);
        // getDrawable gives null when the attribute is absent, which leaves the image empty.
        noDataImage.setImageDrawable(typedArray.getDrawable(R.styleable.noDataImage_noDataImage));

        // The sizes read from XML are pixels, so they are applied as pixels. The defaults are 12sp
        // for the title and 9sp for the content.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        noDataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.noDataImage_noDataTitleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics)));
        noDataContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.noDataImage_noDataContentSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, metrics)));

        // When no colour attribute is given, both colours come from the app's colour resources.
        noDataTitle.setTextColor(typedArray.getColor(R.styleable.noDataImage_noDataTitleColor, getResources().getColor(R.color.noDataTitle)));
        noDataContent.setTextColor(typedArray.getColor(R.styleable.noDataImage_noDataContentColor, getResources().getColor(R.color.nurTabTv)));

        // Recycled after the last read; the array must not be touched after this.
        typedArray.recycle();
    }

    /**
     * 设置title属性
     *
     * @param content
     */
    public void setTitle(String content) {
        noDataTitle.setText(content);
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        noDataContent.setText(content);
    }

    /**
     * 设置图片
     *
     * @param id
     */
    public void setImage(int id) {
        // Replaces whatever drawable the XML attribute set.
        noDataImage.setImageResource(id);
    }
}
