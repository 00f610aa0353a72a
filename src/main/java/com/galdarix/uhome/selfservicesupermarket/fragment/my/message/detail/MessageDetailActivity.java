/*
 * Hosts the message detail screen: it puts a MessageDetailFragment into the shared base layout,
 * attaches a MessagePresent to it, passes along the message id from the launching intent and sets
 * the title bar.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.MessageContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.MessagePresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class MessageDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // If the system recreated the activity, the restored fragment is already in the content
        // frame, so it is reused rather than a second copy being added.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = MessageDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // This runs on every creation, restored or not, so the fragment always gets a fresh
        // presenter and the intent's "id" before its view is built.
        new MessagePresent((MessageContract.View) fragment, this);
        ((MessageDetailFragment) fragment).setId(getIntent().getStringExtra("id"));
        setTitleText("消息");
        setTitleBackVisibility(true);
    }
}
