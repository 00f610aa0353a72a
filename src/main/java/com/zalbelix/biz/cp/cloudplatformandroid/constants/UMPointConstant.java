/*
 * Defines analytics event points, each pairing a Chinese display name with an event key string. In
 * every constant the key equals the constant's own name, so name() and getPointKey() return the
 * same text. Comment banners group the events into home page, control, monitoring, modular
 * machine, new user, billing, system and linkage sections. Values are set only by the constructor
 * and no setter exists, so each constant's pair never changes after the enum is initialized.
 * Constants hold no other state.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.constants;

/**
 * 友盟点击事件
 */

public enum UMPointConstant {

    //***********************************首页统计**********************************//
    //切换设备
    my_Switch_device_type("切换设备类型", "my_Switch_device_type"),
    //物联元素
    home_IOT_centralized_control("查看物联集控", "home_IOT_centralized_control"),
    //云监测
    home_Cloud_monitoring("查看云监测", "home_Cloud_monitoring"),
    //能耗报表
    home_Energy_consumption_report("查看能耗报表", "home_Energy_consumption_report"),
    //智能定时
    home_Intelligent_timing("查看智能定时", "home_Intelligent_timing"),
    //计费定价
    home_charging("查看计费服务", "home_charging"),
    //停留时长
    home_page_time("首页停留时长", "home_page_time"),

    //能耗报表
    // 页面停留时长
    energy_page_time("能耗报表页面停留时长", "energy_page_time"),

    // 一键开机
    control_One_key_switch_on("点击一键开机", "control_One_key_switch_on"),
    // 一键关机
    control_SimJet_Soft("点击一键关机", "control_SimJet_Soft"),
    // 批量设置
    control_Batch_setup("点击批量设置", "control_Batch_setup"),
    // 云锁定
    Cloud_lock("进入云锁定页面", "Cloud_lock"),
    //执行云锁定（后入优先
    Cloud_Post_entry_priority("执行后入优先", "Cloud_Post_entry_priority"),
    //执行云集控
    Cloud_centralized_control("执行云集控", "Cloud_centralized_control"),
    //执行云锁定
    Cloud_locking("执行云锁定", "Cloud_locking"),
    //点击开启AI节能
    control_Turn_on_AI("点击开启AI节能", "control_Turn_on_AI"),
    //点击关闭AI节能
    control_Turn_off_AI("点击关闭AI节能", "control_Turn_off_AI"),
    //执行自清洁
    control_exe_self_clean("执行自清洁", "control_exe_self_clean"),
    //集控进入设备控制详情
    control_to_device_detail("集控进入设备控制详情", "control_to_device_detail"),
    //进入设备控制详情
    device_detail("进入设备控制详情", "device_detail"),
    //分区筛选弹窗确定
    Filter_OK("确定分区", "Filter_OK"),
    //分区筛选搜索
    Filter_search("搜索分区", "Filter_search"),
    //新建定时
    time_New_timing("新建定时", "time_New_timing"),
    //启用_停用定时
    time_on_off_timing("启用_停用定时", "time_on_off_timing"),
    //删除定时
    time_Delete_timing("删除定时", "time_Delete_timing"),
    //设置分时电价确定
    form_TOU_price_sure("设置分时电价", "form_TOU_price_sure"),
    /**
     * Step-price confirmation event, recorded next to the form_TOU_price_sure event above.
     */
    form_Step_price_sure("设置阶梯电价", "form_Step_price_sure"),

    //未处理故障列表
    monitor_Unhandled_fault("进入未处理故障列表", "monitor_Unhandled_fault"),
    //系统（模块机/VRF)监测详情
    monitor_System_monitoring_details("进入系统监测详情", "monitor_System_monitoring_details"),
    //查看系统监测详情的全部内机
    monitor_View_all_internal_computers("查看系统的全部内机", "monitor_View_all_internal_computers"),

    //模块机系统
    Goto_system_info("模块机-进入系统详情", "Goto_system_info"),
    /**
     * Display names from here to Click_device_info are prefixed with 模块机-, marking them as
     * modular-machine page actions: opening remote control, sending a command, viewing more live
     * data, viewing history and viewing device info.
     */
    Click_remote_control("模块机-进入远程控制页面", "Click_remote_control"),
    Send_control_command("模块机-执行远程控制", "Send_control_command"),
    Click_see_more("模块机-查看更多实时数据", "Click_see_more"),
    Click_history_operation("模块机-查看历史操作", "Click_history_operation"),
    Click_device_info("模块机-查看设备信息", "Click_device_info"),

    //***********************************新增用户统计**********************************//
    user_register("新增注册用户", "user_register"),
    /**
     * These three display names end in （运营）, tagging them as daily operations figures: new users
     * per day, active users per day and average visit length.
     */
    user_register_oneday("每日新增用户数（运营）", "user_register_oneday"),
    user_active("每日活跃用户数（运营）", "user_active"),
    user_active_duration("平均访问时长（运营）", "user_active_duration"),

    //***********************************电费相关**********************************//
    charging_choose_date("查询电费报表日期", "charging_choose_date"),
    /**
     * Billing events for viewing prices, base settings and the owner detail and info pages. Their
     * keys share the charging_ prefix with charging_choose_date above.
     */
    charging_price("查看计费价格", "charging_price"),
    charging_base_setting("查看基础设置", "charging_base_setting"),
    charging_to_owner_detail("查看业主详情", "charging_to_owner_detail"),
    charging_to_owner_info("查看业主信息", "charging_to_owner_info"),

    //***********************************系统统计**********************************//
    //点击数
    system_control_click("系统控制点击数", "system_control_click"),
    // 页面停留时长
    system_control_page_time("系统控制页访问时长", "system_control_page_time"),
    // 批量深度低待机
    system_control_low_standby("批量深度低待机点击数", "system_control_low_standby"),
    // 静音运转
    system_control_mute("批量静音运转点击数", "system_control_mute"),

    //系统控制详情页
    system_control_detail("系统控制详情页访问次数", "system_control_detail"),
    //系统控制详情页-深度低待机
    system_control_detail_low_standby("深度低待机点击数", "system_control_detail_low_standby"),
    //系统控制详情页-静音运转
    system_control_detail_mute("静音运转点击数", "system_control_detail_mute"),
    //定时任务选择系统点击数
    timing_select_system("定时任务选择系统点击数", "timing_select_system"),
    //智慧联动入口点击数
    home_intelligent_linkage("智慧联动入口点击数", "home_intelligent_linkage"),

    //峰谷节能
    //批量峰谷节能点击数
    list_peak_valley_eco("批量峰谷节能点击数", "list_peak_valley_eco"),
    //设备控制-峰谷节能点击数
    detail_peak_valley_eco("设备控制峰谷节能点击数", "detail_peak_valley_eco"),
    //智慧联动
    //智慧联动列表页访问时长
    intelligent_linkage_page_time("智慧联动列表页访问时长", "intelligent_linkage_page_time"),
    //智慧联动-新建规则点击数
    intelligent_linkage_new("智慧联动新建规则点击数", "intelligent_linkage_new"),
    //智慧联动-批量点击数
    intelligent_linkage_batch("智慧联动批量点击数", "intelligent_linkage_batch");

    /**
     * Human-readable Chinese label of the event.
     */
    private String pointName;
    /**
     * Event key string; for every entry it matches the constant's name.
     */
    private String pointKey;

    /**
     * Enum constructors are implicitly private, so the constant list above is the only place these
     * pairs are created.
     */
    UMPointConstant(String pointName, String pointKey) {
        this.pointName = pointName;
        this.pointKey = pointKey;
    }

    /**
     * Returns the Chinese label given at construction.
     */
    public String getPointName() {
        return pointName;
    }

    /**
     * Returns the key given at construction.
     */
    public String getPointKey() {
        return pointKey;
    }
}
