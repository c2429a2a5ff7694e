/*
 * Base for the app's fragments. xUtils builds the view from the subclass annotations in
 * onCreateView. onViewCreated injects into an existing view only if a subclass replaced
 * onCreateView without calling this one.
 */
package cn.privitro.chargerbt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * 类描述：所有Fragment的基类，实现了ViewInject注解
 */
public class BaseFragment extends Fragment {
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag stays false only when onCreateView here never ran, so injection happens exactly
        // once either way.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }
}
