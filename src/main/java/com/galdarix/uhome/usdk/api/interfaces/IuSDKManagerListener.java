package com.galdarix.uhome.usdk.api.interfaces;

public interface IuSDKManagerListener {
    void onSessionException(String token);

    void onBusinessMessage(String message);
}
