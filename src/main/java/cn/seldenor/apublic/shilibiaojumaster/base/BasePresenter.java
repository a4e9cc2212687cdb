package cn.seldenor.apublic.shilibiaojumaster.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of every presenter. The view is attached by its host (BaseActivity, BaseFragment or the
 * activity itself) and every request subscription is added to compositeSubscription, so detach()
 * stops the callbacks before the view goes away.
 */
public class BasePresenter<V> {
    protected V mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * The host passes itself. It is typed Object because BaseActivity&lt;V, T&gt; attaches itself,
     * which is the V of its presenter only through its concrete subclass.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        mView = (V) view;
    }

    /**
     * Unsubscribes the running requests and drops the view. The subscription container is cleared,
     * not closed, so the presenter can be attached again.
     */
    public void detach() {
        compositeSubscription.clear();
        mView = null;
    }
}
