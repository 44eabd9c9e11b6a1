/*
 * Base view holder whose subclasses show one item of type T when bindHolder is called.
 */
package com.ralvera.video.holder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindHolder(T t);
}
