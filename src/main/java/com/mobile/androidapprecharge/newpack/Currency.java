package com.mobile.androidapprecharge.newpack;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** An amount in words, counted the Indian way (thousand, lakh, crore). */
public class Currency {
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /** "1250.5" gives "One Thousand Two Hundred Fifty Rupees and Fifty Paise Only"; "" for what is no amount. */
    public String convertToIndianCurrency(String num) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(num.trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return "";
        }
        long rupees = amount.longValue();
        int paise = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        String words = (rupees == 0 ? "Zero" : words(rupees)) + " Rupees";
        if (paise > 0) words += " and " + words(paise) + " Paise";
        return words + " Only";
    }

    private static String words(long n) {
        if (n >= 10000000) return words(n / 10000000) + " Crore" + rest(n % 10000000);
        if (n >= 100000) return words(n / 100000) + " Lakh" + rest(n % 100000);
        if (n >= 1000) return words(n / 1000) + " Thousand" + rest(n % 1000);
        if (n >= 100) return UNITS[(int) (n / 100)] + " Hundred" + rest(n % 100);
        if (n >= 20) return TENS[(int) (n / 10)] + rest(n % 10);
        return UNITS[(int) n];
    }

    private static String rest(long n) {
        return n == 0 ? "" : " " + words(n);
    }
}
