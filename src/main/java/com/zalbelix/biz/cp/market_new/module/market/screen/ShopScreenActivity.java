/*
 * Lets the user pick a company and then drill down an area tree up to five columns deep, returning
 * the chosen ids to the caller with result code 9000. initUI wires the views and presenter and
 * asks for companies; showCompanyData fills the company list, and a company click asks the
 * presenter for that company's areas, which arrive in showAreaData. Each area column's click
 * records selectAreaId, empties every deeper column and, if the item has children, builds the next
 * column with a "全部" entry on top. A level 2 click slides from pageView1 to pageView2, and back
 * slides it home again. The header's right text confirms the choice.
 */
package com.zalbelix.biz.cp.market_new.module.market.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.AreasAdapter;
import com.zalbelix.biz.cp.market_new.adapter.CompanyAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.AreasEntity;
import com.zalbelix.biz.cp.market_new.entity.CompanyEntity;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.view_interface.ShopScreenView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择
 */
public class ShopScreenActivity extends BaseActivity implements ShopScreenView {
    /**
     * Created in initPresenter before any presenter call; its results come back through the
     * ShopScreenView callbacks below.
     */
    private ShopPresenter mPresenter;
    private RecyclerView recycler_company;
    /**
     * Columns level_1 to level_5 hold successive depths of the area tree; each gets a fresh
     * AreasAdapter whenever the column above has an item clicked.
     */
    private RecyclerView recycler_level_1;
    private RecyclerView recycler_level_2;
    private RecyclerView recycler_level_3;
    private RecyclerView recycler_level_4;
    private RecyclerView recycler_level_5;
    /**
     * Dividers shown as levels 2, 4 and 5 are filled and hidden again by clearLevel.
     */
    private View line1;
    private View line2;
    private View line3;
    private View pageView1;
    private View pageView2;

    /**
     * Built lazily on the first confirm without a company and reused afterwards.
     */
    private DialogUtils.CommonDialog mDialog;
    /**
     * -1 means no company chosen yet; confirming is refused while it is -1.
     */
    private int selectCompanyId = -1;
    /**
     * -1 means no specific area; the level 1 "全部" entry also carries -1, so choosing it returns
     * this state.
     */
    private int selectAreaId = -1;

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderRightTextVisible(true);
        setHeaderText("区域");
        setHeaderRightText("确定");

        // Views must exist before the presenter is called, because its callbacks set adapters on
        // these RecyclerViews.
        initView();
        initPresenter();
        // The loading dialog stays up until showCompanyData or errorCompany hides it.
        showLoading();
        mPresenter.getCompanyList();
    }

    private void initView() {
        recycler_company = findViewById(R.id.recycler_company);
        recycler_company.setLayoutManager(new LinearLayoutManager(this));
        recycler_level_1 = findViewById(R.id.recycler_level_1);
        recycler_level_1.setLayoutManager(new LinearLayoutManager(this));
        recycler_level_2 = findViewById(R.id.recycler_level_2);
        recycler_level_2.setLayoutManager(new LinearLayoutManager(this));
        recycler_level_3 = findViewById(R.id.recycler_level_3);
        recycler_level_3.setLayoutManager(new LinearLayoutManager(this));
        recycler_level_4 = findViewById(R.id.recycler_level_4);
        recycler_level_4.setLayoutManager(new LinearLayoutManager(this));
        recycler_level_5 = findViewById(R.id.recycler_level_5);
        recycler_level_5.setLayoutManager(new LinearLayoutManager(this));
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        pageView1 = findViewById(R.id.shop_screen_page_1);
        pageView2 = findViewById(R.id.shop_screen_page_2);
    }

    private void initPresenter() {
        mPresenter = new ShopPresenter(this);
        mPresenter.setModel(ShopModel.getInstance());
    }

    @Override
    protected void rightTextClick() {
        // Without a company there is nothing to return, so a one-button prompt is shown and the
        // screen stays open.
        if(selectCompanyId == -1){
            if(mDialog == null){
                mDialog = new DialogUtils.Builder(this)
                        .setTitle("温馨提示").setMessage("请选择公司")
                        .setPositiveButton("确定",null)
                        .isSingleBt(true)
                        .createCommonDialog();
            }
            mDialog.show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads these two keys; areaId may still be -1, meaning the whole company.
        bundle.putInt("companyId",selectCompanyId);
        bundle.putInt("areaId",selectAreaId);
        intent.putExtras(bundle);
        // Back also sends 9000, but with an empty intent, so a caller tells confirm from cancel by
        // whether these extras exist.
        setResult(9000,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the deeper page is visible, back only slides to page 1, and super is skipped so
        // the activity is not closed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (pageView2.getVisibility() == View.VISIBLE){
                showMoreLevelOrClose();
                return false;
            }else {
                setResult(9000,new Intent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean backPress() {
        if (pageView2.getVisibility() == View.VISIBLE){
            showMoreLevelOrClose();
            return true;
        }else {
            setResult(9000,new Intent());
            finish();
            return true;
        }
    }

    /**
     * Restores page 1 and plays the slides in reverse; the current selections and selectAreaId are
     * kept.
     */
    private void showMoreLevelOrClose(){
        pageView1.setVisibility(View.VISIBLE);
        pageView2.setVisibility(View.GONE);
        pageView1.setAnimation(moveToViewOut(true));
        pageView2.setAnimation(moveToViewIn(true));
    }

    /**
     * Forward (isBack false) moves X from 0 to -1 of the view's own width, sliding it off to the
     * left; back moves -1 to 0, sliding it in from the left, over 500 ms.
     */
    private TranslateAnimation moveToViewOut(boolean isBack) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, isBack ? -1.0f:0f,
                Animation.RELATIVE_TO_SELF, isBack ? 0f:-1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Forward moves X from 1 to 0, sliding in from the right; back moves 0 to 1, sliding out to
     * the right.
     */
    private TranslateAnimation moveToViewIn(boolean isBack) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, isBack ? 0f:1f,
                Animation.RELATIVE_TO_SELF, isBack ? 1f:0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @Override
    public void showCompanyData(List<CompanyEntity> mData) {
        hideLoading();
        CompanyAdapter adapter = new CompanyAdapter(mData);
        recycler_company.setAdapter(adapter);
        // Changing company empties all five area columns and resets the area to -1 before areas
        // for the new company are fetched.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.selectItem(position);
            clearLevel(5);
            selectAreaId = -1;
            selectCompanyId = adapter.getData().get(position).getCompanyId();
            mPresenter.getAreaList(selectCompanyId);
        });
    }

    @Override
    public void errorCompany(String code, String msg) {
        hideLoading();
    }

    /**
     * Builds the "全部" entry with areaId and id both set to areaId. Its children list is empty, so
     * clicking it always stops before opening a deeper column.
     */
    private AreasEntity createAllAreas(int areaId,int parentId){
        List<AreasEntity> children = new ArrayList<>();
        AreasEntity areasAll = new AreasEntity();
        areasAll.setAreaId(areaId);
        areasAll.setAreaName("全部");
        areasAll.setId(areaId);
        areasAll.setChildren(children);
        areasAll.setParentId(parentId);
        return areasAll;
    }

    @Override
    public void showAreaData(List<AreasEntity> mData) {
        // An empty list leaves level 1 as it is, already emptied by clearLevel(5) on the company
        // click.
        if(mData.size() == 0){
            return;
        }
        // Inserts into the presenter's list itself; the entry has areaId -1 and the company id as
        // parentId.
        mData.add(0,createAllAreas(-1,selectCompanyId));
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_1.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Record first, then empty levels 2 to 5, then stop if the item is a leaf, so stale
            // deeper columns never survive a new choice.
            updateSelectItemAndCache(adapter,position);
            clearLevel(4);
            if(adapter.getData().get(position).getChildren().size() == 0){
                return;
            }
            List<AreasEntity> areasEntities = new ArrayList<>();
            areasEntities.addAll(adapter.getData().get(position).getChildren());
            AreasEntity areasAll = adapter.getData().get(position);
            // The child column's "全部" copies the clicked area's areaId, so picking it selects that
            // parent area; e.g. parent areaId 12 puts 12 into selectAreaId.
            areasEntities.add(0,createAllAreas(areasAll.getAreaId(),areasAll.getParentId()));
            showLevel2(areasEntities);
        });
    }

    /**
     * Shared by every column, so selectAreaId holds the last clicked item; because shallower
     * clicks clear deeper columns, this is the deepest visible selection.
     */
    private void updateSelectItemAndCache(AreasAdapter adapter,int position){
        adapter.setSelectedPosition(position);
        selectAreaId = adapter.getData().get(position).getAreaId();
    }

    private void showLevel2(List<AreasEntity> mData){
        line1.setVisibility(View.VISIBLE);
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_2.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            updateSelectItemAndCache(adapter,position);
            // Empties levels 3 to 5 and hides line2 and line3.
            clearLevel(3);
            // The page switch happens before the leaf check, so even a childless level 2 item
            // moves to page 2.
            pageView1.setVisibility(View.GONE);
            pageView2.setVisibility(View.VISIBLE);
            pageView1.setAnimation(moveToViewOut(false));
            pageView2.setAnimation(moveToViewIn(false));
            if(adapter.getData().get(position).getChildren().size() == 0){
                return;
            }
            List<AreasEntity> areasEntities = new ArrayList<>();
            areasEntities.addAll(adapter.getData().get(position).getChildren());
            AreasEntity areasAll = adapter.getData().get(position);
            areasEntities.add(0,createAllAreas(areasAll.getAreaId(),areasAll.getParentId()));
            showLevel3(areasEntities);
        });
    }

    private void showLevel3(List<AreasEntity> mData){
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_3.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            updateSelectItemAndCache(adapter,position);
            // Empties levels 4 and 5.
            clearLevel(2);
            if(adapter.getData().get(position).getChildren().size() == 0){
                return;
            }
            List<AreasEntity> areasEntities = new ArrayList<>();
            areasEntities.addAll(adapter.getData().get(position).getChildren());
            AreasEntity areasAll = adapter.getData().get(position);
            areasEntities.add(0,createAllAreas(areasAll.getAreaId(),areasAll.getParentId()));
            showLevel4(areasEntities);
        });
    }

    private void showLevel4(List<AreasEntity> mData){
        line2.setVisibility(View.VISIBLE);
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_4.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            updateSelectItemAndCache(adapter,position);
            // Empties only level 5.
            clearLevel(1);
            if(adapter.getData().get(position).getChildren().size() == 0){
                return;
            }
            List<AreasEntity> areasEntities = new ArrayList<>();
            areasEntities.addAll(adapter.getData().get(position).getChildren());
            AreasEntity areasAll = adapter.getData().get(position);
            areasEntities.add(0,createAllAreas(areasAll.getAreaId(),areasAll.getParentId()));
            showLevel5(areasEntities);
        });
    }

    private void showLevel5(List<AreasEntity> mData){
        line3.setVisibility(View.VISIBLE);
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_5.setAdapter(adapter);
        // Deepest column: a click only records the selection and opens nothing further.
        adapter.setOnItemClickListener((adapter1, view, position) -> updateSelectItemAndCache(adapter,position));
    }

    /**
     * The argument is how many of the deepest columns to empty: 5 clears levels 1 to 5, 4 clears 2
     * to 5, down to 1 clearing only level 5; any other value does nothing.
     */
    private void clearLevel(int level){
        switch (level){
            case 5:
                clearAdapter(recycler_level_1);
                clearAdapter(recycler_level_2);
                clearAdapter(recycler_level_3);
                clearAdapter(recycler_level_4);
                clearAdapter(recycler_level_5);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                clearAdapter(recycler_level_2);
                clearAdapter(recycler_level_3);
                clearAdapter(recycler_level_4);
                clearAdapter(recycler_level_5);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                clearAdapter(recycler_level_3);
                clearAdapter(recycler_level_4);
                clearAdapter(recycler_level_5);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                clearAdapter(recycler_level_4);
                clearAdapter(recycler_level_5);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                clearAdapter(recycler_level_5);
                line3.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void clearAdapter(RecyclerView recyclerView){
        // Columns never given an adapter are skipped; the cast holds because only area columns are
        // passed here.
        if(recyclerView == null || recyclerView.getAdapter() == null){
            return;
        }
        List<AreasEntity> mData = new ArrayList<>();
        AreasAdapter adapter = (AreasAdapter)recyclerView.getAdapter();
        // Swapping in an empty list keeps the adapter and its click listener attached, so the
        // column can be refilled by setAdapter later.
        adapter.replaceData(mData);
    }

    @Override
    public void errorArea(String code, String msg) {
        // On failure level 1 shows an empty list; the company stays selected, so confirming still
        // returns it with areaId -1.
        List<AreasEntity> mData = new ArrayList<>();
        AreasAdapter adapter = new AreasAdapter(mData);
        recycler_level_1.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        // LoadingDialog is used through static calls, so show and dismiss need no stored instance.
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showTips(String txt) {
        // Tips appear as a toast centred on the screen.
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(txt);
    }

    @Override
    protected int setLayoutId() {
        // Supplies the layout that holds every view looked up in initView.
        return R.layout.activity_shop_screen;
    }
}
