/*
 * Reuses every AddDeviceToGroupReq field and toString, replacing only the protocol() name.
 */
package com.galdarix.uhome.control.local.json.req;

public class RemoveDeviceFromGroupReq extends AddDeviceToGroupReq {

    @Override
    protected String protocol() {
        return "remove_device_from_group_req";
    }
}
