/*
 * Shows one email input, filled from the value given to setMail and capped at 32 characters. Save
 * passes the trimmed text to the presenter's sendMail with an empty first argument, and back
 * finishes the host activity. setPresenter must have supplied mPresent before save is tapped, or
 * onClick hits a null reference. getMyData does nothing here.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;

public class ChangeEmailFragment extends Fragment
        implements MyContract.View, View.OnClickListener {

    private CleanEditView mInputMail;
    private MyContract.Present mPresent;
    /**
     * Read only once, in initView, so a later setMail call does not change text that is already
     * shown.
     */
    private String mail;

    private TextView mMailSave;
    private ImageView mMainBack;

    public static ChangeEmailFragment newInstance() {
        return new ChangeEmailFragment();
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_email, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setPresenter(MyContract.Present present) {
        mPresent = present;
    }

    private void initView(View view) {
        mMainBack = (ImageView) view.findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mMailSave = (TextView) view.findViewById(R.id.mail_save);
        mMailSave.setOnClickListener(this);
        mInputMail = (CleanEditView) view.findViewById(R.id.input_mail);
        mInputMail.setText(mail);
        // Replaces the view's filters with a single length cap, so typed or pasted text past 32
        // characters is cut off.
        mInputMail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_back) {
            getActivity().finish();
        } else if (id == R.id.mail_save) {
            mPresent.sendMail("", mInputMail.getText().toString().trim());
        }
    }

    @Override
    public void getMyData(MyEntity myEntity) {
    }
}
