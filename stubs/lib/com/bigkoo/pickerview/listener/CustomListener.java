package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), which no registry serves: gets the
 * picker's custom layout once it is inflated, to wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
