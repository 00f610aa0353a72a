package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

/**
 * Adds no members to BaseEntity. Classes extending it become Serializable.
 */
public class BasePageInfo extends BaseEntity implements Serializable {
}
