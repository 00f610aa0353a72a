package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

public interface ChannelFilter {

    /**
     * Each returns the channels from allChannels to use for the device; the needConnect flag is
     * passed through to the filter.
     */
    List<AbsControlDevice> filterLocalChannels(uSDKDevice device, boolean needConnect, List<AbsControlDevice> allChannels);

    List<AbsControlDevice> filterCloudChannels(uSDKDevice device, boolean needConnect, List<AbsControlDevice> allChannels);
}
