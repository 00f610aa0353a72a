/*
 * Turns device bind-state codes into uSDKError values and decides which codes count as
 * recoverable. A static table keyed by code holds one BindState per known code, and each thousand
 * block begins with a normal entry (1000, 2000, 3000, 4000, 5000). toUSDKErrorByCode looks a code
 * up and toUSDKError converts the state, returning null both for unknown codes and for the normal
 * entries.
 */
package com.galdarix.uhome.usdk.utils;

import android.util.SparseArray;

import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.bind.state.BindState;

public class ErrorCodeTable {

    /**
     * Mode values for isRecoverable, where only MODE_SOFT_AP has recoverable codes.
     */
    public static final int MODE_STATION = 1;
    public static final int MODE_SOFT_AP = 2;

    /**
     * Named codes used by the normal-state checks in toUSDKError and by the recoverable set in
     * isRecoverable.
     */
    private static final int CODE_ROUTER_NORMAL = 1000;
    private static final int CODE_CONFIG_NORMAL = 2000;
    private static final int CODE_CONFIG_NO_ROUTE = 2001;
    private static final int CODE_CONFIG_WRONG_PASSWORD = 2002;
    private static final int CODE_CONFIG_SUSPECT_PASSWORD = 2003;
    private static final int CODE_CONFIG_INCOMPLETE = 2004;
    private static final int LEVEL_THREE = 3;
    private static final int CODE_TRIGGER_NORMAL = 3000;
    private static final int LEVEL_FOUR = 4;
    private static final int CODE_ENTER_STATE = 4000;
    private static final int LEVEL_FIVE = 5;
    private static final int CODE_FIRST_CONFIG = 5000;
    /**
     * Keyed by the same code each BindState carries, and filled once in the static block in
     * ascending order, which suits SparseArray.append.
     */
    private static final SparseArray<BindState> ERROR_INFOS = new SparseArray<>();

        static{
            ERROR_INFOS.append(1000,       new BindState(1000,   "正常", "正常"));
            ERROR_INFOS.append(1001,   new BindState(1001, "无路由", "路由断电等找不到路由器"));
            ERROR_INFOS.append(1002,   new BindState(1002, "路由密码错误（路由信息被修改）", "用户修改路由信息导致无法连上路由"));
            ERROR_INFOS.append(1003,   new BindState(1003, "连接不上主网关", "连接主网关失败"));
            ERROR_INFOS.append(1004,   new BindState(1004, "连接不上接入网关", "连接接入网关失败"));
            ERROR_INFOS.append(2000,     new BindState(2000,      "正常", "正常进配置中"));
            ERROR_INFOS.append(2001,      new BindState(2001,    "无路由", "收到配置信息但是找不到路由"));
            ERROR_INFOS.append(2002,      new BindState(2002, "配置信息错误", "密码错误"));
            ERROR_INFOS.append(2003,new BindState(2003, "配置信息疑似错误", "疑似密码错误"));
            ERROR_INFOS.append(2004,         new BindState(2004, "配网信息不完整", "配置信息不完整"));
            ERROR_INFOS.append(3000,      new BindState(3000,   "正常",    "可触发"));
            ERROR_INFOS.append(3001,  new BindState(3001, "无路由", "收到配置信息但找不到路由"));
            ERROR_INFOS.append(3002,  new BindState(3002, "配置信息错误", "密码错误"));
            ERROR_INFOS.append(3003,  new BindState(3003, "配置信息疑似错误", "疑似密码错误"));
            ERROR_INFOS.append(3004,  new BindState(3004, "配置信息不完整", "配置信息不完整"));
            ERROR_INFOS.append(4000,      new BindState(4000,      "正常", "正常进入此状态"));
            ERROR_INFOS.append(4001,   new BindState(4001, "连接主网关失败", "连接主网关失败"));
            ERROR_INFOS.append(4002,     new BindState(4002, "连接接入网关失败", "连接接入网关失败"));
            ERROR_INFOS.append(5000,     new BindState(5000,    "正常", "正常进入此状态（首次配置）"));
            ERROR_INFOS.append(5001,    new BindState(5001, "已解绑",   "设备被解绑"));
            ERROR_INFOS.append(5002,      new BindState(5002, "绑定达到上限",     "绑定达到上限"));
            ERROR_INFOS.append(5003,  new BindState(5003, "Token失效", "Token失效"));
        }



    /**
     * Returns null for a code not in the table, such as 9999 or 1005.
     */
    public static BindState getErrorInfo(int code){
        return ERROR_INFOS.get(code);
    }

    /**
     * Chains lookup and conversion: 2002 gives an error with code 2002, while 2000 and unknown
     * codes give null.
     */
    public static uSDKError toUSDKErrorByCode(int code){
        return toUSDKError(getErrorInfo(code));
    }

    /**
     * A null result means no error, and resolveConfigError treats it as a cue to try its next
     * source. Any other state is copied into a new uSDKError with the state's code and
     * description, so 5002 becomes error code 5002.
     */
    @SuppressWarnings("ConstantConditions")
    public static uSDKError toUSDKError(BindState state){
        uSDKError error = null;
        if(state == null){
            return error;
        }

        // 正常状态码不转换为错误
        if (state.getCode() == CODE_ROUTER_NORMAL){
            return error;
        }
        if (state.getCode() == CODE_CONFIG_NORMAL){
            return error;
        }
        if (state.getCode() == CODE_TRIGGER_NORMAL){
            return error;
        }
        if (state.getCode() == CODE_ENTER_STATE){
            return error;
        }
        if (state.getCode() == CODE_FIRST_CONFIG){
            return error;
        }

        error = new uSDKError();
        error.setCode(state.getCode());
        error.setDescription(state.getDesc());
        return error;
    }

    /**
     * Returns true only in soft-AP mode for 2001, 2002 and 2003. The 3001 to 3003 codes and every
     * station-mode code return false.
     */
    public static boolean isRecoverable(int mode, int code) {
        boolean recoverable = false;
        switch (mode) {
            case MODE_SOFT_AP:
                switch (code) {
                    case CODE_CONFIG_WRONG_PASSWORD:
                    case CODE_CONFIG_SUSPECT_PASSWORD:
                    case CODE_CONFIG_NO_ROUTE:
                        recoverable = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return recoverable;
    }

}
