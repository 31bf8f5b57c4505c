/*
 * Promo endpoint ending in a pkg= query; it is not final, so tests can repoint it.
 */
package network.cusomeads.com.customads;

public class Consts {
    public static String promoURL = "http://localhost:8080/promo?pkg=";
}
