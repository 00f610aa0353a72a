/*
 * Hosts the message centre screen: it reuses the fragment already in the content frame or adds a
 * new one, then creates the presenter, which wires itself into that fragment, and hides the base
 * title bar.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * 类说明：消息中心
 *
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        Fragment messageFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),messageFragment,R.id.contentFrame);

        }
        // Runs on every creation, including recreation with a reused fragment, so the fragment
        // gets a presenter before its onResume calls it; whatever sits in the frame must implement
        // MessageView or the cast fails.
        new MessagePresent((MessageContract.MessageView) messageFragment,this);
        setTitleLayoutVisibility(false);

    }

}
