/*
 * Service that watches the RongIM connection. When the account is signed in from another client,
 * it shows a confirm dialog that logs the user out and opens the login screen. onCreate registers
 * the connection status listener. The listener forwards only the kicked-offline status to
 * mHandler, which builds the dialog and shows it.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongYunService extends Service {
    /**
     * Message code shared by the status listener and the handler.
     */
    public final int CHAT_ISKICKED = 1;
    /**
     * A Handler created during field initialisation runs on the main thread, where the dialog has
     * to be built.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (CHAT_ISKICKED==msg.what){
                AlertDialog kickDialog = DialogUtil.createKickedConfirmDialog(RongYunService.this, getString(R.string.string_multi_login), getString(R.string.string_confirm_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.doLogOut(RongYunService.this);
                        LoginActivity_.intent(RongYunService.this).start();
                    }
                });
                // A service has no activity window, so the dialog window gets the toast type so
                // that it can be shown from this context.
                kickDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                if (!kickDialog.isShowing()) {
                    kickDialog.show();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("rongyun","onCreate:service ");
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    // Only this status is acted on. Every other connection change is ignored.
                    mHandler.sendEmptyMessage(CHAT_ISKICKED);
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }
}
