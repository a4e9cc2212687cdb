/*
 * Paged list of system messages with pull-to-refresh and load-more. mPage holds the page being
 * requested: refresh and onResume reset it to 1, and load-more increases it. The same value later
 * decides whether a result replaces or extends mOrderList and which refresh indicator to stop.
 * onMessageSuccess drops message types 4 and 5, fills the list and builds the adapter once.
 * Tapping an unread item asks the presenter to mark it read before opening it; read items open at
 * once, in AboutAty when a URL is present and otherwise in MessageDetailedAty.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MessagessBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.Systemdapter;
import cn.seldenor.shilibiaojumaster.presenter.SystemmessagePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAty extends BaseActivity<SystemMessageAty, SystemmessagePresenter> {
    HeadLayout mHlHead;
    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    private Systemdapter mAdapter;
    /**
     * The adapter receives this list object itself, so every change here needs a
     * notifyDataSetChanged to appear on screen.
     */
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    private int mPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nyorder;
    }

    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderList = new ArrayList<>();
        mHlHead.setTitle(getString(R.string.system_message));
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //刷新事件
                mPage = 1;
                mPresenter.Systemmessage(mPage);

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载事件
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.Systemmessage(mPage);

            }

        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying before the reload keeps stale rows off screen while page 1 is
        // fetched again.
        mOrderList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mPage = 1;
        mPresenter.Systemmessage(mPage);

    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
    }

    private void onRefreshComplete() {
        // Page 1 means the request came from a refresh or from onResume; any higher page came from
        // load-more.
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }


    public void onMessageSuccess(MessagessBean.DataBean mOrder) {
        // A page 1 result replaces the list, and later pages are appended.
        if (mPage == 1) {
            mOrderList.clear();

        }
        if (mOrder != null) {
            // 过滤掉类型为 4 和 5 的消息
            for (int i = 0; i < mOrder.getMessages().size(); i++) {
                if (mOrder.getMessages().get(i).getType() == 4 || mOrder.getMessages().get(i).getType() == 5) {
                    mOrder.getMessages().remove(mOrder.getMessages().get(i));
                    i--;

                }

            }

            mOrderList.addAll(mOrder.getMessages());
        }
        // The adapter and its listeners are set up on the first result only; later results just
        // refresh the shared list.
        if (mAdapter == null) {
            mAdapter = new Systemdapter(this, mOrderList, R.layout.item_system_message);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvExpressbus.setAdapter(mAdapter);
            // Deletion goes through the presenter, and the row is removed from the list only in
            // deleteMessageSuccess.
            mAdapter.setOnItemClickListener((position, message_id) -> {
                mPresenter.deleteMessage(position, message_id);
            });
            mAdapter.setOnItemClickListener2(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Unread items, where is_readed is 0, are passed to the presenter with their
                    // details, and opening continues in onReadMessageSuccess; read items open
                    // directly below.
                    if (mOrderList.get(position).getIs_readed() == 0) {
                        mPresenter.readmessage(position, mOrderList.get(position).getId(), mOrderList.get(position).getContent(), mOrderList.get(position).getCreated_at(), mOrderList.get(position).getType());

                    } else {
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getBaseContext(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);

                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getBaseContext(), MessageDetailedAty.class);
                            intent.putExtra("content", mOrderList.get(position).getContent());
                            intent.putExtra("time",  mOrderList.get(position).getCreated_at());
                            intent.putExtra("imageurl",  mOrderList.get(position).getImgurl());
                            startActivity(intent);

                        }

                    }

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a message the same way as a read item: the URL and image come from the row at
     * position, while the content and time come from the arguments.
     */
    public void onReadMessageSuccess(int position, String content, long created_at, int type) {

            if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                Intent intent = new Intent(getBaseContext(), AboutAty.class);
                intent.putExtra("url", mOrderList.get(position).getUrl());
                intent.putExtra("type", 200);

                startActivity(intent);
            }else {
                Intent intent = new Intent(getBaseContext(), MessageDetailedAty.class);
                intent.putExtra("content",content);
                intent.putExtra("time", created_at);
                intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
                startActivity(intent);

            }

    }

    public void deleteMessageSuccess(int position) {
        // Position must still index mOrderList; the row is removed and the whole adapter is
        // refreshed.
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }
}
