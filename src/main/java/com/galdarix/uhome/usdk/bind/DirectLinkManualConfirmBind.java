/*
 * Validates a manual-confirmation direct-link bind before the shared confirmable flow in
 * ConfirmableBindBase runs it, and supplies that flow with the device to configure.
 * checkPreconditions runs the base checks first. It then requires
 * NewDirectLinkManualConfirmBindInfo holding a configurable device that is in CONFIG_ABLE state
 * and is still found by the DeviceScanner singleton. getConfigurableDevice casts to that same
 * type, so it relies on those checks having passed.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.search.service.DeviceScanner;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

/**
 * @Description: 新直连绑定方式，用户手动确认后开始配网
 */
class DirectLinkManualConfirmBind extends ConfirmableBindBase
{
    DirectLinkManualConfirmBind(BaseBindInfo bindInfo)
    {
        super(bindInfo);
    }

    /**
     * @Description: 子类中实现的检查绑定参数
     */
    @Override
    protected uSDKError checkPreconditions()
    {
        uSDKError ret = super.checkPreconditions();
        // Any non-OK base result is returned unchanged, so the checks below run only once the base
        // rules hold.
        if (!ret.sameAs(ErrorConst.RET_USDK_OK))
        {
            return ret;
        }
        //参数检测
        if (!(bindInfo instanceof NewDirectLinkManualConfirmBindInfo))
        {
            ret = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("mBindInfo not DirectLinkVerificationCodeBindInfo");
            return ret;
        }
        ConfigurableDevice device = ((NewDirectLinkManualConfirmBindInfo)bindInfo).getConfigurableDevice();
        if (device == null)
        {
            ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError();
            ret.setFailureReason("device not found");
            return ret;
        }
        // State is checked before the scanner lookup, so a device that is not configurable fails
        // with the not-config-state error even if the scanner still lists it.
        if (device.getConfigStatus() != ConfigStatus.CONFIG_ABLE)
        {
            ret = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            ret.setFailureReason("device can not config~");
            return ret;
        }
        // A device object alone is not enough: its id must also resolve in the scanner's current
        // results, otherwise the bind fails as not found.
        if (null == DeviceScanner.getInstance().getDevice(device.getDevId()))
        {
            ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError();
            ret.setFailureReason("device not found in  ConfigurableDevices ");
            return ret;
        }

        // At this point ret still holds the OK result from the base check.
        return ret;
    }

    /**
     * @Description: 返回待配置的设备
     * @return: ConfigurableDevice
     */
    @Override
    protected ConfigurableDevice getConfigurableDevice()
    {
        // Casts without a type check, relying on checkPreconditions having required this bind info
        // type.
        return ((NewDirectLinkManualConfirmBindInfo)bindInfo).getConfigurableDevice();
    }

    @Override
    String getDeviceKind()
    {
        return "bindNewDirectLinkManualConfirm";
    }
}
