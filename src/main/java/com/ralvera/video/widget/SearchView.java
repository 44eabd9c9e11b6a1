/*
 * Search bar widget: it inflates its layout, then sends the field's current text to the listener's
 * onSearch on the keyboard search action and on the delete control's click, and sends each
 * non-empty text change to onRefreshAutoComplete. The back control finishes the host and hides the
 * keyboard, so the context must be an Activity. The listener is optional; without it, searches
 * only reach the keyboard toggle.
 */
package com.ralvera.video.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvera.video.R;

/**
 * 顶部搜索栏
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for system-service lookups and for the Activity cast in onClick.
     */
    private Context mContext;
    private TextView btnBack;
    private EditText etInput;
    private SearchViewListener mListener;
    private ArrayAdapter<String> mAutoCompleteAdapter;
    private ArrayAdapter<String> mHintAdapter;

    // 控制回调的接口

    public interface SearchViewListener {
        void onSearch(String keyword);

        void onRefreshAutoComplete(String keyword);
    }

    // 设置监听，用于设置接口回调
    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * 初始化布局加载
     */
    public SearchView(Context context, AttributeSet attrs) {
        // Only the XML-inflation constructor exists, so the view is built from layout files;
        // inflating into this adds the layout as its children.
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        initViews();
    }


    /**
     * 初始化内部控件
     */
    private void initViews() {
        etInput = findViewById(R.id.search_et_input);
        TextView ivDelete = findViewById(R.id.search_iv_delete);
        btnBack = findViewById(R.id.search_btn_back);
        ivDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The watcher is attached before any setText call, so programmatic text also reaches
        // onRefreshAutoComplete.
        etInput.addTextChangedListener(new SearchTextWatcher());
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyStartSearching(etInput.getText().toString());
                }
                // Returns true for every editor action, so non-search actions are consumed too.
                return true;
            }
        });
    }

    /**
     * 通知监听者 进行搜索操作
     *
     * @param text
     */
    private void notifyStartSearching(String text) {
        //搜索的是用户输入的文字
        if (mListener != null) {
            mListener.onSearch(etInput.getText().toString());
        }
        //隐藏软键盘
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * 设置Adapter
     *
     * @param adapter
     */
    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        mAutoCompleteAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_delete:
                if (mListener != null) {
                    // The delete control runs a search with the current text; it doesn't clear the
                    // field.
                    mListener.onSearch(etInput.getText().toString());
                }
                break;
            case R.id.search_btn_back:
                //执行返回操作
                ((Activity) mContext).finish();
                View view = ((Activity) mContext).getWindow().peekDecorView();
                // peekDecorView returns null when the decor view hasn't been created, and then the
                // keyboard step is skipped.
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.search_et_input:
                // Taps on the input itself are registered but do nothing.
                break;
            default:
                break;
        }
    }

    // 对文本内容改变进行监听

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 输入不为空时刷新自动补全
            if (!"".equals(s.toString())) {
                // Empty text never triggers a refresh; for example, typing "a" then deleting it
                // refreshes once with "a" and not for "".
                if (mListener != null) {
                    mListener.onRefreshAutoComplete(s + "");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //设置输入框中的文本
    public void setText(String searchText) {
        // Non-empty text set here also triggers onRefreshAutoComplete through the watcher.
        etInput.setText(searchText);
    }
}
