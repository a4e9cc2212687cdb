package cn.seldenor.shilibiaojumaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyRouteAty;
import cn.seldenor.shilibiaojumaster.ui.activity.MyWalletAty;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: my errand trips, the wallet and statement, withdrawing, Alipay/WeChat binding and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private static int phone = 0;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static String nextPhone() {
        return "1390000" + String.format("%04d", ++phone + (int) (System.nanoTime() % 5000));
    }

    /** Polls until the condition holds or 5 s pass. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Backend.settle(50);
        }
        assertTrue("timed out", ok);
    }

    private State.Order finishedOrder(State.User driver, int status) {
        JsonObject j = new JsonObject();
        j.addProperty("origin_address", "A");
        j.addProperty("destination_address", "B");
        j.addProperty("origin_lat", 39.9);
        j.addProperty("origin_lon", 116.4);
        State.Order o = server.createOrder(j);
        server.dispatch(o.id, driver.id);
        o.status = status;
        return o;
    }

    @Test
    public void errandTripsOpenEachOrderByItsStatus() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        State.Order underway = finishedOrder(d, 2);
        State.Order toRate = finishedOrder(d, 3);
        State.Order rated = finishedOrder(d, 4);
        MyRouteAty aty = Robolectric.buildActivity(MyRouteAty.class).setup().get();
        RecyclerView list = aty.findViewById(R.id.rv_expressbus);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Class<?>[] expected = {EvaluateFinishAty.class, EvaluatingAty.class, OrderDetailedAty.class};
        for (int i = 0; i < 3; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Class<?> want = expected[i];
            Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(want.getName(), next[0].getComponent().getClassName());
        }
    }

    @Test
    public void walletShowsBalanceAndThisMonthsRecords() throws Exception {
        State.User d = Backend.signedInDriver(nextPhone(), true);
        server.state.credit(d, 88.5, 1, "跑腿订单收入");
        MyWalletAty aty = Robolectric.buildActivity(MyWalletAty.class).setup().get();
        TextView balance = aty.findViewById(R.id.account_balance);
        await(() -> balance.getText().toString().contains("88.50"));
        RecyclerView list = aty.findViewById(R.id.rv_bill_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
