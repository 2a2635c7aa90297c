package com.solsalor.sdk.test.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalor.sdk.billing.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOptionsViewTest {

    @Test
    public void opensWithTheGivenItemAndHandsOnThePickedOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        Item item = new Item("Gold pack", "100 gold", "$1.99", "USD", 1990000L);

        PurchaseOptionsView view = new PurchaseOptionsView(activity, item, picked::add, false);
        activity.setContentView(view);

        TextView itemText = (TextView) view.getChildAt(2);
        assertEquals("You are about to buy: Gold pack for: $1.99", itemText.getText().toString());
        ListView options = (ListView) ((ViewGroup) view.getChildAt(3)).getChildAt(0);
        assertEquals(PurchaseOptions.INSTANCE.getOptions().size(), options.getAdapter().getCount());
        View firstRow = options.getAdapter().getView(0, null, options);
        firstRow.performClick();
        assertEquals(options.getAdapter().getItem(0), picked.get(0));

        PurchaseOptionsView pending = new PurchaseOptionsView(activity, item, picked::add, true);
        ListView pendingOptions = (ListView) ((ViewGroup) pending.getChildAt(3)).getChildAt(0);
        assertEquals(PurchaseOptions.INSTANCE.getPendingOptions().size(), pendingOptions.getAdapter().getCount());
        assertTrue(view.isAttachedToWindow());
    }
}
