/*
 * Declares no members, so this response carries only what HaierBaseResultBean holds.
 */
package com.zalbelix.biz.cp.waterplane.net.chatEntity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

public class GroupNickNameResultBean extends HaierBaseResultBean {
}
