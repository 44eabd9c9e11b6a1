/*
 * AppCompatTextView subclass that adds no behaviour; both constructors pass their arguments
 * straight to the parent.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class nurBoldText extends AppCompatTextView {
    public nurBoldText(Context context) {
        super(context);
    }

    public nurBoldText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
