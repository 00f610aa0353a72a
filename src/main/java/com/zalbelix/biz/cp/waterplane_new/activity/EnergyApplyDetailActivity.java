/*
 * Shows the progress of a shared energy-saving service order as a four-step vertical timeline,
 * together with the applicant's contact and site details. init runs once the views are bound,
 * groups the step views into arrays and paints step 0 with a loading spinner shown. onResume then
 * requests the progress from the server, and the success callback fills the contact fields before
 * repainting the timeline from the returned order status. initStatus always calls clearView first,
 * so each repaint starts from an all-grey timeline. initContactInfo stores serviceTime, projectId,
 * imuSerialCode and orderResolveUrl, which the step texts and the two detail buttons then use.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyProgressBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_energy_apply_detail)
public class EnergyApplyDetailActivity extends BaseActivity {
    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;

    @ViewById(R.id.id_left_dot0)
    ImageView id_left_dot0;             // 申请提交
    @ViewById(R.id.id_left_dot1)
    ImageView id_left_dot1;             // 能源调研
    @ViewById(R.id.id_left_dot2)
    ImageView id_left_dot2;             // 节能评估
    @ViewById(R.id.id_left_dot3)
    ImageView id_left_dot3;             // 结束

    /**
     * The step dots in timeline order 0 to 3, so clearView can reset them all in one call; null
     * until init fills it.
     */
    ImageView[] dots;

    @ViewById(R.id.process_title0)
    TextView process_title0;            // 申请提交
    @ViewById(R.id.process_title1)
    TextView process_title1;            // 能源调研
    @ViewById(R.id.process_title2)
    TextView process_title2;            // 节能评估
    @ViewById(R.id.process_title3)
    TextView process_title3;            // 结束

    @ViewById(R.id.id_left_line1_up)
    TextView id_left_line1_up;             // 能源调研
    @ViewById(R.id.id_left_line2_up)
    TextView id_left_line2_up;             // 节能评估
    @ViewById(R.id.id_left_line3_up)
    TextView id_left_line3_up;             // 结束

    @ViewById(R.id.id_left_line0_down)
    TextView id_left_line0_down;        // 申请提交
    @ViewById(R.id.id_left_line1_down)
    TextView id_left_line1_down;        // 能源调研
    @ViewById(R.id.id_left_line2_down)
    TextView id_left_line2_down;        // 节能评估

    TextView[] titles;
    /**
     * Connectors above dots 1 to 3; dot 0 has no upper connector, so this array starts at step 1.
     */
    TextView[] linesUp;
    /**
     * Connectors below dots 0 to 2; the last dot has no lower connector, so this array stops at
     * step 2.
     */
    TextView[] linesDown;

    @ViewById(R.id.process_time0)       // 申请提交时间
    TextView process_time0;
    @ViewById(R.id.process_time1)       // 开始能源调研时间
    TextView process_time1;

    @ViewById(R.id.btn_view_data)
    TextView btn_view_data;             // 查看检测数据
    @ViewById(R.id.id_data_arrow)
    ImageView id_data_arrow;
    @ViewById(R.id.btn_view_solution)
    TextView btn_view_solution;         // 查看改造效果预期
    @ViewById(R.id.id_solution_arrow)
    ImageView id_solution_arrow;

    @ViewById(R.id.id_txt_contact)
    TextView id_txt_contact;            // 联系人名字
    @ViewById(R.id.id_txt_tel)
    TextView id_txt_tel;                // 联系人手机
    @ViewById(R.id.id_txt_loc)
    TextView id_txt_loc;                // 地址
    @ViewById(R.id.id_txt_detail_loc)
    TextView id_txt_detail_loc;         // 详细地址
    @ViewById(R.id.id_txt_time)
    TextView id_txt_time;               // 建成时间
    @ViewById(R.id.id_txt_type)
    TextView id_txt_type;               // 机房类型
    @ViewById(R.id.id_txt_build_time)   // 建成时间名称
    TextView id_txt_build_time;

    /**
     * Replaced in init by a fixed-size list read from a string array, indexed by the device room
     * type code.
     */
    List<String> typeList = new ArrayList<>();

    /**
     * Date only, used for the build date; the seconds pattern below is for the creation time and
     * the minutes pattern for the service time shown in the step 1 text.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatterHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat orderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Current step, 0 to 3. It keeps its last value when the server returns no data or an order
     * status of "-1". Any other value matches no case in initStatus, so the timeline then stays
     * all grey after clearView.
     */
    int status = 0; // 默认为申请提交状态
    /**
     * Set by initContactInfo before initStatus runs in the same callback, so steps 1 to 3 always
     * show the service time from the latest load.
     */
    private String serviceTime;
    private String projectId;
    private String imuSerialCode;
    private String orderResolveUrl;

    @AfterViews
    public void init() {
        // Result code 2 is what the caller receives whenever this screen finishes, however it is
        // closed.
        setResult(2);

        textviewTitle.setText("共享节能服务");

        titles = new TextView[]{process_title0, process_title1, process_title2, process_title3};
        linesUp = new TextView[]{id_left_line1_up, id_left_line2_up, id_left_line3_up};
        linesDown = new TextView[]{id_left_line0_down, id_left_line1_down, id_left_line2_down};
        dots = new ImageView[]{id_left_dot0, id_left_dot1, id_left_dot2, id_left_dot3};

        // Arrays.asList gives a fixed-size list backed by the array; it is only read, through get.
        typeList = Arrays.asList(getResources().getStringArray(com.zalbelix.biz.cp.waterplane.R.array.jf_type));

        // Paints step 0 before any data arrives, so the timeline is never shown unstyled.
        initStatus(status);

        // Closed by either callback of the first loadData call, which runs from onResume after
        // init.
        Loading.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the data or solution screens refreshes the
        // status.
        loadData();
    }

    private void loadData() {
        String url = NetUtils.URL_ENERGY_DETECTION_PROGRESS;

        NetUtils.requestFromUrlByJson(url, null, EnergyProgressBean.class, new RequestCallback<EnergyProgressBean>() {
            @Override
            public void onSuccess(EnergyProgressBean energyProgressBean) {
                Loading.close();
                if (energyProgressBean.getData() != null) {
                    // "-1" leaves status unchanged; any other string is parsed and replaces it.
                    if (!"-1".equals(energyProgressBean.getData().getOrderStatus())) {
                        status = ParseUtils.parseInt(energyProgressBean.getData().getOrderStatus());
                    }
                }

                // Must run before initStatus, because steps 1 to 3 format serviceTime, which this
                // call sets.
                initContactInfo(energyProgressBean.getData());
                initStatus(status);
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure only the spinner is closed; the fields and timeline keep what they
                // last showed.
                Loading.close();
            }
        }, false);
    }

    private void initContactInfo(EnergyProgressBean.DataBean data) {
        if (data == null) {
            return;
        }
        id_txt_contact.setText(data.getName());
        id_txt_tel.setText(data.getPhone());
        // Province, municipality and district are joined with no separator.
        id_txt_loc.setText(data.getProvinces() + data.getMunicipalities() + data.getDistricts());
        id_txt_detail_loc.setText(data.getAddressDetail());
        // The build date string is parsed as epoch milliseconds and shown as yyyy-MM-dd in the
        // default time zone.
        id_txt_time.setText(formatter.format(new Date(ParseUtils.parseLong(data.getBuildDate()))));
        process_time0.setText(formatterHMS.format(new Date(ParseUtils.parseLong(data.getCreateTime()))));
        // The room type code selects an entry by position; for example "2" shows the third entry
        // of the jf_type array.
        id_txt_type.setText(typeList.get(ParseUtils.parseInt(data.getDeviceRoomType())));

        // Formatted to the minute, for example 2024-05-01 09:30, and then inserted into the step 1
        // description.
        serviceTime = orderFormat.format(new Date(ParseUtils.parseLong(data.getOrderServTime())));
        projectId = data.getProjectId();
        imuSerialCode = data.getImuSerialCode();
        orderResolveUrl = data.getOrderResolveUrl();

        // Only "1" selects the device label; every other value, including null, selects the room
        // label.
        if ("1".equals(data.getApplyType())) {
            id_txt_build_time.setText(com.zalbelix.biz.cp.waterplane.R.string.string_device_build_time);
        } else {
            id_txt_build_time.setText(com.zalbelix.biz.cp.waterplane.R.string.string_room_build_time);
        }
    }

    /**
     * For step n, dots before n get the done drawable and dot n the current one, the connectors up
     * to dot n turn green, earlier titles get the normal text colour and title n turns green. For
     * example, status 2 turns four segments green: line0_down, line1_up, line1_down and line2_up.
     */
    private void initStatus(int status) {
        clearView();
        switch (status) {
            case 0:
                changeViewsBg(id_left_dot0, com.zalbelix.biz.cp.waterplane.R.drawable.ic_green_dot);

                changeTxtColor(process_title0, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);

                // 显示时间
                setViewVisible(process_time0, true);
                break;
            case 1:
                changeViewsBg(id_left_dot0, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot1, com.zalbelix.biz.cp.waterplane.R.drawable.ic_green_dot);

                // These two segments join dot 0 to dot 1.
                changeViewsBg(id_left_line0_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line1_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);

                changeTxtColor(process_title0, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title1, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);

                // 显示时间
                setViewVisible(process_time0, true);

                // 设置描述
                process_title1.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step1, this.serviceTime));
                break;
            case 2:
                changeViewsBg(id_left_dot0, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot1, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot2, com.zalbelix.biz.cp.waterplane.R.drawable.ic_green_dot);

                changeViewsBg(id_left_line0_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line1_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line1_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line2_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);

                changeTxtColor(process_title0, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title1, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title2, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                // 显示时间

                setViewVisible(process_time0, true);

                // 显示查看检测数据
                setViewVisible(btn_view_data, true);
                setViewVisible(id_data_arrow, true);

                // 设置描述
                process_title1.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step1, this.serviceTime));
                process_title2.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step2));
                break;
            case 3:
                changeViewsBg(id_left_dot0, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot1, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot2, com.zalbelix.biz.cp.waterplane.R.drawable.dot_green);
                changeViewsBg(id_left_dot3, com.zalbelix.biz.cp.waterplane.R.drawable.ic_green_dot);

                changeViewsBg(id_left_line0_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line1_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line1_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line2_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line2_down, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                changeViewsBg(id_left_line3_up, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);

                changeTxtColor(process_title0, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title1, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title2, com.zalbelix.biz.cp.waterplane.R.color.common_txt);
                changeTxtColor(process_title3, com.zalbelix.biz.cp.waterplane.R.color.sanmian_green);
                // 显示时间
                setViewVisible(process_time0, true);

                // 显示查看检测数据
                setViewVisible(btn_view_data, true);
                setViewVisible(id_data_arrow, true);

                // 显示查看改造效果预期
                setViewVisible(btn_view_solution, true);
                setViewVisible(id_solution_arrow, true);

                // 设置描述
                process_title1.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step1, this.serviceTime));
                process_title2.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step2));
                process_title3.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step3));
                break;
        }
    }

    /**
     * Resets every view that any case of initStatus changes, so moving to a lower status leaves no
     * green or visible button from an earlier paint.
     */
    private void clearView() {
        changeViewsBg(dots, com.zalbelix.biz.cp.waterplane.R.drawable.dot_grey);

        changeViewsBg(linesUp, com.zalbelix.biz.cp.waterplane.R.color.sanmian_gray);
        changeViewsBg(linesDown, com.zalbelix.biz.cp.waterplane.R.color.sanmian_gray);

        changeTxtColor(titles, com.zalbelix.biz.cp.waterplane.R.color.sanmian_txt_gray);

        setViewVisible(new View[]{process_time0, process_time1, btn_view_data, btn_view_solution,
                id_solution_arrow, id_data_arrow}, false);

        // 设置描述
        process_title1.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step1_null));
        process_title2.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step2_null));
        process_title3.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_status_step3_null));
    }

    @Click(R.id.left_icon)
    public void exit() {
        this.finish();
    }

    /**
     * Passes the ids stored by initContactInfo. The button is visible only at status 2 or 3, which
     * only a successful load with data can set, so these fields have been filled by then.
     */
    @Click(R.id.btn_view_data)
    public void onClickViewData() {
        // 点击查看检测数据
        EnergyDataActivity_.intent(this)
                .projectId(this.projectId)
                .imuSerialCode(this.imuSerialCode)
                .orderResolveUrl(this.orderResolveUrl)
                .start();
    }

    /**
     * Opens orderResolveUrl in ExplorerActivity_ as a schema page under a fixed title.
     */
    @Click(R.id.btn_view_solution)
    public void onClickSchemaData() {
        // 点击查看改造效果预期
        ExplorerActivity_.intent(this)
                .title("改造效果预期")
                .isSchema(true)
                .urlString(this.orderResolveUrl)
                .start();
    }

    @Click(R.id.id_layout_contact)
    public void clickLayout() {

    }

    /**
     * The array overloads loop over the single-view versions so that clearView can reset whole
     * groups at once.
     */
    private void changeViewsBg(View[] views, int resId) {
        for (View view : views) {
            changeViewsBg(view, resId);
        }
    }

    private void changeViewsBg(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    private void changeTxtColor(TextView[] views, int resId) {
        for (TextView txt : views) {
            changeTxtColor(txt, resId);
        }
    }

    private void changeTxtColor(TextView view, int resId) {
        // Resolves the colour resource to an ARGB value before applying it; the resId is a colour
        // id, not a colour.
        view.setTextColor(getResources().getColor(resId));
    }

    private void setViewVisible(View[] views, boolean isShow) {
        for (View view : views) {
            setViewVisible(view, isShow);
        }
    }

    private void setViewVisible(View view, boolean isShow) {
        // Hidden views use GONE, so they also give up their space in the layout.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
