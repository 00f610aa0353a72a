package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** A reply that carries nothing but its code. */
public class GeneralBean extends HaierBaseResultBean {
}
