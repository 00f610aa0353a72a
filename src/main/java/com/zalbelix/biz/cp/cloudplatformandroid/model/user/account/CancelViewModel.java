/*
 * Publishes a new CancelFormState through LiveData on each cancelFormChange call: valid only when
 * both the username and the password are non-empty.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CancelViewModel extends ViewModel {

    private MutableLiveData<CancelFormState> cancelFormState = new MutableLiveData<>();

    public LiveData<CancelFormState> getCancelFormState() {
        return cancelFormState;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null field also yields false. setValue must
     * run on the main thread, so call this from UI events.
     */
    public void cancelFormChange(String username, String pwd) {
        if (TextUtils.isEmpty(username)) {
            cancelFormState.setValue(new CancelFormState(false));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            cancelFormState.setValue(new CancelFormState(false));
            return;
        }
        cancelFormState.setValue(new CancelFormState(true));
    }
}
