/*
 * Screen that puts two fragments into one container and shows the one picked by the int extra
 * type. Its title comes from the title extra, or from a default string when that extra is empty.
 * ActiveActivity_ fills both extras from the launching intent.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.waterplane_new.fragment.ApplicationNativeFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.ApplicationNativeFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.HuiwuFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.HuiwuFragment_;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_active)
public class ActiveActivity extends BaseActivity {

	/**
	 * Index values for type: 0 selects the first fragment added in initUI and 1 the second.
	 */
	public static final int NUM_ACTIVE = 0;
	public static final int NUM_MEET = 1;

	@Extra
	String title;
	@Extra
	int type;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	private ApplicationNativeFragment mNativeFragment;
	private HuiwuFragment mHuiwuFragment;

	@Override
	public String title() {
		// A null or empty title extra falls back to the active_application string.
		return TextUtils.isEmpty(title) ? getString(R.string.active_application) : title;
	}

	@Override
	public void initUI() {
		mNativeFragment = new ApplicationNativeFragment_();
		mHuiwuFragment = new HuiwuFragment_();
		// The order of these adds fixes the indexes: position 0 is mNativeFragment and position 1
		// is mHuiwuFragment, matching NUM_ACTIVE and NUM_MEET.
		mFragments.add(mNativeFragment);
		mFragments.add(mHuiwuFragment);

		// FragmentUtils adds every fragment in the list to the container and shows the one at
		// index type. A type outside 0..1 matches neither fragment.
		FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.lly_home_fragmentContainer, type);
	}
}
