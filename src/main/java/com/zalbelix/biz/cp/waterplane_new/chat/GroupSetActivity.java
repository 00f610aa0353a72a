/*
 * Shows a chat group's settings screen: the user's own nickname and portrait, the group name, and
 * a member list fetched from the server with the current user moved to the top. Setup runs once in
 * init after the views are bound. Every onResume then calls refreshUI, which rereads the nickname
 * and portrait preferences and fetches the member list again into the shared dataBeanList that the
 * adapter shows. Tapping the portrait row opens a capture-or-gallery dialog. The cropped image
 * from takeSuccess is shown at once, saved to preferences and uploaded through uploadFile, whose
 * success listener stores the server's portrait URI and refreshes the screen.
 */
package com.zalbelix.biz.cp.waterplane_new.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.net.chatEntity.GroupUploadImgResultBean;
import com.zalbelix.biz.cp.waterplane.net.chatEntity.GroupUsersResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.net.multiupload.UploadUtil;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

@EActivity(R.layout.activity_group_set)
public class GroupSetActivity extends TakePhotoActivity {
    @ViewById(R.id.id_right_img)
    ImageView id_right_img;
    @ViewById(R.id.id_txt_myname)
    TextView id_txt_myname;
    @ViewById(R.id.id_myportrait)
    ImageView id_myportrait;
    @ViewById(R.id.id_txt_groupname)
    TextView id_txt_groupname;

    @ViewById(R.id.id_group_user_count)
    TextView id_group_user_count;
    @ViewById(R.id.id_recyclerview)
    RecyclerView id_recyclerview;

    @Extra
    String groupId;
    @Extra
    String groupName;

    private MyAdapter adapter;


    /**
     * Text shown in the group-name row; init takes it either from the stored "groupName"
     * preference or from the groupName extra.
     */
    String realGroupName;//真实社群名
    /**
     * Members from the last successful fetch; null until loadData succeeds, then reordered in
     * place by resortList and handed to the adapter.
     */
    private List<GroupUsersResultBean.DataBean> dataBeanList;

    /**
     * The default portrait drawable is used both while loading and on failure, for the user's own
     * portrait and for every member row.
     */
    RequestOptions requestOptions;//头像加载设置

    /**
     * Created lazily in getTakePhoto; clickPortrait uses this field directly, so getTakePhoto must
     * have run before a portrait tap.
     */
    private TakePhoto takePhoto;
    private CompressConfig compressConfig;
    /**
     * Preference values read in init; portraitUri is later replaced by the server URI after a
     * successful upload.
     */
    private String portraitUri, nickName;
    private String userId, chatuserId, phoneNum;

    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    /**
     * Time of the tap that opened the current double-tap window; starting at 0 means the first tap
     * can never count as a second one.
     */
    private long lastClickTime = 0;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    @Click({R.id.id_group_user_count, R.id.title})
    public void clickTitle() {
        // A tap within 2000 ms of the recorded tap scrolls the list to the top and leaves
        // lastClickTime unchanged. For example, taps at 0, 800 and 1500 ms scroll twice, while a
        // tap at 2500 ms only opens a new window.
        if (System.currentTimeMillis() - lastClickTime < 2000) {//判断点了2次
            id_recyclerview.scrollToPosition(0);
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Request code 0 is shared with clickGroupname; onActivityResult looks only at the result
     * code, not the request code.
     */
    @Click(R.id.id_layout_name)
    public void clickLayoutName() {
        //编辑昵称
        GroupEditNickNameActivity_.intent(this)
                .nickName(PreferencesUtils.getString(this, "PREF_nickname"))
                .startForResult(0);
    }

    @Click(R.id.id_layout_portrait)
    void onClickPortrait() {
        clickPortrait();
    }

    void clickPortrait() {
        // The millisecond timestamp gives each pick a fresh file under the external-storage temp
        // folder, and missing parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        // The first listener captures with the camera and the second picks from the gallery; both
        // crop into the same imageUri using getCropOptions.
        DialogUtil.createCameraDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            }
        }).show();
    }

    @Click(R.id.id_layout_groupname)
    public void clickGroupname() {
        // Opens group selection with this groupId preselected; a result code 2 from it closes this
        // screen as well (see onActivityResult).
        GroupSelectActivity_.intent(this).selectedId(groupId).startForResult(0);
    }

    @AfterViews
    public void init() {
        textViewTitle.setText(groupName);
        id_right_img.setVisibility(View.GONE);
        id_right_img.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_group_more);
        userId = PreferencesUtils.getString(this, "pref_userId");
        chatuserId = PreferencesUtils.getString(this, "pref_chatuserId");
        id_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //设置图片压缩
        compressConfig = new CompressConfig.Builder().setMaxPixel(200).create();
        portraitUri = PreferencesUtils.getString(this, "PREF_portrait");
        nickName = PreferencesUtils.getString(this, "PREF_nickname");
        phoneNum = PreferencesUtils.getString(this, "pref_tel");
        realGroupName = PreferencesUtils.getString(GroupSetActivity.this, "groupName", "社群");
        // The stored "groupName" preference (default 社群) is kept only when groupId is the literal
        // groupId1; any other id, null included, uses the groupName extra.
        if (!"groupId1".equals(groupId)) {
            realGroupName = groupName;
        }
        requestOptions = new RequestOptions().placeholder(com.zalbelix.biz.cp.waterplane.R.drawable.ic_dft_portrait)
                .error(com.zalbelix.biz.cp.waterplane.R.drawable.ic_dft_portrait);
        //初始化UI

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the nickname, portrait and member list reflect
        // edits made in the child screens.
        refreshUI();

    }

    private void refreshUI() {
        id_txt_myname.setText(PreferencesUtils.getString(GroupSetActivity.this, "PREF_nickname"));
        // Loads the "PREF_portrait" preference, which takeSuccess sets to the local file and a
        // successful upload sets to the server's URI.
        Glide.with(GroupSetActivity.this).load(PreferencesUtils.getString(GroupSetActivity.this, "PREF_portrait")).apply(requestOptions).into(id_myportrait);
        id_txt_groupname.setText(realGroupName);
        // Starts a network fetch on every refresh; the upload success path also calls refreshUI,
        // so it fetches again after a portrait change.
        loadData();

    }


    private void initUI() {
        // dataBeanList is still null here, so the adapter starts empty (getItemCount returns 0)
        // until loadData passes a list through setData.
        adapter = new MyAdapter(GroupSetActivity.this, dataBeanList);
        id_recyclerview.setAdapter(adapter);

    }


    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);

        NetUtils.requestFromUrlByJson(NetUtils.URL_CHAT_USERS, params, GroupUsersResultBean.class, new RequestCallback<GroupUsersResultBean>() {
            @Override
            public void onSuccess(GroupUsersResultBean data) {
                // A null response or a null data list leaves the count text and the list
                // unchanged.
                if (data != null && data.getData() != null) {
                    // The count is taken before resortList runs; that only moves one entry, so the
                    // size stays the same.
                    id_group_user_count.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_group_member_count, "" + data.getData().size()));
                    dataBeanList = data.getData();
                    resortList();
                    adapter.setData(dataBeanList);
                }

            }

            @Override
            public void onFail(String message) {
                // A failure only shows the message; the previously shown list stays.
                ToastUtil.showToast(GroupSetActivity.this, message);
            }
        }, true);

    }

    /**
     * 把自己放在第一个
     */
    private void resortList() {
        // Null or empty lists are left as they are.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        boolean find = false;
        // The matched entry is removed and a copy with its userId, nickname and portrait is
        // inserted at index 0, so the size is kept. For example, [A, me, B] becomes [me, A, B].
        // Only the first match is moved, and the order is unchanged when no entry matches.
        GroupUsersResultBean.DataBean tempMe = new GroupUsersResultBean.DataBean();
        GroupUsersResultBean.DataBean curData = new GroupUsersResultBean.DataBean();
        for (GroupUsersResultBean.DataBean dataBean : dataBeanList) {
            // Matches against the stored chat user id (pref_chatuserId), not pref_userId.
            if (chatuserId.equals(dataBean.getUserId())) {
                find = true;
                tempMe.setUserId(dataBean.getUserId());
                tempMe.setNickName(dataBean.getNickName());
                tempMe.setPortraitUri(dataBean.getPortraitUri());
                curData = dataBean;
                break;
            }
        }
        if (find) {
            dataBeanList.remove(curData);
            dataBeanList.add(0, tempMe);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from either child screen is passed up and closes this screen; other result
        // codes are ignored, and onResume refreshes the screen instead.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    /**
     * 获取TakePhoto实例
     *
     * @return
     */
    @Override
    public TakePhoto getTakePhoto() {
        // Built once as a TakePhotoInvocationHandler proxy around a TakePhotoImpl that gets this
        // activity as both host and result listener; later calls reuse it.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        // Compression (max 200 px, set in init) is applied again on every call, so compressConfig
        // must already exist when photos are taken.
        takePhoto.onEnableCompress(compressConfig, false);
        return takePhoto;
    }

    /**
     * 获取照片成功
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first returned image is used. It is shown right away and stored as
        // PREF_portrait, so the screen has a portrait before the upload finishes.
        String path = result.getImages().get(0).getOriginalPath();
        Glide.with(this).load(new File(path)).apply(requestOptions).into(id_myportrait);
        PreferencesUtils.putString(this, "PREF_portrait", path);
        // 上传图片
        Map<String, String> params = new HashMap<>();
        // The upload sends userId as a form field and the image under the part name "file".
        params.put("userId", userId);

        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(path));
        File fileQR = new File(path);
        uploadFile(NetUtils.URL_CHAT_UPLOADHEADERIMAGE, "file", fileQR, params, successListener, errorListener);

    }

    /**
     * 获取照片失败
     *
     * @param result
     * @param msg
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * 取消获取照片
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Parses the upload reply; on a non-null data part it replaces PREF_portrait with the server's
     * portraitUri. A parse failure is only printed, and null data is ignored, so in both cases the
     * local file path stays in preferences.
     */
    private com.android.volley.Response.Listener<String> successListener =
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        GroupUploadImgResultBean resultBean = new Gson().fromJson(s, GroupUploadImgResultBean.class);
                        if (resultBean != null && resultBean.getData() != null) {
                            portraitUri = resultBean.getData().getPortraitUri();
                            PreferencesUtils.putString(GroupSetActivity.this, "PREF_portrait", portraitUri);
                            // The Rong IM user-info update and refreshUI are posted to the UI
                            // thread, whichever thread delivers the upload result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RongIM.getInstance().setCurrentUserInfo(AppUtils.getUserInfo(GroupSetActivity.this));
                                    refreshUI();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

    /**
     * Receives the message for any non-success upload code and shows it in a toast prefixed with
     * "s=".
     */
    private com.android.volley.Response.Listener<String> errorListener =
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    ToastUtil.showToast(GroupSetActivity.this, "s=" + s);
                }
            };

    //设置裁剪参数
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();

        //如果需要按照一定的宽高比裁剪

        builder.setOutputX(120).setOutputY(120);
        // The output is 120×120 pixels with a 200:200 aspect, which gives a square crop.
        builder.setAspectX(200).setAspectY(200);
        builder.setWithOwnCrop(false);

        return builder.create();
    }

    /**
     * Shows one row per member with a portrait and a nickname; it keeps the list reference it is
     * given, so a newly assigned list needs setData to appear.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context mContext;
        List<GroupUsersResultBean.DataBean> dataBean;

        MyAdapter(Context context, List<GroupUsersResultBean.DataBean> dataBeanList) {
            dataBean = dataBeanList;
            mContext = context;
        }

        public void setData(List<GroupUsersResultBean.DataBean> dataBeanList) {
            dataBean = dataBeanList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewNew = LayoutInflater.from(mContext).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_group_member, parent, false);
            return new MyViewHolder(viewNew);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            GroupUsersResultBean.DataBean bean = dataBean.get(position);
            // Member portraits use the same placeholder and error options as the user's own
            // portrait.
            Glide.with(mContext).load(bean.getPortraitUri()).apply(requestOptions).into(holder.imageView);
            holder.tvName.setText(bean.getNickName());
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return dataBean == null ? 0 : dataBean.size();
        }

    }

    //ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName;

        /**
         * Looks up the portrait and name views once per inflated row, so binding does not search
         * for them again.
         */
        MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_item_img);
            tvName = (TextView) view.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_item_name);
        }
    }

    // 入口方法
    public void uploadFile(String RequestURL, String files, File file, Map<String, String> param,
                           final com.android.volley.Response.Listener<String> successListener,
                           final com.android.volley.Response.Listener<String> errorListener) {
        // Sets a process listener on UploadUtil.getInstance() and then uploads the file under the
        // part name in files, with param as form fields. Only onUploadDone acts:
        // UPLOAD_SUCCESS_CODE sends the message to successListener and any other code to
        // errorListener, while the progress callbacks do nothing.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadDone(int responseCode, String message) {
                if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {
                    successListener.onResponse(message);
                } else {
                    errorListener.onResponse(message);
                }

            }

            @Override
            public void onUploadProcess(int uploadSize) {

            }

            @Override
            public void initUpload(int fileSize) {

            }
        }).uploadFile(file, files, RequestURL, param);


    }

}
