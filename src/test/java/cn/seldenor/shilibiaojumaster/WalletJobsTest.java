/*
 * Tests the driver's trip list, wallet and statement, withdrawals, Alipay and WeChat binding, and
 * bank cards against the stub backend. Each test signs in a fresh driver by phone number and seeds
 * server.state with orders, transactions, cards or withdrawal hours. It then drives the real
 * activities by clicks, touch drags and picker wheels. The helpers walk view trees: withText finds
 * a TextView by exact text, wheels collects WheelViews, and rows forces a RecyclerView layout so
 * its rows exist before their texts are read. setUp also stores withdrawClose as "open" before any
 * screen is built.
 */
package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.AddNewcradAty;
import cn.seldenor.shilibiaojumaster.ui.activity.IncomeAndExpensesAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyBankCardAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyOrderAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRouteAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyWalletAty;
import cn.seldenor.shilibiaojumaster.ui.activity.WithdrawAty;
import cn.seldenor.shilibiaojumaster.ui.activity.WithdrawManageAty;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.lib.WheelView;
import stubserver.State;
import stubserver.StubServer;

import static cn.seldenor.shilibiaojumaster.Backend.await;
import static cn.seldenor.shilibiaojumaster.Backend.nextStarted;
import static cn.seldenor.shilibiaojumaster.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: my errand trips, the wallet and statement, withdrawing, Alipay/WeChat binding and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Seeded as in StartupJobsTest, but nextPhone uses a different prefix, so the numbers of the
     * two classes never collide.
     */
    private static int phone = (int) (System.nanoTime() % 5000);
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Written before any activity is built, so every screen reads the open value.
        SPUtils.put(app, "withdrawClose", "open");
    }

    private static String nextPhone() {
        // For example, a counter at 6 is raised to 7 and gives "13900000007".
        return "1390000" + String.format("%04d", ++phone);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View popup() {
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** The view in the tree whose text is exactly this. */
    private static TextView withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text also matches.
        // The walk is depth-first and returns the first match, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static List<WheelView> wheels(View root, List<WheelView> out) {
        // A WheelView's own children are not searched. Wheels are added in tree order, so index 0
        // is the first wheel laid out.
        if (root instanceof WheelView) {
            out.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts the rows of the list show in the view with this id. */
    private static List<String> rows(RecyclerView list, int id) {
        // Without a measure and layout pass a RecyclerView has no child views. The 1000 by 5000 px
        // exact size lays out the rows that fit in 5000 px, so only those are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must contain a TextView with this id; otherwise the lookup or the cast
            // fails.
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private State.Order order(State.User driver, int status) {
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", "A");
        j.addProperty("destination_address", "B");
        // Creates the order and assigns it to this driver on the server.
        State.Order o = server.createOrder(j);
        server.dispatch(o.id, driver.id);
        // The status is set after dispatch, so the value given here replaces whatever dispatch
        // stored.
        o.status = status;
        return o;
    }

    private State.Card card(State.User d) {
        State.Card c = new State.Card();
        // Derived from the user id, so one driver's cards all share id 900000 + uid unless a test
        // changes it.
        c.id = 900000 + d.id;
        c.uid = d.id;
        c.name = "张三";
        c.bankCard = "6222021234567890123";
        c.bankCardType = "工商银行";
        // Takes the monitor of server.state, so the add cannot interleave with other code that
        // synchronizes on it.
        synchronized (server.state) {
            server.state.cards.add(c);
        }
        return c;
    }

    @Test
    public void errandTripsOpenEachOrderByItsStatus() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // Three orders in statuses 2, 3 and 4, which the list should open in EvaluateFinishAty,
        // EvaluatingAty and OrderDetailedAty, in that order.
        order(d, 2);
        order(d, 3);
        order(d, 4);
        MyRouteAty aty = Robolectric.buildActivity(MyRouteAty.class).setup().get();
        RecyclerView list = aty.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Class<?>[] expected = {EvaluateFinishAty.class, EvaluatingAty.class, OrderDetailedAty.class};
        for (int i = 0; i < 3; i++) {
            // Called for its layout pass, so findViewHolderForAdapterPosition has a view holder to
            // click.
            rows(list, R.id.tv_article);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            nextStarted(expected[i]);
        }
    }

    @Test
    public void aRecreatedTripsScreenShowsOneList() throws Exception {
        Backend.signedInDriver(nextPhone(), true);
        // Builds the trips screen for a driver with no seeded orders.
        Backend.recreatedShowsOne(Robolectric.buildActivity(MyRouteAty.class).setup(), 2);
    }

    /** One finger drag over the refresh layout from near one edge to near the other: up loads more, down refreshes. */
    private static void drag(View refresh, boolean up) throws InterruptedException {
        // Starts 10 px from one edge and moves in ten equal steps, 10 ms apart, to 10 px from the
        // other. With a height of 1000, an upward drag goes 990, 892, 794 and so on down to 10. It
        // then lifts at t+110 and settles 300 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float from = up ? refresh.getHeight() - 10 : 10;
        float to = up ? 10 : refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, to, 0));
        Backend.settle(300);
    }

    @Test
    public void anEmptyOrderListStillRefreshesAfterAPullUp() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        MyOrderAty aty = Robolectric.buildActivity(MyOrderAty.class).setup().get();
        RecyclerView list = aty.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null);
        // Pulls up on the still empty list; the later pull down must still fetch the order added
        // after it.
        drag(aty.findViewById(R.id.mrl_refresh), true);
        order(d, 2);
        drag(aty.findViewById(R.id.mrl_refresh), false);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void walletAndStatementShowTheRecordsOfTheMonthAndTab() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // The first credit, of 30, is moved to the first day of last month. Its createdAt is in
        // seconds, so the millisecond time is divided by 1000.
        server.state.credit(d, 30, 1, "上月收入");
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(java.util.Calendar.MONTH, -1);
        server.state.txns.get(server.state.txns.size() - 1).createdAt = lastMonth.getTimeInMillis() / 1000;
        server.state.credit(d, 88.5, 1, "跑腿订单收入");
        server.state.credit(d, -5, 3, "取消订单违约金");
        MyWalletAty wallet = Robolectric.buildActivity(MyWalletAty.class).setup().get();
        TextView balance = wallet.findViewById(R.id.account_balance);
        // The balance counts all three records: 30 + 88.5 - 5 = 113.50.
        await(() -> balance.getText().toString().equals("￥113.50"));
        // The wallet shows two rows, while three records exist.
        assertEquals(2, rows(wallet.findViewById(R.id.rv_bill_list), R.id.withdraw_title).size());

        click(wallet.findViewById(R.id.tv_all_bill));
        IncomeAndExpensesAty bill = Robolectric.buildActivity(IncomeAndExpensesAty.class,
                nextStarted(IncomeAndExpensesAty.class)).setup().get();
        RecyclerView list = bill.findViewById(R.id.rv_bill_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The statement first shows only the penalty record; the income tab then shows only the
        // current month's income.
        assertEquals("[取消订单违约金]", rows(list, R.id.withdraw_title).toString());
        click(bill.findViewById(R.id.tv_income));
        await(() -> rows(list, R.id.withdraw_title).toString().equals("[跑腿订单收入]"));

        click(bill.findViewById(R.id.tv_date));
        View pop = popup();
        WheelView months = pop.findViewById(R.id.year);
        // Moves the month wheel one entry back, to last month, whose only record is the back-dated
        // credit.
        months.setCurrentItem(months.getCurrentItem() - 1);
        click(pop.findViewById(R.id.btnSubmit));
        await(() -> rows(list, R.id.withdraw_title).toString().equals("[上月收入]"));
        // Index size-3 is the back-dated credit, since two records were added after it. Its month
        // must match the date label.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(
                new java.util.Date(server.state.txns.get(server.state.txns.size() - 3).createdAt * 1000)),
                ((TextView) bill.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void statementStartsAgainAtPageOneOnATabTapAndAnEmptyListStillRefreshes() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        IncomeAndExpensesAty bill = Robolectric.buildActivity(IncomeAndExpensesAty.class).setup().get();
        RecyclerView list = bill.findViewById(R.id.rv_bill_list);
        View refresh = bill.findViewById(R.id.mrl_refresh);
        await(() -> list.getAdapter() != null);
        // Pulls up on the empty list, then adds twelve charges of 1 and pulls down to refresh.
        drag(refresh, true);
        for (int i = 0; i < 12; i++) {
            server.state.credit(d, -1, 3, "取消订单违约金");
        }
        drag(refresh, false);
        // A page holds 10 rows. Pull-ups repeat, at most five times, until the last two rows
        // arrive, giving 12.
        await(() -> list.getAdapter().getItemCount() == 10);
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() == 10; i++) {
            drag(refresh, true);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        click(bill.findViewById(R.id.tv_expand));
        // Tapping the tab starts again at page one, so the list drops back to 10 rows.
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void addBankCardWithPickersAndCode() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        AddNewcradAty aty = Robolectric.buildActivity(AddNewcradAty.class).setup().get();
        ((EditText) aty.findViewById(R.id.bankcardno)).setText("6222021234567890123");
        click(aty.findViewById(R.id.bankcardcommit));
        // The first submit has a card number but no card type, and is refused with a toast.
        assertEquals(aty.getString(R.string.bankcardtype_empty), toast());

        click(aty.findViewById(R.id.bankcardtype));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> w = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Chooses the second entry, so the shown type must equal bankcard_list[1].
        w.get(0).setCurrentItem(1);
        click(withText(picker.getWindow().getDecorView(), aty.getString(android.R.string.ok)));
        String type = aty.getResources().getStringArray(R.array.bankcard_list)[1];
        assertEquals(type, ((TextView) aty.findViewById(R.id.bankcardtype)).getText().toString());

        click(aty.findViewById(R.id.bankcardcity));
        // The city picker is a new dialog, so the wait is for one that is not the type picker and
        // is showing.
        await(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        Dialog city = ShadowDialog.getLatestDialog();
        // Confirms the city picker without turning a wheel, so its first entries are kept.
        click(withText(city.getWindow().getDecorView(), aty.getString(android.R.string.ok)));
        assertEquals("北京市市辖区东城区", ((TextView) aty.findViewById(R.id.bankcardcity)).getText().toString());

        ((EditText) aty.findViewById(R.id.bankcardphone)).setText(d.mobile);
        click(aty.findViewById(R.id.bankcardselect));
        // The code the stub server generated for this mobile is read back and typed in.
        await(() -> server.lastCode(d.mobile) != null);
        ((EditText) aty.findViewById(R.id.bankcardcode)).setText(server.lastCode(d.mobile));
        click(aty.findViewById(R.id.bankcardcommit));
        // A successful save finishes the screen; the card is then found on the server by the
        // driver's id.
        await(() -> aty.isFinishing());
        State.Card c = server.state.cards.stream().filter(x -> x.uid == d.id).findFirst().get();
        assertEquals(type, c.bankCardType);
        assertEquals("6222021234567890123", c.bankCard);
    }

    @Test
    public void bankCardIsShownMaskedReturnedOnTapAndDeleted() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        State.Card c = card(d);
        MyBankCardAty aty = Robolectric.buildActivity(MyBankCardAty.class).setup().get();
        TextView num = aty.findViewById(R.id.bankcard_num);
        // The 19-digit number is shown with only its first three and last three digits visible.
        await(() -> num.getText().toString().equals("622***************123"));
        click(aty.findViewById(R.id.dianji));
        // Tapping the card returns RESULT_OK with the card id as the "bankcard_id" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertEquals(c.id, shadowOf(aty).getResultIntent().getIntExtra("bankcard_id", 0));

        // A second screen, because tapping the card on the first one finished it with a result.
        MyBankCardAty again = Robolectric.buildActivity(MyBankCardAty.class).setup().get();
        await(() -> ((TextView) again.findViewById(R.id.bankcard_num)).getText().length() > 0);
        click(again.findViewById(R.id.card_detele));
        click(popup().findViewById(R.id.detele_bankcard_commit));
        await(() -> again.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        assertFalse(server.state.cards.contains(c));
    }

    @Test
    public void aCardAddedAfterADeletionIsTheOneDeletedNext() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        card(d);
        org.robolectric.android.controller.ActivityController<MyBankCardAty> screen = Robolectric.buildActivity(MyBankCardAty.class).setup();
        MyBankCardAty aty = screen.get();
        await(() -> ((TextView) aty.findViewById(R.id.bankcard_num)).getText().length() > 0);
        click(aty.findViewById(R.id.card_detele));
        click(popup().findViewById(R.id.detele_bankcard_commit));
        await(() -> aty.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);

        State.Card other = card(d);
        // card() gives the same id 900000 + uid as the deleted card. Raising it by one makes this
        // card distinct, and the new bank name tells the two apart.
        other.id++;
        other.bankCardType = "建设银行";
        // Pausing and resuming makes the screen load the card list again and find the new card.
        screen.pause().resume();
        await(() -> aty.findViewById(R.id.tv_addbankcard).getVisibility() == View.GONE);
        click(aty.findViewById(R.id.card_detele));
        // The deletion prompt names the new card's bank, so the deletion targets the card added
        // last.
        assertTrue(((TextView) popup().findViewById(R.id.detele_bankcard_title)).getText().toString().contains("建设银行"));
        click(popup().findViewById(R.id.detele_bankcard_commit));
        await(() -> aty.findViewById(R.id.tv_addbankcard).getVisibility() == View.VISIBLE);
        assertFalse(server.state.cards.contains(other));
    }

    @Test
    public void withdrawToTheBankCardLowersTheBalanceAndRefreshesTheWallet() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        server.state.credit(d, 100, 1, "跑腿订单收入");
        State.Card c = card(d);
        Backend.signedInDriver(d);
        MyWalletAty wallet = Robolectric.buildActivity(MyWalletAty.class).setup().get();
        TextView balance = wallet.findViewById(R.id.account_balance);
        await(() -> balance.getText().toString().equals("￥100.00"));
        click(wallet.findViewById(R.id.tv_immediate_withdrawal));
        WithdrawAty aty = Robolectric.buildActivity(WithdrawAty.class, nextStarted(WithdrawAty.class)).setup().get();
        // The card label is the bank name followed by the first three digits of the number.
        assertEquals("工商银行(622)", ((TextView) aty.findViewById(R.id.bankcardName)).getText().toString());

        click(aty.findViewById(R.id.immediate_withdrawal));
        // An empty amount and a lone "." both give the same toast. ShadowToast.reset in between
        // makes the second check see a new toast, not the first one.
        assertEquals(aty.getString(R.string.withdraw_remark5), toast());
        EditText money = aty.findViewById(R.id.et_money);
        money.setText(".");
        ShadowToast.reset();
        click(aty.findViewById(R.id.immediate_withdrawal));
        assertEquals(aty.getString(R.string.withdraw_remark5), toast());
        money.setText("150");
        click(aty.findViewById(R.id.immediate_withdrawal));
        // 150 is more than the balance of 100; confirming leaves the screen open and putBalance at
        // 100.
        click(popup().findViewById(R.id.cancel_commit));
        Backend.settle(500);
        assertFalse(aty.isFinishing());
        assertEquals(100, d.putBalance, 0.001);

        click(aty.findViewById(R.id.rule_description));
        // rule_description fills in the whole withdrawable balance, written with two decimals.
        assertEquals("100.00", money.getText().toString());
        money.setText("40");
        click(aty.findViewById(R.id.immediate_withdrawal));
        click(popup().findViewById(R.id.cancel_commit));
        await(aty::isFinishing);
        // 100 - 40 leaves 60, and the withdrawal's target is the card id as a string.
        assertEquals(60, d.balance, 0.001);
        assertEquals(String.valueOf(c.id), server.state.withdrawals.get(server.state.withdrawals.size() - 1).target);
        await(() -> balance.getText().toString().equals("￥60.00"));
        // The wallet's first row shows the withdrawal as -40.00.
        assertEquals("-40.00", rows(wallet.findViewById(R.id.rv_bill_list), R.id.withdraw_price).get(0));
    }

    @Test
    public void outsideTheWithdrawalHoursTheButtonSaysSo() throws Exception {
        // Set only around the sign-in, and restored to -1 in finally even if the sign-in throws.
        server.state.withdrawalStart = 24;
        try {
            Backend.signedInDriver(nextPhone(), true);
        } finally {
            server.state.withdrawalStart = -1;
        }
        MyWalletAty wallet = Robolectric.buildActivity(MyWalletAty.class).setup().get();
        click(wallet.findViewById(R.id.tv_immediate_withdrawal));
        assertEquals("当前不在可提现时间范围内", toast());
        // The toast replaces the move to the withdrawal screen; no activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bindAlipayAndWechatThenWithdrawToAlipay() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        server.state.credit(d, 50, 1, "跑腿订单收入");
        Backend.signedInDriver(d);
        WithdrawAty withdraw = Robolectric.buildActivity(WithdrawAty.class).setup().get();
        // Opens the choice of payout account; choosing Alipay starts WithdrawManageAty with the
        // intent kept in pick.
        click(withdraw.findViewById(R.id.bankcardName));
        click(popup().findViewById(R.id.rl_alipay));
        Intent pick = nextStarted(WithdrawManageAty.class);
        WithdrawManageAty manage = Robolectric.buildActivity(WithdrawManageAty.class, pick).setup().get();
        click(manage.findViewById(R.id.band_alipay));
        await(() -> !d.aliUserid.isEmpty());
        await(() -> manage.findViewById(R.id.alipay_info) != null
                && ((TextView) manage.findViewById(R.id.alipay_info)).getText().toString()
                .equals(manage.getString(R.string.alipay_account_has_been_bound) + d.aliName));

        click(manage.findViewById(R.id.bind_wx));
        await(() -> !d.wxOpenid.isEmpty());

        // Tapping a bound Alipay row returns its user id in the "tixian" extra. receiveResult
        // hands that result back to the withdrawal screen.
        click(manage.findViewById(R.id.band_alipay));
        assertEquals(d.aliUserid, shadowOf(manage).getResultIntent().getStringExtra("tixian"));
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("20");
        click(withdraw.findViewById(R.id.immediate_withdrawal));
        click(popup().findViewById(R.id.cancel_commit));
        await(withdraw::isFinishing);
        State.Withdrawal w = server.state.withdrawals.get(server.state.withdrawals.size() - 1);
        assertEquals("ali", w.channel);
        // 50 - 20 leaves a withdrawable balance of 30, and the withdrawal's channel is "ali".
        assertEquals(30, d.putBalance, 0.001);
    }

    @Test
    public void unbindingFromTheWalletUnbindsTheTappedAccount() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        // Both accounts are already bound on the server. Signing in again makes the screen load
        // them.
        d.aliUserid = "2088000000000001";
        d.aliName = "张三";
        d.wxOpenid = "wx-openid-1";
        d.wxName = "张三";
        Backend.signedInDriver(d);
        WithdrawManageAty manage = Robolectric.buildActivity(WithdrawManageAty.class,
                new Intent(app, WithdrawManageAty.class).putExtra("from", "BalenceAty")).setup().get();
        click(manage.findViewById(R.id.band_alipay));
        // the Alipay prompt closed as the back key closes it, the WeChat row asks about WeChat
        shadowOf(app).getLatestPopupWindow().dismiss();
        click(manage.findViewById(R.id.bind_wx));
        TextView unbind = popup().findViewById(R.id.tv_unboundle);
        assertEquals(manage.getString(R.string.unbind_wechat_account), unbind.getText().toString());
        click(unbind);
        await(() -> manage.getString(R.string.not_bound).equals(((TextView) manage.findViewById(R.id.wx_info)).getText().toString()));
        // Only WeChat is cleared; the Alipay binding the test dismissed is left in place.
        assertEquals("", d.wxOpenid);
        assertEquals("2088000000000001", d.aliUserid);
    }
}
