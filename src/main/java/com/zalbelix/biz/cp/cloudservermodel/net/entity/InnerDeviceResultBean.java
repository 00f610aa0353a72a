package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 项目下的内机 (the reply is read only for its code).
 */
public class InnerDeviceResultBean extends BaseResultBean {


}
