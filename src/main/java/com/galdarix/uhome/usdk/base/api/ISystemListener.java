package com.galdarix.uhome.usdk.base.api;

/**
 * The name the api layer uses for SystemListener.
 */
public interface ISystemListener extends SystemListener {
}
