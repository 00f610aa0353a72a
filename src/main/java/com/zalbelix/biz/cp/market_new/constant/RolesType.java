/*
 * Turns the current user's role id into yes/no permission answers and saves the login result that
 * carries that role. Each check reads the role through MarketPref.getRoles() on every call, and
 * nothing is cached in this class. The ids are the strings "1" to "8" declared below, so they are
 * compared as text, never as numbers. saveRoleInfo writes the first role's id and the user's
 * fields into MarketPref, each under its own fixed string key.
 */
package com.zalbelix.biz.cp.market_new.constant;

import android.util.Log;

import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;

public class RolesType {
    /**超级管理员**/
    public static final String ROLES_SUPER_ADMIN = "1";
    /**售后管理员**/
    public static final String ROLES_AFTER_SALES_ADMIN = "2";
    /**工商管理员**/
    public static final String ROLES_INDUSTRY_AND_TRADE_ADMIN = "3";
    /**企业管理员**/
    public static final String ROLES_COMPANY_ADMIN= "4";
    /**区域管理员**/
    public static final String ROLES_AREA_ADMIN = "5";
    /**门店管理员**/
    public static final String ROLES_SHOPS_ADMIN = "6";
    /**经销商**/
    public static final String ROLES_DEALERS = "7";
    /**普通店员**/
    public static final String ROLES_ORDINARY_CLERK = "8";


    /**
     *  默认 控制权限
     *  @param isLocked 设备是否被锁 true ：上锁 false:其他状态
     */
    public static boolean isCanControl(boolean isLocked) {
        // Starts false, so a role id outside "1" to "8" falls through every case and is denied; a
        // null id would instead make the String switch throw NullPointerException.
        boolean canControl = false;
        switch (MarketPref.getRoles()) {
            case ROLES_SUPER_ADMIN:
            case ROLES_COMPANY_ADMIN:
            case ROLES_AREA_ADMIN:
            case ROLES_SHOPS_ADMIN:
                canControl = true;
                break;
            case ROLES_AFTER_SALES_ADMIN:
            case ROLES_INDUSTRY_AND_TRADE_ADMIN:
            case ROLES_DEALERS:
                canControl = false;
                break;
            // Only the ordinary clerk depends on the lock: isLocked true gives false, and false
            // gives true.
            case ROLES_ORDINARY_CLERK:
                canControl = !isLocked;
                break;
        }
        return canControl;
    }

    /**
     * 机型控制权限
     */
    public static boolean isCanControl() {
        // Same split as the lock-aware check, except that the ordinary clerk is denied whatever
        // the lock state.
        boolean canControl = false;
        switch (MarketPref.getRoles()) {
            case ROLES_SUPER_ADMIN:
            case ROLES_COMPANY_ADMIN:
            case ROLES_AREA_ADMIN:
            case ROLES_SHOPS_ADMIN:
                canControl = true;
                break;
            case ROLES_AFTER_SALES_ADMIN:
            case ROLES_INDUSTRY_AND_TRADE_ADMIN:
            case ROLES_DEALERS:
            case ROLES_ORDINARY_CLERK:
                canControl = false;
                break;
        }
        return canControl;
    }

    /**
     * 普通店员能否锁机
     */
    public static boolean isCanLock( ) {
        // Because equals is called on the constant, a null or unknown role returns true; only "8"
        // returns false.
        return !(ROLES_ORDINARY_CLERK.equals(MarketPref.getRoles()));
    }

    /**
     * 能否添加
     */
    public static boolean isCanAdd( ) {
        // Wider than the control checks: the after-sales and industry-and-trade admins may add
        // here, while clerks, dealers and unknown ids get false.
        boolean canControl = false;
        switch (MarketPref.getRoles()) {
            case ROLES_SUPER_ADMIN:
            case ROLES_AFTER_SALES_ADMIN:
            case ROLES_INDUSTRY_AND_TRADE_ADMIN:
            case ROLES_COMPANY_ADMIN:
            case ROLES_AREA_ADMIN:
            case ROLES_SHOPS_ADMIN:
                canControl = true;
                break;
            case ROLES_ORDINARY_CLERK:
            case ROLES_DEALERS:
                canControl = false;
                break;
        }
        return canControl;
    }

    /**
     * 能否删除
     */
    public static boolean isCanRemove( ) {
        // Same allow set as the model control check, roles 1, 4, 5 and 6; every other listed role
        // and any unknown id get false.
        boolean canControl = false;
        switch (MarketPref.getRoles()) {
            case ROLES_SUPER_ADMIN:
            case ROLES_COMPANY_ADMIN:
            case ROLES_AREA_ADMIN:
            case ROLES_SHOPS_ADMIN:
                canControl = true;
                break;
            case ROLES_ORDINARY_CLERK:
            case ROLES_AFTER_SALES_ADMIN:
            case ROLES_INDUSTRY_AND_TRADE_ADMIN:
            case ROLES_DEALERS:
                canControl = false;
                break;
        }
        return canControl;
    }

    /**
     * A null entity writes nothing. The stored role type is the id of the first role in the list,
     * while the whole entity is also kept as one JSON string made by GsonUtil.
     */
    public static void saveRoleInfo(MarketRolesEntity marketRolesEntity) {
        if (marketRolesEntity != null) {
            try {
                // Runs before any write, so a null role list (NullPointerException) or an empty
                // one (IndexOutOfBoundsException from get(0)) is caught below and leaves every key
                // unchanged.
                String roles = marketRolesEntity.getRoles().get(0).getRoleId();
                String rolesInfo = GsonUtil.gsonString(marketRolesEntity);

                Log.d("market_role", "角色权限==>" + roles);

                // The writes run in this order, so an exception partway leaves the earlier keys
                // written and the later ones not.
                MarketPref.putStringValue("key_roles_info", rolesInfo);
                MarketPref.putStringValue("key_roles_type", roles);
                MarketPref.putStringValue("key_user_token", marketRolesEntity.getAccessToken());
                MarketPref.putStringValue("key_company_name", marketRolesEntity.getCompanyShortName());
                MarketPref.putStringValue("key_user_email", marketRolesEntity.getEmail());
                MarketPref.putStringValue("key_user_id", marketRolesEntity.getId());
                MarketPref.putStringValue("key_user_mobile", marketRolesEntity.getMobile());
                MarketPref.putStringValue("key_user_name", marketRolesEntity.getUserName());
                MarketPref.putStringValue("key_user_password", marketRolesEntity.getPassword());
            } catch (Exception e) {
                // A failure is only printed and logged; the caller gets no return value or
                // exception telling it that saving failed.
                e.printStackTrace();
                Log.d("market_role", "存储Roles错误");
            }
        }

    }
}
