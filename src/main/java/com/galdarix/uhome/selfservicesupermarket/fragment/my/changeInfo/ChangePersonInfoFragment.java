/*
 * Shows the user's profile (photo, name, phone, company and email) and lets the user change the
 * photo or open the email editor. Each onResume asks the presenter to reload, and getMyData fills
 * the views from the result. A tap on the photo row offers camera or gallery, both with crop,
 * through the TakePhoto base class. takeSuccess then uploads the picked file for the stored userId
 * behind a loading dialog and reloads the profile when the upload returns a non-null string. The
 * shared upload service is torn down with the view.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.FileUploadService;
import com.galdarix.uhome.selfservicesupermarket.util.GlideHelper;
import com.galdarix.uhome.selfservicesupermarket.util.PhotoHelper;
import com.galdarix.uhome.selfservicesupermarket.util.widget.ActionSheetDialog;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import rx.Observer;

/**
 * 修改个人信息Fragment
 * change person info
 */
public class ChangePersonInfoFragment extends TakePhotoFragment implements View.OnClickListener, MyContract.View {
    
    private static final String TAG = "ChangePersonInfoFragment";
    //clickable rows
    private RelativeLayout mLayoutHead;
    private RelativeLayout mLayoutName;
    private RelativeLayout mLayoutTel;
    private RelativeLayout mLayoutCompany;
    private RelativeLayout mLayoutEmail;
    //set data to control
    private ImageView mMyInfoHead;
    private AppCompatTextView mMyInfoName;
    private AppCompatTextView mMyInfoTel;
    private AppCompatTextView mMyInfoCompany;
    private AppCompatTextView mMyInfoEmail;
    private MyContract.Present mPresenter;
    /**
     * Loading dialog for an upload. takeSuccess creates a new one each time, and either upload
     * callback dismisses it.
     */
    private Dialog dialog;
    //照片处理工具类
    private PhotoHelper photoHelper;

    public static ChangePersonInfoFragment newInstance() {
        return new ChangePersonInfoFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_person_info, container, false);
        initView(view);
        // Wraps this fragment's TakePhoto instance. onClick reads its image URI and crop options,
        // so it must exist before any row click.
        photoHelper = PhotoHelper.of(getTakePhoto());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ChangeEmailActivity or from the camera reloads
        // the shown data. This needs setPresenter to have run first.
        mPresenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view lifecycle, matching the uploads that takeSuccess starts through the
        // same FileUploadService.get() instance.
        FileUploadService.get().destory();
    }

    private void initView(View view) {
        mMyInfoHead = (ImageView) view.findViewById(R.id.my_info_head);
        mLayoutHead = (RelativeLayout) view.findViewById(R.id.layout_head);
        mLayoutHead.setOnClickListener(this);
        mMyInfoName = (AppCompatTextView) view.findViewById(R.id.my_info_name);
        mLayoutName = (RelativeLayout) view.findViewById(R.id.layout_name);
        mLayoutName.setOnClickListener(this);
        mMyInfoTel = (AppCompatTextView) view.findViewById(R.id.my_info_tel);
        mLayoutTel = (RelativeLayout) view.findViewById(R.id.layout_tel);
        mLayoutTel.setOnClickListener(this);
        mMyInfoCompany = (AppCompatTextView) view.findViewById(R.id.my_info_company);
        mLayoutCompany = (RelativeLayout) view.findViewById(R.id.layout_company);
        mLayoutCompany.setOnClickListener(this);
        mMyInfoEmail = (AppCompatTextView) view.findViewById(R.id.my_info_email);
        mLayoutEmail = (RelativeLayout) view.findViewById(R.id.layout_email);
        mLayoutEmail.setOnClickListener(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The result can arrive after the fragment has detached. With no activity, neither the
        // dialog nor Common can be built, so the result is dropped.
        if(getActivity() == null){
            return;
        }
        dialog = new Dialog(getActivity(), R.style.dialog_loading);
        dialog.setContentView(R.layout.dialog_loading);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_message);
        tv.setText(getActivity().getText(R.string.loading_text));
        dialog.show();
        Common common = new Common(getActivity());
        String path;
        // Uses the compressed file when one exists and falls back to the original path when the
        // compress path is null.
        if(result.getImage().getCompressPath()==null) path = result.getImage().getOriginalPath();
        else path = result.getImage().getCompressPath();
        // The userId comes from Common's stored data. The callbacks below can fire after
        // detachment, so each one checks getActivity before showing a toast.
        FileUploadService.get().uploadFile(path, common.readData("userId"), new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A failed upload arrives here as null.
                if (s == null) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Log.e("上传图片路径--->", s);
                // The returned string is only logged. Reloading through the presenter brings the
                // updated photo URL into getMyData, which then displays it with Glide.
                mPresenter.subscribe();
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the fragment is detached, because both branches need the activity.
        if(getActivity() == null){
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_head) {
            // Read once per tap and shared by both sheet items, so camera and gallery picks crop
            // to the same target URI with the same options.
            final Uri imageUri = photoHelper.getImageUri();
            final CropOptions cropOptions = photoHelper.getCropOptions();
            new ActionSheetDialog(getActivity()).builder()
                    .addSheetItem("拍照", null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int witch) {
                                    getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
                                }
                            })
                    .addSheetItem("相册", null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int witch) {
                                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
                                }
                            }).show();
        } else if (id == R.id.layout_email) {
            String mail = mMyInfoEmail.getText().toString().trim();
            // An empty field sends an empty extra, and otherwise the shown address is sent.
            // ChangeEmailActivity passes this extra to its fragment to fill the input.
            if (mail.isEmpty())
                ActivityUtils.startActivityData(getActivity(), ChangeEmailActivity.class, "mail", "", false);
            else
                ActivityUtils.startActivityData(getActivity(), ChangeEmailActivity.class, "mail", mail, false);
        }
    }

    @Override
    public void setPresenter(MyContract.Present present) {
        mPresenter = present;
    }

    @Override
    public void getMyData(MyEntity myEntity) {
        // Closes the shared LoadDialog before the views are filled, so the profile content is not
        // left behind a spinner.
        LoadDialog.dismiss();
        String photoUrl = myEntity.getPhoto();
        GlideHelper.displayPhoto(getActivity(), mMyInfoHead, photoUrl);
        // Name and mail are set only when they are non-null, so a null keeps the earlier text.
        // Phone and company are set every time, and a null for either clears its field.
        if (myEntity.getName() != null)
            mMyInfoName.setText(myEntity.getName());
        mMyInfoTel.setText(myEntity.getPhone());
        if (myEntity.getMail() != null) {
            mMyInfoEmail.setText(myEntity.getMail());
        }
        mMyInfoCompany.setText(myEntity.getCompanyName());
    }
}
