/*
 * Covers the marketplace flow end to end: the front screen's categories, sub-category rows and
 * product rows, a category's tabbed product lists, a product's size and colour choice, the cart
 * with its stock checks, and placing an order paid from the wallet. Screens are built from intents
 * carrying the extras their callers would send. The next screen is read from the intent each one
 * starts. cart adds an item through the server endpoint directly, so a test can fill a cart
 * without the product screen. The backend maps are checked afterwards for balances, orders and
 * stock.
 */
package com.mobile.androidapprecharge.marketPlace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen shows every row of the front screen's three lists
public class MarketPlaceTest extends AppTest {

    /**
     * Phone number of the seeded user, whose password is pass123 in the requests below.
     */
    static final String USER = "9876543210";

    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        // Extras come as name-value pairs; a trailing name without a value is ignored because i +
        // 1 must stay below the length.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String cart(String productId, String size, String colour) throws Exception {
        // Size and colour go to the server as sizeId and colorId, and the answer text is returned
        // so that a refusal can be checked.
        return get("addcheckoutmp.aspx?UserName=" + USER + "&Password=pass123&Id=" + productId + "&sizeId=" + size + "&colorId=" + colour);
    }

    /** Clicks the item of a RecyclerView at this position (on its ll_group where it has one). */
    private static void clickItem(Activity screen, int list, int position) {
        // Waits until the RecyclerView has more children than the position, since getChildAt only
        // returns rows that are laid out and attached.
        waitUntil(() -> ((RecyclerView) screen.findViewById(list)).getChildCount() > position);
        View item = ((RecyclerView) screen.findViewById(list)).getChildAt(position);
        (item.findViewById(R.id.ll_group) != null ? item.findViewById(R.id.ll_group) : item).performClick();
    }

    /** The first tile of the category's row (of gvList or gvList2) titled rowTitle. */
    public static View firstTile(GridView rows, String rowTitle) {
        // Only attached rows are searched, which is why the class asks for a tall screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i).findViewById(R.id.tvtitle), rowTitle)) {
                return ((RecyclerView) rows.getChildAt(i).findViewById(R.id.gridviewPlan)).getChildAt(0);
            }
        }
        // Failing here names the missing row instead of leaving a null to fail later.
        throw new AssertionError("no row " + rowTitle);
    }

    @Test
    public void theMarketplaceShowsItsCategoriesSubCategoriesAndProductsAndOpensThem() throws Exception {
        loginAs(USER);
        // One item of product 102 at 900.00 puts a summary in the cart bar.
        cart("102", "9", "Black");
        ActivityMarketPlace screen = Robolectric.buildActivity(ActivityMarketPlace.class).setup().get();
        GridView categories = screen.findViewById(R.id.gridView);
        GridView products = screen.findViewById(R.id.gvList);
        GridView subcategories = screen.findViewById(R.id.gvList2);
        // Waits until all three grids and the cart bar are filled from the server.
        waitUntil(() -> shows(categories, "10% off") && shows(products, "Basmati Rice") && shows(subcategories, "Footwear")
                && shows(screen.findViewById(R.id.ll_cart), "1 item(s) \u20B9 900.00"));

        // The first category opens the category screen with opcode 1.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMpCategory.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("opcode"));

        ((RecyclerView) subcategories.getChildAt(0).findViewById(R.id.gridviewPlan)).getChildAt(1).performClick();
        // The second tile of the first sub-category row opens the category on that sub-category,
        // and index carries the tile's position, 1.
        Intent subcategory = shadowOf(screen).getNextStartedActivity();
        assertEquals("Fashion", subcategory.getStringExtra("title"));
        assertEquals("1", subcategory.getStringExtra("index"));

        // The first tile of the Fashion product row opens product 101.
        firstTile(products, "Fashion").performClick();
        assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("Id"));
        click(screen, R.id.tvViewCart);
        assertEquals(MPCheckout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensACategoryOnTheChosenSubCategoryAndItsProductOpensTheProduct() {
        loginAs(USER);
        // Index 1 asks the screen to open on the second tab.
        ActivityMpCategory screen = open(ActivityMpCategory.class, "title", "Fashion", "image", "", "opcode", "1", "index", "1");
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Waits for two tabs and for the selected tab's product list to load.
        waitUntil(() -> tabs.getTabCount() == 2 && shows(screen.findViewById(R.id.viewPager), "Running Shoes"));
        assertEquals("Footwear", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // The pager keeps more than one page attached, so the list is found by its content rather
        // than by its position.
        ViewGroup pages = screen.findViewById(R.id.viewPager);
        ListView products = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = pages.getChildAt(i).findViewById(R.id.lvProduct);
            if (shows(list, "Running Shoes")) products = list;
        }
        // The first row of that list is product 102.
        products.performItemClick(products.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(getMPSingleProduct.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("Id"));
    }

    @Test
    public void aProductsSizeAndColourAreChosenAndOutOfStockIsRefused() {
        loginAs(USER);
        getMPSingleProduct screen = open(getMPSingleProduct.class, "Id", "101", "Name", "Cotton T-Shirt", "Image", "", "GroupNo", "");
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "Cotton T-Shirt") && shows(content, "Blue"));

        RecyclerView colours = screen.findViewById(R.id.rv_more_data_color);
        // Keeps the colour adapter of the first size, so that a new adapter proves the colours
        // were reloaded for the chosen size.
        RecyclerView.Adapter<?> coloursOfS = colours.getAdapter();
        // Picks the second size, M, and then the second colour, Blue, which is out of stock.
        clickItem(screen, R.id.rv_more_data, 1);
        waitUntil(() -> colours.getAdapter() != coloursOfS);
        clickItem(screen, R.id.rv_more_data_color, 1);
        click(screen, R.id.AddToCart);
        waitUntil(() -> "Cotton T-Shirt M Blue is out of stock".equals(ShadowToast.getTextOfLatestToast()));

        // The first colour, Red, is in stock, so the item is added and the button turns into SHOP
        // MORE.
        clickItem(screen, R.id.rv_more_data_color, 0);
        click(screen, R.id.AddToCart);
        waitUntil(() -> "SHOP MORE".equals(((TextView) screen.findViewById(R.id.AddToCart)).getText().toString()));
        // The server's cart holds the M Red line.
        assertTrue(getQuiet("getmpcheckoutproduct.aspx?UserName=" + USER + "&Password=pass123").contains("<Size>M</Size><Colour>Red</Colour>"));
    }

    @Test
    public void theCartChangesQuantitiesWithinTheStockAndGoesOnToPlaceTheOrder() throws Exception {
        loginAs(USER);
        // One L Red shirt at 250.0.
        cart("101", "L", "Red");
        MPCheckout screen = open(MPCheckout.class);
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "Cotton T-Shirt") && shows(content, "\u20B9 250.0"));

        // Plus raises the quantity to 2 and the line total to 500.0.
        click(screen, R.id.bttnPlus);
        waitUntil(() -> shows(content, "2") && shows(content, "\u20B9 500.0"));
        // The row scrolled away and back is bound again from its item.
        GridView rows = screen.findViewById(R.id.gridView);
        // Binds row 0 again with its current view passed as the recycled one, and the row must
        // still show quantity 2.
        rows.getAdapter().getView(0, rows.getChildAt(0), rows);
        assertTrue(shows(content, "2") && shows(content, "\u20B9 500.0"));
        ((TextView) screen.findViewById(R.id.et_qty)).setText("");
        // An empty quantity is refused with the minimum-quantity dialog.
        click(screen, R.id.tv_update);
        assertTrue(dialogSays("Please Enter 10 or More Qty."));
        // A third unit would exceed the stock of 2, so a dialog refuses it.
        click(screen, R.id.bttnPlus);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Only 2 of Cotton T-Shirt L Red in stock",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText)).getText().toString());

        // Placing the order starts MPPlaceOrder for a result.
        click(screen, R.id.bttnPlace);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(MPPlaceOrder.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Minus brings the line back to 1 and 250.0, and cancel then removes it, leaving the cart
        // empty.
        click(screen, R.id.bttnMinas);
        waitUntil(() -> shows(content, "1") && shows(content, "\u20B9 250.0"));
        click(screen, R.id.tv_cancel);
        waitUntil(() -> screen.findViewById(R.id.emptyCart).getVisibility() == View.VISIBLE);
        // Place on an empty cart shows the empty-cart text.
        click(screen, R.id.bttnPlace);
        waitUntil(() -> shows(content, "Cart Is Empty"));

        // A stock check that fails brings the row's plus and minus back.
        cart("101", "L", "Red");
        MPCheckout again = open(MPCheckout.class);
        waitUntil(() -> shows(again.findViewById(android.R.id.content), "Cotton T-Shirt"));
        // From here the stock check answers with an error, and plus and minus must become visible
        // again after each failed check.
        serverLoses("checkstockmp.aspx");
        click(again, R.id.bttnPlus);
        waitUntil(() -> again.findViewById(R.id.bttnPlus).getVisibility() == View.VISIBLE);
        click(again, R.id.bttnMinas);
        waitUntil(() -> again.findViewById(R.id.bttnMinas).getVisibility() == View.VISIBLE);
    }

    @Test
    public void placingTheOrderPaysFromTheWalletAndTheOrderIsListed() throws Exception {
        loginAs(USER);
        // Two adds of the same S Blue shirt make 2 items at 250.00 each, 500.00 in all.
        cart("101", "S", "Blue");
        cart("101", "S", "Blue");
        MPPlaceOrder screen = open(MPPlaceOrder.class);
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "2 item(s), to pay from wallet: \u20B9 500.00"));
        type(screen, R.id.etName, "Asha Verma");
        type(screen, R.id.etMobile, "9876543210");
        type(screen, R.id.etHouseno, "12");
        type(screen, R.id.etArea, "MG Road");
        type(screen, R.id.etCity, "Pune");
        type(screen, R.id.etState, "Maharashtra");
        // The pincode is still empty, so the order is refused.
        click(screen, R.id.bttnPlaceOrder);
        waitUntil(() -> shows(content, "Enter the name, mobile number and the whole address"));

        type(screen, R.id.etPincode, "411001");
        click(screen, R.id.bttnPlaceOrder);
        waitUntil(screen::isFinishing);
        // The screen returns RESULT_OK to its caller and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Order placed, \u20B9 500.00 paid from your wallet", ShadowToast.getTextOfLatestToast());
        // The wallet is charged 500.00 and stands at 4500.00, both on the server and in the stored
        // preferences.
        assertEquals("4500.00", server.backend.users.get(USER).get("Balance"));
        assertEquals("4500.00", prefs().getString("Balance", ""));
        List<Map<String, String>> orders = server.backend.records(server.backend.users.get(USER), "MPOrder");
        assertEquals("Cotton T-Shirt (S Blue)", orders.get(0).get("Title"));
        // After the order only one S Blue unit is left, so the first add succeeds and the second
        // is refused.
        cart("101", "S", "Blue");
        assertTrue(cart("101", "S", "Blue").contains("Only 1 of Cotton T-Shirt S Blue in stock"));

        MPPlaceOrder again = open(MPPlaceOrder.class);
        // The address is remembered: a new order screen fills in the last pincode.
        waitUntil(() -> "411001".equals(((TextInputLayout) again.findViewById(R.id.etPincode)).getEditText().getText().toString()));

        ActivityMPHistory history = open(ActivityMPHistory.class);
        // The order history lists the order with the amount paid.
        waitUntil(() -> shows(history.findViewById(R.id.gridView), "Cotton T-Shirt (S Blue)"));
        assertTrue(shows(history.findViewById(R.id.gridView), "Paid: \u20B9 500.00"));
    }

    @Test
    public void anOrderBeyondTheWalletIsRefused() throws Exception {
        // This user has 250.00, short of the 900.00 item.
        loginAs("9123456780");
        get("addcheckoutmp.aspx?UserName=9123456780&Password=secret9&Id=102&sizeId=8&colorId=Black");
        MPPlaceOrder screen = open(MPPlaceOrder.class);
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "1 item(s), to pay from wallet: \u20B9 900.00"));
        // Every field gets a value, so only the balance can stop the order.
        for (int id : new int[]{R.id.etName, R.id.etMobile, R.id.etHouseno, R.id.etArea, R.id.etCity, R.id.etState, R.id.etPincode}) {
            type(screen, id, "x");
        }
        click(screen, R.id.bttnPlaceOrder);
        waitUntil(() -> shows(content, "Insufficient balance"));
        // The balance is untouched and no order is stored.
        assertEquals("250.00", server.backend.users.get("9123456780").get("Balance"));
        assertTrue(server.backend.records(server.backend.users.get("9123456780"), "MPOrder").isEmpty());
    }

    private static String getQuiet(String endpointAndQuery) {
        // Wraps the checked exception thrown by get so the call can sit inside an expression.
        try {
            return get(endpointAndQuery);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
