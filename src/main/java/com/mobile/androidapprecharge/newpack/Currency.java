/*
 * Turns a whole number of rupees given as text into words. group takes off crores, lakhs,
 * thousands and hundreds from the top, and belowHundred spells each count and the final remainder.
 */
package com.mobile.androidapprecharge.newpack;

/** Spells an amount of rupees in words, grouped the Indian way (thousand, lakh, crore). */
public class Currency {

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /**
     * For example, 123456789 gives 12 crore, 34 lakh, 56 thousand, 7 hundred and 89, read as
     * "Twelve Crore Thirty Four Lakh Fifty Six Thousand Seven Hundred Eighty Nine Rupees". Text
     * that is not a whole number fitting a long, such as 10.5, gives "".
     */
    public String convertToIndianCurrency(String amount) {
        long rupees;
        try {
            rupees = Long.parseLong(amount.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (rupees == 0) return "Zero Rupees";
        StringBuilder words = new StringBuilder();
        rupees = group(words, rupees, 10000000, "Crore");
        rupees = group(words, rupees, 100000, "Lakh");
        rupees = group(words, rupees, 1000, "Thousand");
        rupees = group(words, rupees, 100, "Hundred");
        if (rupees > 0) words.append(belowHundred((int) rupees)).append(' ');
        return words.append("Rupees").toString();
    }

    private static long group(StringBuilder words, long rupees, long unit, String name) {
        if (rupees >= unit) {
            long count = rupees / unit;
            // Only the crore count can reach 100, because every later remainder is below the unit
            // before it. Such a count is spelled by recursion, so 150 crore becomes One Hundred
            // Fifty Crore once " Rupees" is removed.
            words.append(count < 100 ? belowHundred((int) count) : new Currency().convertToIndianCurrency("" + count)
                    .replace(" Rupees", "")).append(' ').append(name).append(' ');
        }
        // The remainder is what the next, smaller unit works on.
        return rupees % unit;
    }

    private static String belowHundred(int n) {
        if (n < 20) return ONES[n];
        // For example, 45 gives Forty Five and 40 gives Forty.
        return TENS[n / 10] + (n % 10 == 0 ? "" : " " + ONES[n % 10]);
    }
}
