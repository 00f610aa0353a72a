package com.zalbelix.biz.cp.waterplane.net.chatEntity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * Reply of joining a chat group.
 */
public class GroupJoinResultBean extends HaierBaseResultBean {
}
