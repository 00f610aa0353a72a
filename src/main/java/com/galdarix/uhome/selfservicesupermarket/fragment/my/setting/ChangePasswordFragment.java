/*
 * Collects a new password twice and hands both, with the user id and type from the activity, to
 * the login presenter's changePassword. Each of the two fields has its own checkbox that switches
 * it between masked and plain text. The button click is the only place that talks to the
 * presenter. Checking and results stay with the presenter.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginContract;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, LoginContract.View{
    private View view;
    private CleanEditView mPswNew;
    private CleanEditView mPswAgain;
    private CheckBox mPswNewShow;
    private CheckBox mPswAgainShow;
    private Button mChangeBtn;
    private LoginContract.Presenter mPresent;
    /**
     * Passed through unchanged to changePassword. SettingActivity sends "1".
     */
    private String type;
    private String uId;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initView(view);
        return view;
    }

    /**
     * Called by the activity right after the fragment is found or created. The values are used
     * only when the button is clicked.
     */
    public void setId(String uId,String type){
        this.uId = uId;
        this.type = type;
    }

    private void initView(View view) {
        mPswNew = view.findViewById(R.id.psw_new);
        mPswAgain = view.findViewById(R.id.psw_again);
        mChangeBtn = view.findViewById(R.id.change_btn);
        mChangeBtn.setOnClickListener(this);

        mPswNewShow = view.findViewById(R.id.psw_new_show);
        mPswAgainShow = view.findViewById(R.id.psw_again_show);

        // Toggling the transformation method resets the cursor, so the listener moves it back to
        // the end of the current text. For example, with "abc12" typed, the selection is set to 5.
        mPswNewShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码,设置为文本可见的
                    mPswNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码,点之前为文本不可见的
                    mPswNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                int charSequence = mPswNew.getText().toString().length();
                mPswNew.setSelection(charSequence);
            }
        });

        // Same toggle as for the first field, applied to the confirmation field and its own
        // checkbox.
        mPswAgainShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码,设置为文本可见的
                    mPswAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码,点之前为文本不可见的
                    mPswAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                int charSequence = mPswAgain.getText().toString().length();
                mPswAgain.setSelection(charSequence);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fragment is the only click listener set here, but the id check keeps other views
        // from starting a change.
        if(id == R.id.change_btn){
            // Both entries are trimmed before being sent, so leading or trailing spaces are not
            // part of the password. A blank field reaches the presenter as an empty string.
            mPresent.changePassword(mPswNew.getText().toString().trim(),mPswAgain.getText().toString().trim(),uId,type);
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresent = presenter;
    }

    @Override
    public boolean isActive() {
        // Tells the presenter whether the fragment is still attached, so results that arrive late
        // can be ignored.
        return isAdded();
    }

    /**
     * Part of the shared login contract. Changing a password produces no session id, so there is
     * nothing to show.
     */
    @Override
    public void showLoginData(String SID) {

    }
}
