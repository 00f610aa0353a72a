/*
 * Lets the user capture or pick a square-cropped photo and upload it as a multipart form, after
 * first showing any image the server already holds. On start, init restores the last local path
 * from preferences and fetches the stored image URL; initImage then shows either the picker layout
 * or that image. Tapping the image opens a camera/gallery dialog, takeSuccess stores the
 * compressed result in imgPath, and onClickUpload sends it through the UploadUtil singleton.
 * UploadUtil's callbacks feed doSuccess or doFail, which show the local image and close the screen
 * three seconds after a successful upload.
 */
package com.zalbelix.biz.cp.waterplane_new.activity.huodong;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.gameBean.LoadImageBean;
import com.zalbelix.biz.cp.waterplane.net.multiupload.UploadUtil;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ProgressLoading;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

@EActivity(R.layout.activity_upload_img)
public class UploadImgActivity extends TakePhotoActivity{
    @ViewById(R.id.img_upload)
    ImageView imgUpload;
    @ViewById(R.id.btn_upload)
    Button btnUpload;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    @ViewById(R.id.layout_to_upload)
    ViewGroup layoutToUpload;
    @ViewById(R.id.layout_uploaded)
    ViewGroup layoutUploaded;
    @ViewById(R.id.img_uploaded)
    ImageView imgUploaded;
    @ViewById(R.id.tv_img_uploaded)
    TextView tvImgUploaded;

    @Extra
    String gameId;

    /**
     * Kept as a field so the confirm dialog's own button listener can dismiss it.
     */
    Dialog dialog;
    /**
     * Local path of the image to upload; an empty value means nothing has been chosen yet, which
     * onClickUpload checks before sending.
     */
    String imgPath;
    private final String IMG_PATH = "imgpath";
    private String ATY_URL = NetUtils.standIn("https://api.activity.service.example");

    /**
     * Field initializers run in order, so ATY_URL is already set when this URL is built.
     */
    private final String getImgUrl = ATY_URL + "/luckydraw/image";
    private final String uploadUrl = NetUtils.standIn("https://api.luckydraw.service.example/game/luckydraw/upload");


    /**
     * An empty value means the server holds no image, and initImage then shows the upload layout.
     */
    String uploadedImageUrl = "";

    private TakePhoto takePhoto;
    private CompressConfig compressConfig;

    RequestOptions requestOptions;

    /**
     * Kept in a field so onDestroy can stop any request that is still pending.
     */
    private RequestQueue requestQueue;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }
    /**
     * Runs only after the views are bound, so every view field used below is set.
     */
    @AfterViews
    void init() {
        textViewTitle.setText("抽奖");
        // Skipping the memory cache stops Glide from showing an old bitmap when the same file path
        // is loaded again after a new crop.
        requestOptions = new RequestOptions().centerCrop().skipMemoryCache(true);
        // Compresses to at most 600 pixels, the same size getCropOptions asks the crop to produce.
        compressConfig = new CompressConfig.Builder().setMaxPixel(600).create();
        imgPath = PreferencesUtils.getString(this, IMG_PATH,"");
        // Both the success and error listeners of getImage close this indicator.
        Loading.show(this);
        getImage();
    }

    /**
     * Sends a GET with the access token as a header; when the response is ok and carries data, it
     * stores the image URL and redraws the layout, otherwise it shows the server's message.
     */
    private void getImage() {
        StringRequest imgRequest = new StringRequest(StringRequest.Method.GET, getImgUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Loading.close();
                LoadImageBean loadImageBean = new Gson().fromJson(s, LoadImageBean.class);
                if (loadImageBean.isOk()) {
                    // If the response is ok but has no data, the layout is left as inflated.
                    if (loadImageBean.getData() != null) {
                        uploadedImageUrl = loadImageBean.getData().getImageUrl();
                        if (!TextUtils.isEmpty(uploadedImageUrl)) {
                            // Adds a query such as "?r=" followed by the current milliseconds, so
                            // each fetch uses a new URL and Glide cannot reuse a cached copy.
                            uploadedImageUrl += "?r=" + System.currentTimeMillis();
                        }
                        initImage();
                    }
                } else {
                    ToastUtil.showToast(UploadImgActivity.this,loadImageBean.getRetInfo());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Loading.close();
                Logger.e(volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("accessToken", NetUtils.getAccessToken());
                return params;
            }
        };
        // A new queue is created on each call and kept in requestQueue so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(imgRequest);
    }

    /**
     * Chooses between the two layouts based only on whether uploadedImageUrl is empty.
     */
    private void initImage() {
        if (TextUtils.isEmpty(uploadedImageUrl)){
            layoutToUpload.setVisibility(View.VISIBLE);
            layoutUploaded.setVisibility(View.GONE);
            imgUpload.setClickable(true);
        } else {
            layoutToUpload.setVisibility(View.GONE);
            layoutUploaded.setVisibility(View.VISIBLE);
            tvImgUploaded.setVisibility(View.VISIBLE);
            Glide.with(this).load(uploadedImageUrl).apply(requestOptions).into(imgUploaded);
            initImageUploaded();
        }
    }

    /**
     * Makes the image view a square as wide as the screen, e.g. a 1080 px wide screen gives a
     * 1080×1080 view, with centre crop filling it.
     */
    private void initImageUploaded(){

        ViewGroup.LayoutParams params = imgUploaded.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();
        imgUploaded.setLayoutParams(params);
        imgUploaded.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Shows the same layout as the uploaded branch of initImage, but loads the just-uploaded local
     * file and hides the label text.
     */
    private void uploadSuccess() {
        layoutToUpload.setVisibility(View.GONE);
        layoutUploaded.setVisibility(View.VISIBLE);
        tvImgUploaded.setVisibility(View.GONE);
        Glide.with(this).load(new File(imgPath)).apply(requestOptions).into(imgUploaded);
        initImageUploaded();
    }

    /**
     * Output 600×600 with an equal aspect ratio, so every crop is square and matches the
     * compression limit.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(600).setOutputY(600);
        builder.setAspectX(600).setAspectY(600);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
    @Click(R.id.img_upload)
    void onClickImg(){
        onClickImgUpload();
    }

    /**
     * Builds a unique temp file named by the current milliseconds under a temp folder on external
     * storage, creating the folder if needed; both dialog choices write the cropped result to that
     * URI.
     */
    void onClickImgUpload(){
        String path = Environment.getExternalStorageDirectory() +"/temp/";
        File file=new File(path+System.currentTimeMillis()+".jpg");
        if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri=Uri.fromFile(file);
        // This local dialog is separate from the dialog field used by onClickUpload.
        Dialog dialog = DialogUtil.createCameraDialog(UploadImgActivity.this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTakePhoto().onPickFromGalleryWithCrop(imageUri,getCropOptions());
                    }
                });
        ((TextView)dialog.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_dialog_title)).setText("选择图片");
        dialog.show();
    }

    /**
     * Uses only the first image of the result and takes its compressed path, since getTakePhoto
     * turns compression on before each pick.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImages().get(0);
        this.imgPath = image.getCompressPath();//可获取原图或者压缩后的图片路径
        Glide.with(this).load(new File(imgPath)).apply(requestOptions).into(imgUpload);
    }

    @Click(R.id.btn_upload)
    void onClickUpload(){
        // Without a chosen image, a one-button dialog is shown and nothing is sent.
        if (TextUtils.isEmpty(imgPath)) {
            dialog = DialogUtil.createOneBtnConfirmDialog(UploadImgActivity.this, "请点击上传图片",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", NetUtils.getAccessToken());
        params.put("mFile", "file");
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("mFile", new File(imgPath));
        File file = new File(imgPath);
        // The progress dialog is updated and closed by the UploadUtil callbacks registered in
        // uploadFile.
        ProgressLoading.show(this, "正在上传");
        uploadFile(uploadUrl,"mFile", file, params,successListener,
                errorListener);

    }

    private Response.Listener<String> successListener = new Response.Listener<String>(){
        @Override
        public void onResponse(String s) {
            doSuccess(s);
        }
    };
    /**
     * Failure messages go through a plain string listener, so doFail receives the text UploadUtil
     * reports.
     */
    private Response.Listener<String> errorListener = response -> doFail(response);


    /**
     * Parses the response as a base result: ok shows the message, shows the local image and closes
     * the screen after 3000 ms; two specific return codes get a fixed message instead of the
     * server's text; a parse error shows a generic failure toast.
     */
    @UiThread
    void doSuccess(String s) {
        try {
            HaierBaseResultBean bean = new Gson().fromJson(s, HaierBaseResultBean.class);
            if (bean.isOk()) {
                ToastUtil.showToast(this, bean.getRetInfo());
                uploadSuccess();
                // The Handler is made here on the main thread, because the generated subclass runs
                // doSuccess there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                 },3000);
            } else if ("170001".equals(bean.getRetCode()) || "170002".equals(bean.getRetCode())) {
                ToastUtil.showToast(this,"上传图片通道已关闭");
            }else {
                ToastUtil.showToast(this, bean.getRetInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "上传失败");
        }

    }

    @UiThread
    void doFail(String msg) {
        Loading.close();
        ToastUtil.showToast(this, msg);
    }

    /**
     * Total file size reported by initUpload; it starts at 1 and is the divisor for the percentage
     * in onUploadProcess.
     */
    int imageSize = 1;

    /**
     * 上传文件
     *
     * @param RequestURL  请求 URL
     * @param fieldName  表单字段名
     * @param picPath  要上传的文件
     * @param params   请求参数
     * @param successListener   成功的回调
     * @param errorListener  失败的回调
     */
    public void uploadFile(String RequestURL,String fieldName, File picPath,
                           Map<String, String> params,final Response.Listener<String> successListener,final Response.Listener<String> errorListener) {
        // The listener must be set on the singleton before uploadFile below starts, so that
        // progress and completion reach this screen.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String message) {
                ProgressLoading.close();
                if (responseCode==UploadUtil.UPLOAD_SUCCESS_CODE){
                    successListener.onResponse(message);
                }else {
                    errorListener.onResponse(message);
                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
                Log.i("onUploadProcess---#", "uploadSize:" + uploadSize);
                // The long cast keeps the multiply from overflowing int: with 30,000,000 bytes
                // sent, times 100 exceeds the int range. E.g. 50,000 of 200,000 bytes gives
                // 50,000*100/200,000 = 25, shown as 25%.
                ProgressLoading.updateProgress("正在上传" + Integer.toString((int) ((long) uploadSize * 100 / imageSize)) + "%");
            }

            @Override
            public void initUpload(int fileSize) {
                Log.i("initUpload---#", "fileSize:" + fileSize);
                imageSize = fileSize;

            }
        });

        UploadUtil.getInstance().uploadFile(picPath, fieldName,
                RequestURL, params);
    }

    /**
     * Creates the TakePhoto proxy lazily on first use and reapplies compressConfig on every call,
     * so init must have set compressConfig before any pick starts.
     */
    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        //设置压缩参数
        takePhoto.onEnableCompress(compressConfig,false);
        return  takePhoto;
    }

    @Override
    protected void onDestroy() {
        // requestQueue stays null if getImage never ran, hence the check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
