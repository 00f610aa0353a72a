/*
 * Lets the user pick an organization from a tree that is loaded one level at a time. The
 * presenter's organization(id, tag) fetches the children of an id, and showOrganizationData puts
 * the result into the list that matches the tag. Tags 0–2 fill three lists in the first panel and
 * tags 3–4 fill two lists in the second. Tapping an item in lists 1, 2 or 4 requests the next
 * level, while taps in lists 3 and 5 only record a choice. The last tapped id is returned through
 * the activity result, or "back" if the user leaves without confirming.
 */
package com.galdarix.uhome.selfservicesupermarket.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.organization.adapter.OrganizationAdapter;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationActivity extends BaseActivity implements OrganizationContract.View, View.OnClickListener {

    private ImageView mMainBack;//返回

    private AppCompatTextView mMainTitle;

    private TextView mWlanRefresh;

    /**
     * Panel holding lists 1–3 (tags 0–2). It is hidden only when a tag 3 response brings entries.
     */
    private LinearLayout mO1;

    private RecyclerView mRecyclerView1;

    private RecyclerView mRecyclerView2;

    private RecyclerView mRecyclerView3;

    /**
     * Panel holding lists 4–5 (tags 3–4), shown in place of the first panel.
     */
    private LinearLayout mO2;

    private RecyclerView mRecyclerView4;

    private RecyclerView mRecyclerView5;

    /**
     * Set through setPresenter from the presenter's constructor; it must be non-null before the
     * first organization request in initView.
     */
    private OrganizationContract.Present mPresent;

    /**
     * Id of the most recently tapped item in any list. It stays null until the first tap, and the
     * confirm button refuses to finish while it is null.
     */
    private String mID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);

        initView();
    }

    /**
     * Called from the OrganizationPresent constructor, so each new presenter replaces the one
     * stored here.
     */
    @Override
    public void setPresenter(OrganizationContract.Present presenter) {
        this.mPresent = presenter;
    }

    private void initView() {
        mMainBack = (ImageView) findViewById(R.id.main_back);//返回
        mMainBack.setOnClickListener(this);

        mMainTitle = (AppCompatTextView) findViewById(R.id.main_title);

        mWlanRefresh = (TextView) findViewById(R.id.wlan_refresh);
        mWlanRefresh.setOnClickListener(this);

        mO1 = (LinearLayout) findViewById(R.id.o_1);

        mRecyclerView1 = (RecyclerView) findViewById(R.id.recyclerView_1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recyclerView_2);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.recyclerView_3);

        mO2 = (LinearLayout) findViewById(R.id.o_2);

        mRecyclerView4 = (RecyclerView) findViewById(R.id.recyclerView_4);
        mRecyclerView5 = (RecyclerView) findViewById(R.id.recyclerView_5);

        new OrganizationPresent(this, this);

        // The title bar's right-hand text view is reused as the confirm button.
        mWlanRefresh.setVisibility(View.VISIBLE);
        mWlanRefresh.setText("确定");
        setTitleText("机构");

        // Each construction calls setPresenter, so mPresent holds this latest presenter when the
        // root request below is sent.
        new OrganizationPresent(this, this);
        // Parent id "0" with tag 0 loads the top level into the first list.
        mPresent.organization("0", 0);

        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView4.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView5.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Puts the id in the "oId" extra and picks the result code from the launching "type" extra:
     * 8888 for "scene", 8899 for "group". For example, confirming "A" when launched with "scene"
     * returns 8888 with oId "A". With any other type, setResult is never called, so the caller
     * gets RESULT_CANCELED with no data.
     */
    private void skip(String id) {
        Intent intent = new Intent();
        intent.putExtra("oId", id);
        if (getIntent().getStringExtra("type").equals("scene")) {
            setResult(8888, intent);
        }
        if (getIntent().getStringExtra("type").equals("group")) {
            setResult(8899, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wlan_refresh) {
            // mID is only set by an item tap, so confirming before any selection shows a prompt
            // and stays on the screen.
            if (mID == null) {
                ActivityUtils.toast(this, "请选择组织机构");
            } else {
                skip(mID);
            }
        } else if (id == R.id.main_back) {//返回
            // While the second panel is showing, the title-bar back first returns to the first
            // panel; only a second press leaves the screen.
            if (mO1.getVisibility() == View.GONE) {
                mO1.setVisibility(View.VISIBLE);
                mO2.setVisibility(View.GONE);
            } else {
                skip("back");
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always leaves with "back", unlike the title-bar back, which first
        // steps out of the second panel. The default handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skip("back");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showOrganizationData(OrganizationBean bean, int tag) {
        // Only a tag 3 response with entries switches panels; an empty or null list leaves the
        // panels unchanged.
        if (tag == 3) {
            if (bean.getOrgList() != null && bean.getOrgList().size() != 0) {
                mO1.setVisibility(View.GONE);
                mO2.setVisibility(View.VISIBLE);
            }
        }
        // A null list is treated as empty, so the branches below need no null checks.
        List<OrganizationBean.OrgListBean> orList = bean.getOrgList() != null ? bean.getOrgList() : new ArrayList<>();
        // Each tag owns one RecyclerView. Each response installs a new adapter, which clears any
        // earlier selection in that list. A tag outside 0–4 changes nothing here.
        switch (tag) {
            case 0:
                if (orList.size() != 0) {
                    mRecyclerView1.setVisibility(View.VISIBLE);
                    OrganizationAdapter mAdapter1 = new OrganizationAdapter(orList, tag, mPresent);
                    mRecyclerView1.setAdapter(mAdapter1);
                    mAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The listener captures the list from this response, so position
                            // indexes into that list. For example, tapping item 2 with id "A" sets
                            // mID to "A", requests ("A", 1) for list 2, and hides list 3, whose
                            // entries belong to the previous level-2 choice.
                            mID = orList.get(position).getOrganizationId();
                            mAdapter1.setSelectPosition(position);
                            mAdapter1.notifyDataSetChanged();
                            mPresent.organization(orList.get(position).getOrganizationId(), 1);
                            mRecyclerView3.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    mRecyclerView1.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                if (orList.size() != 0) {
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    OrganizationAdapter mAdapter2 = new OrganizationAdapter(orList, tag, mPresent);
                    mRecyclerView2.setAdapter(mAdapter2);
                    mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            mID = orList.get(position).getOrganizationId();
                            // A level-2 tap requests tag 2, which refills list 3 and shows it
                            // again.
                            mPresent.organization(orList.get(position).getOrganizationId(), 2);
                            mAdapter2.setSelectPosition(position);
                            mAdapter2.notifyDataSetChanged();
                        }
                    });
                } else {
                    mRecyclerView2.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (orList.size() != 0) {
                    mRecyclerView3.setVisibility(View.VISIBLE);
                    OrganizationAdapter mAdapter3 = new OrganizationAdapter(orList, tag, mPresent);
                    mRecyclerView3.setAdapter(mAdapter3);
                    mAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // List 3 is the deepest level in the first panel, so a tap only
                            // records the id and sends no further request.
                            mID = orList.get(position).getOrganizationId();
                            mAdapter3.setSelectPosition(position);
                            mAdapter3.setTextSelectPosition(-1);
                            mAdapter3.notifyDataSetChanged();
                        }
                    });
                } else {
                    mRecyclerView3.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if (orList.size() != 0) {
                    mRecyclerView4.setVisibility(View.VISIBLE);
                    OrganizationAdapter mAdapter4 = new OrganizationAdapter(orList, tag, mPresent);
                    mRecyclerView4.setAdapter(mAdapter4);
                    mAdapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            mID = orList.get(position).getOrganizationId();
                            mAdapter4.setSelectPosition(position);
                            mAdapter4.notifyDataSetChanged();
                            // A tap here requests tag 4 to fill list 5. Unlike list 1, it hides
                            // nothing first, so list 5 keeps its old entries until the response
                            // arrives.
                            mPresent.organization(orList.get(position).getOrganizationId(), 4);
                        }
                    });
                } else {
                    mRecyclerView4.setVisibility(View.INVISIBLE);
                }
                break;
            case 4:
                if (orList.size() != 0) {
                    mRecyclerView5.setVisibility(View.VISIBLE);
                    OrganizationAdapter mAdapter5 = new OrganizationAdapter(orList, tag, mPresent);
                    mRecyclerView5.setAdapter(mAdapter5);
                    mAdapter5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // List 5 is the last level, so a tap only records the id.
                            mID = orList.get(position).getOrganizationId();
                            mAdapter5.setSelectPosition(position);
                            mAdapter5.notifyDataSetChanged();
                        }
                    });
                } else {
                    mRecyclerView5.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
