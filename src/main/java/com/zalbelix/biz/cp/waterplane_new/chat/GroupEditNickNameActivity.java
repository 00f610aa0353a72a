/*
 * Lets the user change their group nickname. init fills the field from the nickName extra, puts
 * the cursor at the end and hooks up the clear icon. The right-hand button checks the trimmed text
 * and posts it with the stored user id. On success the name is saved locally, the current user
 * info is pushed to RongIM and the screen closes. The left-hand button closes without saving.
 */
package com.zalbelix.biz.cp.waterplane_new.chat;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.chatEntity.GroupNickNameResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改群昵称
 */
@EActivity(R.layout.activity_group_edit_nick_name)
public class GroupEditNickNameActivity extends BaseActivity {

    /**
     * Holds the launching intent's nickname until clickRightTxt overwrites it with the edited
     * text, which refreshInfo then stores.
     */
    @Extra
    String nickName;
    @ViewById(R.id.id_edit_nickname)
    EditText id_edit_nickname;
    @ViewById(R.id.imageview_clear)
    ImageView imageview_clear;


    @Click(R.id.left_txt)
    public void exit() {
        finish();
    }

    @Click(R.id.right_txt)
    public void clickRightTxt() {
        // Trimming first means whitespace-only input counts as empty, and "  ab  " is sent as
        // "ab".
        nickName = id_edit_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(this, "昵称不能为空！");
            return;
        }
        // The limit applies after trimming and counts Java chars, so 15 characters pass and 16 are
        // rejected with a toast.
        if (nickName.length() > 15) {
            ToastUtil.showToast(this, "昵称长度不能超过15！");
            return;
        }
        // Both callbacks close this dialog, so any new exit path from the request must close it as
        // well.
        Loading.show(this, "正在修改");
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferencesUtils.getString(this, "pref_userId"));
        map.put("nickName", nickName);

        // The stored user id and the new name are the only fields sent; the response bean is not
        // read on success.
        NetUtils.requestFromUrlByJson(NetUtils.URL_CHAT_NICKNAME, map, GroupNickNameResultBean.class, new RequestCallback<GroupNickNameResultBean>() {
            @Override
            public void onSuccess(GroupNickNameResultBean responseBean) {
                Loading.close();
                //刷新下昵称
                refreshInfo();
                ToastUtil.showToast(GroupEditNickNameActivity.this, "修改成功");
                finish();
            }

            @Override
            public void onFail(String errorInfo) {
                Loading.close();
                ToastUtil.showToast(GroupEditNickNameActivity.this, errorInfo);
            }
        }, true);
    }

    private void refreshInfo() {
        // Saves the new name locally, then gives RongIM the user info built by
        // AppUtils.getUserInfo as the current user's info.
        PreferencesUtils.putString(this, "PREF_nickname", nickName);
        RongIM.getInstance().setCurrentUserInfo(AppUtils.getUserInfo(this));
    }

    @AfterViews
    public void init() {
        id_edit_nickname.setText(nickName);
        // Places the cursor after the last character of the pre-filled name, e.g. at 4 for "Anna".
        id_edit_nickname.setSelection(nickName.length());

        // Hands both views to AppUtils so the clear icon is tied to this field.
        AppUtils.bindEditTextClear(id_edit_nickname, imageview_clear);
    }
}
