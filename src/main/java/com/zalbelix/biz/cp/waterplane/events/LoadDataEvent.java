package com.zalbelix.biz.cp.waterplane.events;

/** A device changed on the server: the screens showing it load it again. */
public class LoadDataEvent {
}
