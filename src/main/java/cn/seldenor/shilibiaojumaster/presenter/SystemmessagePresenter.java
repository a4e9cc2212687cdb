/*
 * Serves SystemMessageAty with three message operations: loading a page of messages, marking one
 * as read and deleting one. Each shows loading, sends the stored uid and token with its own id or
 * page, and adds its subscription to the inherited compositeSubscription. Success callbacks get
 * back the list position and message fields the caller passed in, so the activity can update the
 * matching row without reloading the list. Completion and failure are reported through onSucceed
 * and onError.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MessagessBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.SystemMessageAty;

import rx.Observer;

public class SystemmessagePresenter extends BasePresenter<SystemMessageAty> {


    /**
     * pager is passed unchanged as the page argument; this presenter does no paging arithmetic.
     */
    public void Systemmessage(int pager) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().Message((int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""),pager )
                .compose(new SchedulerMapTransformer<MessagessBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MessagessBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed runs after onNext even when the status was not a success, so
                        // loading ends in every case without an error.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == Constant.STATUS_SUCCESS) {
                           mView.onMessageSuccess(messagessBean.getData());
                        }
                    }
                })
        );
    }

    /**
     * Of the five arguments only position1 is sent to the server, as the message id. position,
     * content, createAt and type are kept in the closure and returned through onReadMessageSuccess
     * once the status is a success; position1 itself is not passed back.
     */
    public void readmessage(final int position, final int position1, final String content, final long createAt, final int type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().readmessage((int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), position1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                            mView.onReadMessageSuccess(position, content, createAt, type);
                        }
                    }
                })
        );
    }

    /**
     * messageId goes to the server, while position is only echoed to deleteMessageSuccess. Unlike
     * the other two methods, the transformer here receives the activity itself rather than its
     * application context.
     */
    public void deleteMessage(int messageId, final int position) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().deleteMessage(
                (int) SPUtils.get(mView, Constant.SP_UID, 0),
                (String) SPUtils.get(mView, Constant.SP_TOKEN, ""), messageId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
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
                            mView.deleteMessageSuccess(position);
                        }
                    }
                })
        );
    }
}
