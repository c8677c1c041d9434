// Stand-in for the Micro ATM card device and its app (a device these machines lack). MicroATM calls the device's app
// by Intent (MicroATM.ACTION_TRANSACTION with transType "ATMCW" for a cash withdrawal or "ATMBE" for a balance
// enquiry, and amount) for the transaction's result. A test hands transact(...)'s Intent back to the screen as that
// result, as Android would. Its fields stand for the card that the customer inserts and the bank account behind it.
package standin;

import android.content.Intent;

import java.util.Locale;
import java.util.Random;

public class MicroAtmStandIn {

    public String cardNumber = "6074820012344321";
    public String bankName = "State Bank of India";
    /** The balance of the card's bank account. */
    public double balance = 8000;
    private final Random random = new Random();

    /** The device's answer to a transaction request: the card's bank pays out what its account holds. */
    public Intent transact(Intent request) {
        String type = request.getStringExtra("transType");
        double amount = "ATMCW".equals(type) ? Double.parseDouble(request.getStringExtra("amount")) : 0;
        boolean paid = amount <= balance;
        if (paid) balance -= amount;
        StringBuilder rrn = new StringBuilder();
        for (int i = 0; i < 12; i++) rrn.append(random.nextInt(10));
        return new Intent().putExtra("status", String.valueOf(paid))
                .putExtra("message", !paid ? "Insufficient funds" : amount > 0 ? "Cash withdrawal successful" : "Balance enquiry successful")
                .putExtra("transType", type).putExtra("transAmount", money(paid ? amount : 0)).putExtra("balAmount", money(balance))
                .putExtra("bankRrn", rrn.toString()).putExtra("bankName", bankName)
                .putExtra("cardNumber", "XXXXXXXXXXXX" + cardNumber.substring(cardNumber.length() - 4));
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
