/*
 * Fills in the screen title and the "V"-prefixed version, and offers two actions: a confirm dialog
 * that opens the phone dialer with the hotline number, and the service site shown in
 * ExplorerActivity_.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

/**
 * About the app: its version, the service hotline and the service web site.
 */
public class AboutActivity extends BaseActivity {

    TextView textViewTitle;
    TextView id_version_code;

    /**
     * textViewTitle and id_version_code must be set before this runs.
     */
    void init() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_about));
        id_version_code.setText("V" + NetUtils.getVersion());
    }

    void exit() {
        finish();
    }

    void callHotline() {
        final String tel = getString(com.zalbelix.biz.cp.waterplane.R.string.hotline_tel);
        DialogUtil.createTwoBtnConfirmDialog(this, tel,
                getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_neg),
                getString(com.zalbelix.biz.cp.waterplane.R.string.string_call),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the dialer; the user still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                    }
                }).show();
    }

    void surfUrl() {
        // isSchema is not set, so it stays false and ExplorerActivity keeps link taps from loading
        // inside the page.
        ExplorerActivity_.intent(this)
                .title(getString(com.zalbelix.biz.cp.waterplane.R.string.string_service_url_title))
                .urlString(NetUtils.standIn(getString(com.zalbelix.biz.cp.waterplane.R.string.string_service_url)))
                .start();
    }
}
