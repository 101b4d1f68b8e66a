/*
 * Exercises the pay panel shown in a bottom dialog over the logged-in main activity, with orders
 * kept in the shared backend store. The first test creates an Alipay order, which ends unpaid and
 * is reported to the listener as a false final state. It then continues that same order in a
 * second panel with WeChat, which the device lacks. Other tests open the purchase agreement and
 * check the two pay-type marks. The show helper builds each panel, shows it and wires a listener
 * that appends every final state to one list the test then inspects.
 */
package com.valvador.xiaoshixue.pay_ali;

import static com.valvador.xiaoshixue.login.LoginJobsTest.agreementPage;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.login.LoginJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Job 9: the pay panel as the product screens show it, in a bottom dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayWidgetTest {

    private final Backend backend = Backend.shared();
    /**
     * Success flags in the order the listener reports them; one unpaid Alipay run leaves exactly
     * [false].
     */
    private final List<Boolean> finalStates = new ArrayList<>();

    @Test
    public void anAlipayOrderIsMadeAndItsUnpaidStateShownThenContinuedWithWechat() throws Exception {
        AppStart.logIn(backend, "13800000001");
        XShiMainActivity host = (XShiMainActivity) AppStart.launch(backend);
        PayWidget pay = show(host);
        // The five-argument form names product "77" of type "member" and leads to a new order,
        // unlike the four-argument form used below.
        pay.setWidgetData(365.0, "365会员", 1, "77", "member");
        // Counting before paying lets the test tell the one new order apart from any already
        // stored.
        int before = backend.store.list("orders").size();

        // Paying before the agreement box is ticked only shows a toast; no order is made.
        pay.findViewById(R.id.widget_begin_pay).performClick();
        assertEquals(host.getString(R.string.please_select_user_service), ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        idle(20);

        List<JsonObject> orders = backend.store.list("orders");
        assertEquals(before + 1, orders.size());
        // The newest order is taken as the last one in the store's list.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("77", order.get("productId").getAsString());
        assertEquals(host.getString(R.string.ali_pay), order.get("payType").getAsString());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(false), finalStates);

        // the order screen continues the same order, now with WeChat, which this phone lacks
        PayWidget again = show(host);
        // Passing the earlier order's outTradeNo continues that order instead of making a new one.
        again.setWidgetData(365.0, "365会员", 1, order.get("outTradeNo").getAsString());
        again.findViewById(R.id.widget_pay_wx_img).performClick();
        again.findViewById(R.id.widget_pay_agree_select).performClick();
        again.findViewById(R.id.widget_begin_pay).performClick();
        idle(15);
        // The count is unchanged, and the payType check below reads the JsonObject fetched
        // earlier, so the store is expected to update that same order object.
        assertEquals(before + 1, backend.store.list("orders").size());
        assertEquals(host.getString(R.string.wei_xin), order.get("payType").getAsString());
        // The test device has no WeChat app installed, so this toast is the expected result.
        assertEquals(host.getString(R.string.not_find_wx_apk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePurchaseAgreementOpensFromThePanel() throws Exception {
        AppStart.logIn(backend, "13800000001");
        XShiMainActivity host = (XShiMainActivity) AppStart.launch(backend);
        show(host).findViewById(R.id.widget_pay_agreement_text).performClick();
        // The agreement tap starts a new screen whose page address ends with the
        // purchase-agreement path.
        assertTrue(agreementPage(waitStarted(host)).endsWith("mobileBusiness/agree/page/userBuy"));
    }

    @Test
    public void eachMarkShowsOnlyThePayTypeThatIsChosen() throws Exception {
        // a tap on one pay type clears the other's mark
        AppStart.logIn(backend, "13800000001");
        PayWidget pay = show((XShiMainActivity) AppStart.launch(backend));
        pay.findViewById(R.id.widget_pay_ali_img).performClick();
        assertFalse(pay.findViewById(R.id.widget_pay_wx_img).isSelected());
        pay.findViewById(R.id.widget_pay_wx_img).performClick();
        // A second tap on the already chosen WeChat mark clears it, leaving neither mark selected.
        pay.findViewById(R.id.widget_pay_wx_img).performClick();
        assertFalse(pay.findViewById(R.id.widget_pay_ali_img).isSelected());
        assertFalse(pay.findViewById(R.id.widget_pay_wx_img).isSelected());
    }

    /**
     * The listener is set after showing, then a short idle lets the dialog settle before the
     * caller taps anything.
     */
    private PayWidget show(XShiMainActivity host) throws Exception {
        PayWidget pay = new PayWidget(host);
        new BottomDialogFragment.Builder().setView(pay).build().show(host.getSupportFragmentManager(), "pay");
        pay.setOnOnPayWidgetClickListener(new PayWidget.OnPayWidgetClickListener() {
            @Override
            public void onPayFinalState(boolean success) {
                finalStates.add(success);
            }

            @Override
            public void onClickClose() {
            }
        });
        idle(2);
        return pay;
    }
}
