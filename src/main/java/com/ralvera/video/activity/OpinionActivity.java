/*
 * Collects feedback text plus up to six pictures and posts them to the server. Pictures come from
 * the album picker or the camera through onActivityResult, which replaces the grid list path,
 * empties uploadedIds, bumps picks and re-uploads every shown picture through getImageInfo. Each
 * upload decodes at half size, re-encodes to a new JPEG file and posts it, adding the returned id
 * to uploadedIds only if it still belongs to the latest pick. The toolbar action set up in
 * submitBtn checks the text length, joins whatever ids have arrived with commas and posts them
 * with the text. PicAdapter draws path as a three-column grid ending in an add tile that opens
 * selectAlbum.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.bean.VideoTabBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.network.progerass.OKHttpUICallback;
import com.ralvera.video.utils.CheckPermission;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.widget.GlideLoader;
import com.ralvera.video.widget.GridSpacingItemDecoration;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.TollBarLayout;

import okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */

public class OpinionActivity extends BaseActivity {
    /**
     * Feedback text; submitBtn reads it on submit and the TextWatcher in init reacts to its edits.
     */
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.conSizeTv)
    TextView conSizeTv;
    /**
     * Toolbar whose leftTv action submitBtn turns into the submit button.
     */
    @BindView(R.id.custom_tollBar)
    TollBarLayout custom_tollBar;
    /**
     * Three-column picture grid, filled by PicAdapter from path.
     */
    @BindView(R.id.pic_recycler)
    RecyclerView pic_recycler;
    private PicAdapter adapter;
    /**
     * Server ids of uploaded images, in the order their uploads complete. Each pick empties it
     * before all the pictures shown are uploaded again.
     */
    List<String> uploadedIds = new ArrayList<>();
    /**
     * Counts the picks and shots. An upload started for an earlier one records no id, as uploadedIds was
     * emptied since.
     */
    private int picks;
    /**
     * Paths shown in the grid. PicAdapter holds this same list object, so it is changed here only
     * by clear and addAll followed by notifyDataSetChanged, and its contents are handed to the
     * album picker as the preselection.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Every camera shot taken while this screen lives, in order. It is never cleared, so each new
     * shot re-uploads all earlier shots too: after three shots, three uploads run with indices 0,
     * 1 and 2.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * File the camera was told to write into by take_photo; read back when the camera result
     * arrives.
     */
    private File outputImagepath;
    /**
     * Shown while the feedback post runs and cancelled in both of its callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Number shown in conSizeTv; starts at 2000 and moves by one per onTextChanged call, whatever
     * count of characters that call reports.
     */
    private int contSize = 2000;

    /**
     * ButterKnife.bind must run before init and submitBtn, since both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ButterKnife.bind(this);
        setBack();
        init();
        loadingDialog = loadingDialog();

        submitBtn();
    }

    /**
     * Turns the toolbar's leftTv into the submit action. Text shorter than 30 characters, spaces
     * included, is refused with a toast; the blank check before it also refuses text that is only
     * spaces, such as 40 spaces, which would pass the length check.
     */
    private void submitBtn() {
        custom_tollBar.leftTv(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = titleEdit.getText().toString();
                if (content.trim().isEmpty()) {
                    showToast("مەزمۇنى 30 ھەرپتىن يۇقىرى بولسۇن");
                    return;
                }
                if (content.length() < 30) {
                    showToast("مەزمۇنى 30 ھەرپتىن يۇقىرى بولسۇن");
                    return;
                }
                // The dialog stays up until one of the two callbacks cancels it.
                loadingDialog.show();
                // Only uploads already finished at this moment are in uploadedIds. Each id gets a
                // leading comma and substring(1) drops the first, so ids a and b give ",a,b" and
                // then "a,b", and no ids give an empty thumb.
                StringBuilder imgIds = new StringBuilder();
                for (int i = 0; i < uploadedIds.size(); i++) {
                    imgIds.append(",");
                    imgIds.append(uploadedIds.get(i));
                }
                String thumb_ids = "";
                if (imgIds.length() > 0) {
                    thumb_ids = imgIds.substring(1, imgIds.length());
                }

                Map<String, String> map = new HashMap<>();
                map.put("content", content);
                map.put("thumb", thumb_ids);
                // If the version code cannot be read, the post goes out without a vercode entry.
                try {
                    map.put("vercode", getVersionCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The access token goes in the query string, while content, thumb and vercode go
                // in the form body.
                VolleyUtil.getInstance().requestPostBySyn(ApiConfig.NUR_SERVER + "&a=pikir_yezix&access_token=" + getToken(), map, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        VideoTabBean tabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, s);
                        // The server title is shown for every reply; only the state normal closes
                        // the screen, any other state leaves the text in place for another try.
                        showToast(tabBean.getTitle());
                        if (tabBean.getState().equals("normal")) {
                            finish();
                        }
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.e("-----------" + s);
                        loadingDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Wires the grid to path and hooks the character counter to the text box.
     */
    private void init() {
        pic_recycler.setLayoutManager(new GridLayoutManager(OpinionActivity.this, 3));
        pic_recycler.addItemDecoration(new GridSpacingItemDecoration(3, 25, false));
        pic_recycler.setLayoutDirection(RecyclerView.VERTICAL);
        adapter = new PicAdapter(this, path);
        pic_recycler.setAdapter(adapter);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == titleEdit.getText().toString().trim().length()) {
                    contSize++;
                } else {
                    contSize--;
                }
                conSizeTv.setText(String.valueOf(contSize));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the dialog offering album or camera. A row gets its click listener only when its
     * permission is already granted; otherwise the permission is requested and the dialog still
     * appears with that row doing nothing, so it has to be opened again after granting.
     */
    public void selectAlbum() {
        //提示窗口
        final Dialog dialog = new Dialog(this, R.style.no_border_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.select_albom_dialog, null);
        if (!CheckPermission.hasWritePermission(this)) {
            CheckPermission.requestWritePermission(this);
        } else {

            view.findViewById(R.id.albumLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Up to 6 images. The current paths are passed in as the preselection, and
                    // the request code must match the album case in onActivityResult.
                    ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                            .steepToolBarColor(getResources().getColor(R.color.pictureTolBar))
                            .titleBgColor(getResources().getColor(R.color.pictureTolBar))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            .mutiSelect()
                            .mutiSelectMaxSize(6)//选择最大数
                            .pathList(path)
                            .filePath("/ImageSelector/Pictures")
                            .requestCode(ApiConfig.REQUEST_CODE_CHOOSE)
                            .build();
                    ImageSelector.open(OpinionActivity.this, imageConfig);
                }
            });
        }
        if (!CheckPermission.hasCameraPermission(this)) {//相机权限
            CheckPermission.requestCameraPermission(this);
        } else {
            view.findViewById(R.id.camraLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    take_photo();
                }
            });
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        new NurDialog().dialogAnim(dialog, R.style.selectLoginDialog, Gravity.CENTER);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or camera leaves the grid, the
     * uploads and the ids untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case ApiConfig.REQUEST_CODE_CHOOSE:     //  相册
                    List<String> resultList = data.getStringArrayListExtra("select_result");
                    // Clearing and bumping picks before the uploads start means each getImageInfo
                    // call captures the new pick number, and replies still arriving for the
                    // previous pick are dropped.
                    uploadedIds.clear();
                    picks++;
                    for (int i = 0; i < resultList.size(); i++) {
                        // i is sent as the upload index. Uploads run asynchronously, so ids reach
                        // uploadedIds in completion order.
                        getImageInfo(resultList.get(i), i);
                    }
                    // The grid is refreshed only after every getImageInfo call has decoded and
                    // written its file on this thread.
                    path.clear();
                    path.addAll(resultList);
                    adapter.notifyDataSetChanged();

                    break;
                case ApiConfig.CAMERA_REQUEST_CODE:     //  相机
                    // outputImagepath is the file set by the latest take_photo call; it is null when
                    // no storage was mounted or the screen was made again. Camera results replace
                    // the grid contents with camera shots only.
                    if (outputImagepath == null) {
                        break;
                    }
                    imagePathList.add(outputImagepath.getAbsolutePath());
                    uploadedIds.clear();
                    picks++;
                    for (int i = 0; i < imagePathList.size(); i++) {
                        getImageInfo(imagePathList.get(i), i);
                    }
                    path.clear();
                    path.addAll(imagePathList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Starts the camera with an output file in external storage named by the current time down to
     * the second.
     */
    public void take_photo() {

        // Without mounted storage, no EXTRA_OUTPUT is added and outputImagepath keeps its earlier
        // value.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有SD卡 有的话就打开SD卡
        if (hasSdcard()) {
            //时间格式化
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            //设置文件名称
            String filename = timeStampFormat.format(new Date());
            //把画面放到文件夹中
            outputImagepath = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            // Below API 24 a file Uri is passed directly; from API 24 on a file Uri in an intent
            // raises FileUriExposedException, so a MediaStore row holding the path is inserted and
            // its content Uri is passed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //把图片加入到output  这样拍照的图片会保存
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        //打开相机    此处加0 加上返回值
        startActivityForResult(intent, ApiConfig.CAMERA_REQUEST_CODE);
    }

    /**
     * 判断SD卡是否已挂载
     */
    public static boolean hasSdcard() {
        // Compares the state with MEDIA_MOUNTED only, so read-only media counts as not present.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void getImageInfo(String imagePath, final int position) {
        // Decodes at half size, then re-encodes as JPEG quality 60 into a new file before upload.
        // A file that does not decode as an image is not uploaded.
        Bitmap bitmap = compressImage(imagePath);
        if (bitmap == null) {
            return;
        }
        File file = compressImage(bitmap);
        // The pick number is captured now and compared in onSuccess, which runs later, after picks
        // may have moved on.
        final int pick = picks;
        Map<String, String> map = new HashMap<>();
        // position travels as the index form field next to the file part named data_image.
        map.put("index", String.valueOf(position));

        VolleyUtil.getInstance().postFile(ApiConfig.NUR_SERVER + "&a=uploads_images_pikir&access_token=" + getToken(), map, file, "data_image",
                new OKHttpUICallback() {
                    @Override
                    public void onSuccess(Call call, String result, String index) {
                        VideoTabBean tabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                        if (pick == picks && tabBean.getState().equals("normal")) {
                            // Only a "normal" reply for the latest pick records the id. Failed
                            // uploads are logged and leave no trace in uploadedIds.
                            uploadedIds.add(tabBean.getMd5_id());
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e) {
                        LogUtils.e("-------" + e.getMessage());
                    }

                    @Override
                    public void onProgress(long sum, long total, boolean isUp) {

                    }

                });
    }

    /**
     * Writes JPEG bytes into a file named ".png" in external storage root, a new file for each
     * call.
     */
    public static File compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);//质量压缩方法，这里压缩60%，把压缩后的数据存放到baos中
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        // nanoTime is appended to the seconds stamp so several files written within the same
        // second still get different names.
        File file = new File(Environment.getExternalStorageDirectory(), date + System.nanoTime() + ".png");
        // Write failures are only printed and the File is returned anyway, so the caller may get a
        // path with missing or partial content.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Decodes with getBitmapOption; BitmapFactory returns null for a file it cannot decode, which
     * getImageInfo checks.
     */
    public Bitmap compressImage(String fromFile) {

        return BitmapFactory.decodeFile(fromFile, getBitmapOption());
    }

    private BitmapFactory.Options getBitmapOption() {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inPurgeable = true;

        // inSampleSize 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500, a quarter
        // of the pixels.
        options.inSampleSize = 2;

        return options;

    }

    /**
     * Adapter over the caller's list, with one extra cell after the pictures that acts as the add
     * button.
     */
    public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

        private List<String> result;
        private LayoutInflater mLayoutInflater;
        private Context context;

        PicAdapter(Context context, List<String> result) {
            mLayoutInflater = LayoutInflater.from(context);
            this.context = context;
            this.result = result;
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicViewHolder(mLayoutInflater.inflate(R.layout.pic_image_layout, null));
        }

        /**
         * With no pictures the only cell is the add tile. Otherwise cells below 6 show either the
         * picture at that position or, at position len, the add tile; with six pictures the
         * seventh cell, position 6, gets no image or listener here.
         */
        @Override
        public void onBindViewHolder(PicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            int len = result.size();
            if (len == 0) {
                holder.imageView.setImageResource(R.drawable.pic_layout_bg);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAlbum();
                    }
                });
            } else {
                if (position < 6) {//最多6张
                    {
                        if (position == len) {

                            holder.imageView.setImageResource(R.drawable.pic_layout_bg);

                            // Without write permission the add tile is drawn but gets no click
                            // listener, and binding it requests the permission.
                            if (!CheckPermission.hasWritePermission(OpinionActivity.this)) {

                                CheckPermission.requestWritePermission(OpinionActivity.this);

                            } else {

                                holder.imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {

                                        selectAlbum();

                                    }

                                });

                            }

                        } else {

                            // Glide loads the local path centre-cropped into the cell; a tap opens
                            // the full-screen preview.
                            Glide.with(context).load(result.get(position)).centerCrop().into(holder.imageView);

                            holder.imageView.setOnClickListener(new View.OnClickListener() {

                                @Override

                                public void onClick(View view) {

                                    Intent intent = new Intent(OpinionActivity.this, MultiImgShowActivity.class);

                                    // The cast holds because init passes the ArrayList path; the
                                    // preview opens at the tapped position with the zoom_in
                                    // animation.
                                    intent.putStringArrayListExtra("photos", (ArrayList<String>) result);

                                    intent.putExtra("position", position);

                                    startActivity(intent);

                                    overridePendingTransition(R.anim.zoom_in, 0);
                                }

                            });

                        }
                    }
                }

            }

        }

        @Override
        public int getItemCount() {
            // One more than the list for the trailing add tile, so an empty list still gives one
            // cell.
            return result.size() + 1;
        }

        /**
         * Holds the image view of pic_image_layout that every cell type draws into.
         */
        class PicViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            PicViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
            }
        }
    }

}
