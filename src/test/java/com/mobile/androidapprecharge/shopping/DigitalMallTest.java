/*
 * Checks the digital mall home screen against the fake backend. It puts product 201 in the cart,
 * then waits until the category grid, product grid, subcategory grid and cart summary are all
 * filled. It then clicks items and tiles in each grid and the cart link. Robolectric's
 * getNextStartedActivity removes the intent it returns, so each check reads the activity started
 * by the click just before it.
 */
package com.mobile.androidapprecharge.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.marketPlace.ActivityMpCategory;
import com.mobile.androidapprecharge.marketPlace.MPCheckout;
import com.mobile.androidapprecharge.marketPlace.getMPSingleProduct;

import static com.mobile.androidapprecharge.marketPlace.MarketPlaceTest.firstTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen shows every row of the three lists
public class DigitalMallTest extends AppTest {

    @Test
    public void showsTheMallAndOpensItsCategoriesProductsAndCart() throws Exception {
        // Logs in, then adds product 201 through the server before the screen opens, so the cart
        // summary reads "1 item(s) ₹ 450.00".
        loginAs("9876543210");
        get("addcheckoutmp.aspx?UserName=9876543210&Password=pass123&Id=201&sizeId=&colorId=");
        ActivityDigitalMall screen = Robolectric.buildActivity(ActivityDigitalMall.class).setup().get();
        View content = screen.findViewById(android.R.id.content);
        GridView categories = screen.findViewById(R.id.gridView);
        GridView products = screen.findViewById(R.id.gvList);
        GridView subcategories = screen.findViewById(R.id.gvList2);
        waitUntil(() -> shows(categories, "Grocery") && shows(products, "Basmati Rice") && shows(products, "\u20B9 550.00") && shows(subcategories, "Footwear")
                && shows(content, "1 item(s) \u20B9 450.00"));

        // Position 1 is the second category, whose opcode in the backend data is "2".
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMpCategory.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("opcode"));

        products.performItemClick(products.getChildAt(1), 1, 1);
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("opcode"));

        // A tile inside the product grid opens that product's page, keyed by its Id, 201.
        firstTile(products, "Grocery").performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(getMPSingleProduct.class.getName(), product.getComponent().getClassName());
        assertEquals("201", product.getStringExtra("Id"));

        // A subcategory tile passes its title, its category's opcode and its index within the row.
        firstTile(subcategories, "Grocery").performClick();
        Intent subcategory = shadowOf(screen).getNextStartedActivity();
        assertEquals("Grocery", subcategory.getStringExtra("title"));
        assertEquals("2", subcategory.getStringExtra("opcode"));
        assertEquals("0", subcategory.getStringExtra("index"));

        // The cart link opens checkout.
        click(screen, R.id.tvViewCart);
        assertEquals(MPCheckout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
