/*
 * Builds ten random lines on every call, from a new unseeded Random, so each call differs.
 */
package loan.kmmob.com.loan2.until;

import java.util.Random;

/**
 * Lines for the home tab's ticker of recent loans, such as "尾号1234 成功借款3000元".
 */
public class MakeRowInfoText {
    public static String[] getStr() {
        Random random = new Random();
        String[] rows = new String[10];
        for (int i = 0; i < rows.length; i++) {
            // %04d pads the tail number, which runs from 0 to 9999, so 42 shows as "0042". The
            // amount runs from 500 to 15000 in steps of 500; for example, nextInt returning 5
            // gives (5 + 1) × 500 = 3000.
            rows[i] = String.format("尾号%04d 成功借款%d元", random.nextInt(10000), (random.nextInt(30) + 1) * 500);
        }
        return rows;
    }
}
