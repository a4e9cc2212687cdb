/*
 * Loads nearby tasks for the task-list fragment and lets the courier grab one. Both requests read
 * the user id and token from SPUtils, call ApiModel, pass through SchedulerMapTransformer, and
 * report back to the fragment through its callbacks. Each subscription is added to the
 * compositeSubscription inherited from BasePresenter. Only NewTaskList checks for a missing view;
 * grabOrder assumes mView is attached.
 */
package cn.galtenex.seldenor.armedescort.presenter;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.ui.fragment.NewTaskFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GrabOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;

import rx.Observer;
import rx.Subscription;

public class NewTaskPresenter extends BasePresenter<NewTaskFragment> {

    /**
     * 获取附近订单
     *
     * @param page 页码
     */
    public void NewTaskList(int page) {
        // Returns quietly when no view is attached, because every later step reaches the activity
        // through mView.
        if (mView == null) {
            return;
        }

        // Coordinates are stored as strings, and "0" is the default when nothing has been saved
        // yet.
        String lat = (String) SPUtils.get(mView.getActivity().getApplicationContext(), Constant.SP_LAT, "0");
        String lon = (String) SPUtils.get(mView.getActivity().getApplicationContext(), Constant.SP_LON, "0");
        // The request is skipped only when both values are "0"; for example lat "0" with lon
        // "116.3" still goes to the server.
        if ("0".equals(lat) && "0".equals(lon)) {
            // Hides the loading indicator here because no request will run to finish it.
            mView.hideLoading();
            ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), R.string.failed_to_get_current_location);
            return;
        }
        // A missing uid falls back to 0 and a missing token to "", and the request is still sent
        // with those values.
        Subscription subscribe = ApiModel.getInstance().NewTask((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), lat, lon, page)
                .compose(new SchedulerMapTransformer<NewTaskBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<NewTaskBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after the stream ends whatever status came back, so the view hears
                        // about completion even when onNext forwarded no data.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(NewTaskBean newTaskBean) {
                        // A non-success status is dropped without any message to the user.
                        if (newTaskBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.NewTaskSuccess(newTaskBean.getData());
                        }
                    }
                });
        // Keeps the subscription in the presenter's shared compositeSubscription together with the
        // others.
        compositeSubscription.add(subscribe);
    }

    /**
     * 抢单接口
     *
     * @param orderId 订单ID
     */
    public void grabOrder(int orderId) {
        // There is no null check on mView here, unlike NewTaskList.
        mView.showLoading();

        Subscription subscribe = ApiModel.getInstance()
                .grabOrder((Integer) SPUtils.get(mView.getActivity(), Constant.SP_UID, 0),
                        (String) SPUtils.get(mView.getActivity(), Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<GrabOrderBean>(mView.getActivity()))
                .subscribe(new Observer<GrabOrderBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GrabOrderBean grabOrderBean) {
                        // On success the view gets the granted order id; otherwise it gets the
                        // server's error_desc text to show.
                        if (grabOrderBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onGrabOrderSuccess(grabOrderBean.getData().getOrder_id());
                        } else {
                            mView.onGrabOrderFailure(grabOrderBean.getError_desc());
                        }
                    }
                });

        compositeSubscription.add(subscribe);
    }
}
