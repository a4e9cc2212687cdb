/*
 * Backs SelectAddressActivity with two tasks. The first is a keyword POI search through the AMap
 * search SDK, whose results arrive on this presenter as the OnPoiSearchListener. The second saves
 * a chosen POI as a common address on the server. mQuery holds the latest query so each result can
 * be matched against it before display. The save call reads uid and token from SPUtils and reports
 * through showLoading, onSucceed and onError.
 */
package cn.seldenor.shilibiaojumaster.presenter;

import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.activity.SelectAddressActivity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import rx.Observer;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity>
        implements PoiSearch.OnPoiSearchListener {
    /**
     * Last query issued by search. It is replaced on each call and compared in onPoiSearched to
     * drop answers to earlier queries.
     */
    private PoiSearch.Query mQuery;

    /**
     * Searches newString as the keyword, with an empty type filter, restricted to city, first page
     * of 30 items. It does not call showLoading itself, although onPoiSearched calls hideLoading.
     */
    public void search(String city, String newString) {

        mQuery = new PoiSearch.Query(newString, "", city);
        mQuery.setCityLimit(true);
        mQuery.setPageSize(30);
        mQuery.setPageNum(0);

        // A new PoiSearch is built per call; searchPOIAsyn returns at once and the result comes
        // back through onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(mView, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        mView.hideLoading();
        // A non-success rCode ends here with only the loading state hidden and no toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // 结果对应的查询与当前查询不一致时丢弃
            if (poiResult != null && poiResult.getQuery() != null) {
                // Relies on PoiSearch.Query equality, so an answer to a replaced query is silently
                // ignored.
                if (poiResult.getQuery().equals(mQuery)) {

                    ArrayList<PoiItem> data = poiResult.getPois();
                    mView.setData(data);
                }
            } else {
                // Reached when the result or its query is null.
                ToastSingleUtil.showShort(mView, R.string.no_results_were_found);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Sends the POI title, longitude, latitude, city name and code, area code and name, plus type.
     * The same poiItem and type are handed back to onSetCommonAddressSuccess, so the view can
     * update without a second lookup.
     */
    public void setCommonAddress(final PoiItem poiItem, final int type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().setCommonAddress((int) SPUtils.get(mView.getApplicationContext(), Constant.SP_UID, 0),
                (String) SPUtils.get(mView.getApplicationContext(), Constant.SP_TOKEN, ""),
                poiItem.getTitle(),
                poiItem.getLatLonPoint().getLongitude(),
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getCityName(),
                poiItem.getCityCode(),
                poiItem.getAdCode(),
                poiItem.getAdName(),
                type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == Constant.STATUS_SUCCESS) {
                            mView.onSetCommonAddressSuccess(poiItem, type);
                        }
                    }
                })
        );
    }
}
