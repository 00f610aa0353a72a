package com.galdarix.uhome.selfservicesupermarket.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.util.Common;

/**
 * Fragments of the app: they share the preference store.
 */
public class BaseFragment extends Fragment {
    protected Common common;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        common = new Common(context);
    }
}
