/*
 * Binds one message entry to a row: title and update time as text, a message icon for icon code
 * "5", and a marker view shown only while status is "0".
 */
package com.ralvera.video.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.bean.MessageListBean;
import com.ralvera.video.holder.base.BaseHolder;

public class AllPushHolder extends BaseHolder<MessageListBean> {
    private TextView titleTv;
    private TextView pushTimeTv;
    private ImageView push_icon;
    private View pushTotal;


    public AllPushHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.mainTitle);
        pushTimeTv = itemView.findViewById(R.id.pushTimeTv);
        push_icon = itemView.findViewById(R.id.push_icon);
        pushTotal = itemView.findViewById(R.id.pushTotal);
    }

    @Override
    public void bindHolder(MessageListBean bean) {
        titleTv.setText(bean.getTitle());

        pushTimeTv.setText(bean.getUpdate_time());

        // Only icon code "5" sets an image here; no other code changes the icon.
        if (bean.getIcon().equals("5")){
            push_icon.setImageResource(R.mipmap.ic_message);
        }
        // Both branches set visibility, so a recycled row does not keep the previous item's marker
        // state.
        if (bean.getStatus().equals("0")){
            pushTotal.setVisibility(View.VISIBLE);
        }else {
            pushTotal.setVisibility(View.GONE);
        }



    }
}
