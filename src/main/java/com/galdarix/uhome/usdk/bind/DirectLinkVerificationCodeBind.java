/*
 * Validates a verification-code direct-link bind before the shared confirmable flow in
 * ConfirmableBindBase runs it. checkPreconditions first defers to the base checks. It then
 * requires NewDirectLinkVerificationCodeBindInfo with a code of 6 to 63 characters and a
 * configurable device that is CONFIG_ABLE and still present in the DeviceScanner results.
 * getConfigurableDevice and getDeviceKind give the base flow its device and kind string, and the
 * former casts without checking because it relies on those checks.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.search.service.DeviceScanner;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

/**
 * @Description: 新直连验证码绑定方式，验证码长度需在6到63之间
 */
public class DirectLinkVerificationCodeBind extends ConfirmableBindBase
{
    DirectLinkVerificationCodeBind(BaseBindInfo bindInfo)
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
        
        // A failing base result is returned as is, so parameter errors never hide it.
        if (!ret.sameAs(ErrorConst.RET_USDK_OK))
        {
            return ret;
        }
        
        //参数检测
        if (!(bindInfo instanceof NewDirectLinkVerificationCodeBindInfo))
        {
            ret = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("mBindInfo not DirectLinkVerificationCodeBindInfo");
            return ret;
        }

        NewDirectLinkVerificationCodeBindInfo removed = (NewDirectLinkVerificationCodeBindInfo)bindInfo;
        
        String verificationCode = removed.getVerificationCode();
        
        // Null is tested first, so length() is never called on a null code. Both bounds are
        // inclusive: codes of 6 and 63 characters pass, while 5 or 64 fail.
        if ((verificationCode == null) || (verificationCode.length() > 63) || (verificationCode.length() < 6))
        {
            ret = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            // The rejected code goes into the failure reason as is, which becomes the text null
            // when the code is missing.
            ret.setFailureReason("verificationCode = "+verificationCode);
            return ret;
        }
        
        ConfigurableDevice device = removed.getConfigurableDevice();

        if (device == null)
        {
            ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError();
            ret.setFailureReason("device not found");
            return ret;
        }

        // Device state is checked before the scanner lookup, so a device that is not configurable
        // reports the not-config-state error.
        if (device.getConfigStatus() != ConfigStatus.CONFIG_ABLE)
        {
            ret = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            ret.setFailureReason("device can not config~");
            return ret;
        }

        // The device id must also be found by the scanner, so a device object kept from an earlier
        // scan is rejected once the scanner no longer lists it.
        if (null == DeviceScanner.getInstance().getDevice(device.getDevId()))
        {
            ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError();
            ret.setFailureReason("device not found in  ConfigurableDevices ");
            return ret;
        }

        // ret is still the OK result from the base check here.
        return ret;
    }

    /**
     * @Description: 返回待配置的设备
     * @return: ConfigurableDevice
     */
    @Override
    protected ConfigurableDevice getConfigurableDevice()
    {
        return ((NewDirectLinkVerificationCodeBindInfo)bindInfo).getConfigurableDevice();
    }

    @Override
    String getDeviceKind()
    {
        return "bindNewDirectLinkVerificationCode";
    }
}
