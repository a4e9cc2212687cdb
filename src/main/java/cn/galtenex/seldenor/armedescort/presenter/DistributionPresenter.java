/*
 * Loads one page of orders for DistributionFragment using the stored uid and token. When the
 * response status is success, the data list goes to DistributionSuccess; onSucceed or onError
 * follows in either case.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.fragment.DistributionFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import rx.Observer;

public class DistributionPresenter extends BasePresenter<DistributionFragment> {

    public void DistributionList(int page) {
        // With no view attached nothing is requested, since the call needs the fragment's activity
        // for SPUtils and the transformer context.
        if (mView == null) {
            return;
        }

        // page is passed through unchanged, and 1 is sent as the fixed last argument.
        compositeSubscription.add(ApiModel.getInstance().orderList((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0), (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), page, 1)
                .compose(new SchedulerMapTransformer<NewTaskBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<NewTaskBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(NewTaskBean newTaskBean) {

                        // A non-success status produces no data callback; only onSucceed follows.
                        if (newTaskBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.DistributionSuccess(newTaskBean.getData());
                        }
                    }
                }));
    }
}
