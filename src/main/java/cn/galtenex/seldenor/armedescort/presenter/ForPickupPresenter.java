/*
 * Drives ForPickupFragment. One method pages through orders using the same request arguments as
 * the distribution list, and the other sends an operation code for one order. Both skip the
 * request when no view is attached, read uid and token through the fragment's activity, and report
 * onSucceed on completion or onError on failure. Data, or the id of the order operated on, reaches
 * the view only when the response status is success.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.ui.fragment.ForPickupFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import rx.Observer;

public class ForPickupPresenter extends BasePresenter<ForPickupFragment> {

    public void ForPickupList(int page) {
        // No request is made without a view, because the activity is needed for SPUtils and the
        // transformer context.
        if (mView == null) {
            return;
        }

        // Sends the same arguments as DistributionPresenter's call: page unchanged and a fixed 1.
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

                        if (newTaskBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // A success status hands the data list to ForPickupSuccess; other
                            // statuses only lead to onSucceed.
                            mView.ForPickupSuccess(newTaskBean.getData());
                        }
                    }
                }));
    }

    /**
     * order_id is final so the callback can hand it back to the view.
     */
    public void orderOperation(final int order_id, int operation) {
        if (mView == null) {
            return;
        }

        // operation is passed through unchanged, with an empty string as the last argument.
        compositeSubscription.add(ApiModel.getInstance().orderOperation((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0), (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), order_id, operation, "")
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {

                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Tells the fragment which order succeeded; other statuses get only
                            // onSucceed.
                            mView.orderOperation(order_id);
                        }
                    }
                }));
    }

}
