/*
 * Shows the user's push messages in a RecyclerView, loaded page by page from the server, and lets
 * the user select messages and delete them. getMessageInfo fetches a page using the shared
 * pageIndex and param fields. An empty param means a first-page load that replaces listMsg; any
 * other param means a load-more that appends to it. The toolbar's left button toggles between
 * browse mode and selection mode, which slides the rows left and shows the select box. Delete
 * gathers the adapter's selected ids, closes selection mode and calls getMessageDellInfo, which
 * reloads the first page on success.
 */
package com.ralvera.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dyhdyh.widget.loading.bar.LoadingBar;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.AllPushAdapter;
import com.ralvera.video.bean.MessageBean;
import com.ralvera.video.bean.MessageListBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.LoadingDialog;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.TollBarLayout;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllPushActivity extends BaseActivity {

    @BindView(R.id.push_recycler) RecyclerView push_recycler;
    @BindView(R.id.custom_tollBar) TollBarLayout custom_tollBar;
    @BindView(R.id.selectBox) LinearLayout selectBox;
    @BindView(R.id.allSelectTv) TextView allSelectTv;
    @BindView(R.id.push_refreshLayout) SmartRefreshLayout push_refreshLayout;
    @BindView(R.id.noDatLayout) NoDataImage noDatLayout;
    @BindView(R.id.loadingView) View loadingView;
    private AllPushAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Messages loaded so far across all pages. It is passed to the adapter, each change is
     * followed by an adapter notify call, and onItemClick indexes into it by position.
     */
    ArrayList<MessageListBean> listMsg = new ArrayList();
    /**
     * True while a tap on a row opens PushContentActivity; false in selection mode, where taps do
     * nothing here.
     */
    private boolean browseMode = true;
    /**
     * Set together with adapter.isSelect; the scroll listener reads it to keep newly attached rows
     * shifted while selection mode is on.
     */
    private boolean isSelect = false;
    /**
     * Tells the select-all button which way its next tap goes: true means the next tap checks
     * every item.
     */
    private boolean isAllSelect = true;
    /**
     * Page number of the last request; reset to 1 for a first-page load and incremented by
     * load-more.
     */
    private int pageIndex = 1;
    /**
     * Extra query text added to the list request. Empty means a first-page load, and both
     * callbacks use that to choose between finishing a refresh and finishing a load-more.
     */
    private String param ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_push);
        ButterKnife.bind(this);
        setBack();
        // Both callbacks of getMessageInfo pass loadingView to LoadingBar.cancel once a response or error
        // arrives.
        LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        initView();
        recyclerInfo();
        // The dialog is used only by the delete flow, so creating it after initView has started
        // the first list request is enough.
        loadingDialog = loadingDialog();
    }

    private void initView() {
        tollBarLeftBtn();
        getMessageInfo();
        // Pull-to-refresh stays off until the empty-state view is tapped; that tap turns it on and
        // starts a refresh.
        push_refreshLayout.setEnableRefresh(false);
        push_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again at page 1 with an empty param, so the success handler
                // clears listMsg and replaces it.
                pageIndex = 1;
                param="";
                getMessageInfo();
            }
        });
        push_refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page. After the first page, pageIndex becomes 2 and param
                // becomes "limit=24&page=2"; the non-empty param makes the success handler append.
                pageIndex = pageIndex+1;
                param="limit=24&page="+pageIndex;
                getMessageInfo();
            }
        });
        noDatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push_refreshLayout.setEnableRefresh(true);
                push_refreshLayout.autoRefresh();
            }
        });

    }

    private void recyclerInfo() {
        push_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new AllPushAdapter(listMsg);
        push_recycler.setAdapter(adapter);
        // On this callback, every attached row's push_itemBox is moved to match isSelect: left by
        // DensityUtil.dp2px(50F) in selection mode, back to 0 otherwise.
        push_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows attached during scrolling were not moved when selection mode started, so
                // this applies the offset to every row now on screen.
                if (isSelect){
                    for (int i=0;i<push_recycler.getChildCount();i++){
                        View viewGroup = push_recycler.getChildAt(i);
                        View itemBox = viewGroup.findViewById(R.id.push_itemBox);
                        itemBox.animate().setDuration(200).translationX(-DensityUtil.dp2px(50F)).start();
                    }
                }else{
                    for (int i=0;i<push_recycler.getChildCount();i++){
                        View viewGroup = push_recycler.getChildAt(i);
                        View itemBox = viewGroup.findViewById(R.id.push_itemBox);
                        itemBox.animate().setDuration(200).translationX(0F).start();
                    }
                }

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // pos indexes listMsg directly, so this relies on adapter positions matching list
                // order.
                if (browseMode){
                    Intent intent = new Intent(AllPushActivity.this,PushContentActivity.class);
                    intent.putExtra("id",listMsg.get(pos).getId());
                    startActivity(intent);
                }
            }
        });

    }

    private void tollBarLeftBtn() {
        custom_tollBar.leftTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no messages the button does nothing, so selection mode cannot start on an
                // empty list.
                if (listMsg.size() <=0){
                    return;
                }
                if (browseMode){
                    // Pure scroll mode turns off refresh and load-more, so listMsg does not change
                    // while rows are being selected.
                    push_refreshLayout.setEnablePureScrollMode(true);
                    Animation translate = AnimationUtils.loadAnimation(AllPushActivity.this, R.anim.select_box_in);
                    selectBox.startAnimation(translate);
                    selectBox.setVisibility(View.VISIBLE);
                    isSelect = true;
                    adapter.isSelect =true;
                    // Only rows currently attached are shifted here; the scroll listener shifts
                    // rows that appear later.
                    for (int i=0;i<push_recycler.getChildCount();i++){
                        View viewGroup = push_recycler.getChildAt(i);
                        View itemBox = viewGroup.findViewById(R.id.push_itemBox);
                        itemBox.animate().setDuration(200).translationX(-DensityUtil.dp2px(50F)).start();
                    }
                    browseMode = false;

                } else {
                    deleteBtnClose();
                }
            }
        });
    }

    /**
     * Leaves selection mode: it hides the select box, slides attached rows back and turns browse
     * mode on again.
     */
    private void deleteBtnClose() {
        push_refreshLayout.setEnablePureScrollMode(false);
        Animation translate = AnimationUtils.loadAnimation(AllPushActivity.this, R.anim.select_box_out);
        selectBox.startAnimation(translate);
        selectBox.setVisibility(View.GONE);
        isSelect = false;
        adapter.isSelect = false;
        for (int i=0;i<push_recycler.getChildCount();i++){
            View viewGroup = push_recycler.getChildAt(i);
            View itemBox = viewGroup.findViewById(R.id.push_itemBox);
            itemBox.animate().setDuration(200).translationX(0F).start();
        }
        browseMode = true;
        // The checkboxes are cleared after 200 ms, the same length as the slide-back animation.
        // This also resets isAllSelect, so the next select-all tap checks everything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAllSelect = true;
                for (int i=0;i<push_recycler.getChildCount();i++){
                    View viewGroup = push_recycler.getChildAt(i);
                    CheckBox checkItem = viewGroup.findViewById(R.id.select_checkbox);
                    checkItem.setChecked(false);
                }
                adapter.uncheckAll();
            }
        },200);


    }
    @OnClick({R.id.allSelectTv,R.id.noSelectTv})
    public void allPushOnclick(View v) {
        // Handles both buttons in the select box.
        switch (v.getId()){
            case R.id.allSelectTv:
                // Checkboxes of attached rows are set directly, and adapter.checkAll or uncheckAll
                // records the choice in the adapter.
                if (isAllSelect){
                    for (int i = 0;i<push_recycler.getChildCount();i++){
                        View viewGroup = push_recycler.getChildAt(i);
                        CheckBox checkItem = viewGroup.findViewById(R.id.select_checkbox);
                        checkItem.setChecked(true);
                    }
                    adapter.checkAll();
                    // The label switches to the opposite action's text, and isAllSelect flips with
                    // it.
                    allSelectTv.setText("تاللىمايمەن");
                    isAllSelect = false;
                }else{
                    for (int i = 0;i<push_recycler.getChildCount();i++){
                        View viewGroup = push_recycler.getChildAt(i);
                        CheckBox checkItem = viewGroup.findViewById(R.id.select_checkbox);
                        checkItem.setChecked(false);
                    }
                    adapter.uncheckAll();
                    allSelectTv.setText("ھەممىنى تاللايمەن");
                    isAllSelect = true;
                }
                break;
            case R.id.noSelectTv:
                StringBuilder builder = new StringBuilder();
                ArrayList<String> listSelect = adapter.getSelectedItem();
                // With nothing selected it returns before the loading dialog is shown.
                if (listSelect.size() <1){
                    return;
                }
                loadingDialog.show();
                // Joins the ids with commas; for example, ids 5, 8 and 12 give "5,8,12", which is
                // sent as a single id parameter.
                for (int k = 0;k<listSelect.size();k++){
                    if (k>0){
                        builder.append(",");
                        builder.append(listSelect.get(k));
                    } else {
                        builder.append(listSelect.get(k));
                    }
                }
                // The id string is built before this call, so the delayed uncheckAll that
                // deleteBtnClose schedules cannot change the request.
                deleteBtnClose();
                getMessageDellInfo(builder.toString());

                break;
        }
    }
    /**
     * Requests one page and merges it into listMsg according to param. The reply's state field
     * chooses among normal, login and error.
     */
    public void getMessageInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=message_list&access_token=" + getToken()+"&"+param, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject jsonObject = VolleyUtil.getInstance().getJson(result);
                try {
                    // getString throws when the reply has no state field, which sends it to the
                    // catch that shows the empty view.
                    String state = jsonObject.getString("state");
                    final MessageBean messageBean = VolleyUtil.getInstance().getModel(MessageBean.class, result);
                    switch (state) {
                        case "normal":
                            List<MessageListBean> mess = messageBean.getList();
                            if (!param.equals("")){
                                push_refreshLayout.finishLoadMore();
                                listMsg.addAll(mess);
                                // Notifies only the appended range; with 24 items shown and 24 new
                                // ones, positions 24 to 47 are reported as inserted.
                                adapter.notifyItemRangeInserted(listMsg.size()-mess.size(),mess.size());
                            }else{
                                push_refreshLayout.finishRefresh();
                                listMsg.clear();
                                // An empty first page shows the empty-state view; a load-more page
                                // never changes its visibility.
                                if (mess.size() == 0) {
                                    noDatLayout.setTitle("مەزمۇن يوق");
                                    noDatLayout.setImage(R.mipmap.ic_nosave);
                                    noDatLayout.setVisibility(View.VISIBLE);
                                }else{
                                    noDatLayout.setVisibility(View.GONE);
                                }
                                listMsg.addAll(mess);
                                adapter.notifyDataSetChanged();
                            }
                            // Any message whose status is "0" sets ApiConfig.PUSH_MESSAGE to
                            // "msg", which onResume checks; this loop never clears it.
                            for (int k=0;k<listMsg.size();k++){
                                if (listMsg.get(k).getStatus().equals("0")){
                                    ApiConfig.PUSH_MESSAGE ="msg";
                                }
                            }

                            break;
                        case "login":
                            // A login reply shows the login dialog and clears the saved user data.
                            new NurDialog().selectLogin(AllPushActivity.this);
                            NurSaveData.clearUserInfo(AllPushActivity.this);
                            break;
                        case "error":
                            showToast(messageBean.getTitle());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read shows the empty view; its title and image are
                    // set only when nothing is listed yet.
                    if (listMsg.size()<=0){
                        noDatLayout.setTitle("مەزمۇن يوق");
                        noDatLayout.setImage(R.mipmap.ic_nosave);
                    noDatLayout.setVisibility(View.VISIBLE);}
                    noDatLayout.setVisibility(View.VISIBLE);
                }
                // Runs after every success path and after the catch: a login or error reply, or
                // one that cannot be read, also ends the refresh or load-more.
                if (!param.equals("")){
                    push_refreshLayout.finishLoadMore();
                }else{
                    push_refreshLayout.finishRefresh();}
                LoadingBar.cancel(loadingView);

            }

            @Override
            public void onError(String error) {
                LogUtils.e("-----" + error);
                if (!param.equals("")){
                    push_refreshLayout.finishLoadMore();
                }else{
                push_refreshLayout.finishRefresh();}
                LoadingBar.cancel(loadingView);
                // A null error shows the empty view. "noNet" shows it only when nothing is listed
                // yet, and any other error hides it.
                if (error == null) {
                    noDatLayout.setVisibility(View.VISIBLE);
                    return;
                }else if(error.equals("noNet")&&listMsg.size()<=0){
                    noDatLayout.setVisibility(View.VISIBLE);
                }else{
                    noDatLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Deletes all the comma-joined ids in one request. The loading dialog shown by the delete
     * button is cancelled after every success path, including the catch, and on error.
     */
    public void getMessageDellInfo(String ids) {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=message_dell&access_token=" + getToken() + "&id=" +ids, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(result);
                try {
                    String state = jsonObject.getString("state");
                    switch (state) {
                        case "normal":
                            showToast(jsonObject.getString("title"));
                            // After a delete, the list is cleared and its first page fetched again from the
                            // server.
                            listMsg.clear(); adapter.notifyDataSetChanged(); pageIndex = 1; param = "";
                            getMessageInfo();
                            break;
                        case "error":
                            showToast(jsonObject.getString("title"));
                            break;
                        case "login":
                            new NurDialog().selectLogin(FlowManager.getContext());
                            NurSaveData.clearUserInfo(FlowManager.getContext());
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingDialog.cancel();

            }
            @Override
            public void onError(String error) {
                LogUtils.e("-----" + error);
                loadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on return only while PUSH_MESSAGE holds a value.
        if (!ApiConfig.PUSH_MESSAGE.isEmpty()){
            // Resets to the first page so the reload replaces listMsg; this method does not clear
            // PUSH_MESSAGE.
            pageIndex = 1; param = ""; getMessageInfo();
        }
    }
}
