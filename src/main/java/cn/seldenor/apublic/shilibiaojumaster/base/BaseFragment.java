package cn.seldenor.apublic.shilibiaojumaster.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

/**
 * Fragment counterpart of BaseActivity: inflates getLayoutResId(), creates and attaches the
 * presenter from initPresenter(), and calls initData() once the view exists. The host activity is
 * kept in mActivity; loading and result feedback go through it.
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>, A extends BaseActivity> extends Fragment {
    protected A mActivity;
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (A) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses bind their views in onCreateView after the super call, so they are ready here.
        initData();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected void initData() {
    }

    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
        if (getActivity() != null) {
            ToastSingleUtil.showShort(getActivity(), getString(R.string.network_error));
        }
    }
}
