/*
 * Shows an energy web page for one device inside a NestedWebView. newInstance stores the device id
 * in the fragment arguments, and onCreate reads it back. When the view is created, the access
 * token and device id are serialized to JSON. The page is loaded, and the web settings callback
 * passes that JSON to the page's initData function. onDestroyView clears and destroys the web view
 * along with the fragment's view.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.EquipWebLoadEntity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.widget.NestedWebView;

public class ACEnergyFragment extends BaseFragment {

    private String deviceId;
    private NestedWebView webView;
    private EquipWebLoadEntity mLoadBean;

    /**
     * Keeping the id in the arguments means onCreate can read it again when the system recreates
     * the fragment.
     */
    public static ACEnergyFragment newInstance(String deviceId) {
        ACEnergyFragment fragment = new ACEnergyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, deviceId stays null and goes into the JSON as it is.
            deviceId = getArguments().getString("deviceId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dev_energy_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.eq_index_webview);
        mLoadBean = new EquipWebLoadEntity();
        // The token is read only once, at view creation. The JSON string built below is then
        // fixed, and the callback sends that same string each time it runs.
        mLoadBean.setAccessToken(MarketPref.getLocalToken());
        mLoadBean.setDeviceId(deviceId);
        String objStr = GsonUtils.toJson(mLoadBean);
        // 页面加载完成后把设备参数传给H5
        StatusBarUtil.setDefaultWebSettings(getContext(), webView, (view1, url) -> webView.evaluateJavascript(String.format("javascript:initData('%s')", objStr), null));
        String finalUrl = MarketConstant.ENERGY_DEVICE_WEB_URL;
        Log.e("ACEnergyFragment", "web_url--->" + finalUrl);
        webView.loadUrl(finalUrl);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the stored form data, SSL choices, history, cache and find matches before
        // destroying the web view. The field is then nulled so the next onViewCreated binds a
        // freshly inflated view.
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        webView.destroy();
        webView = null;
    }
}
