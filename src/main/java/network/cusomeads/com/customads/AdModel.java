/*
 * Holds one promo's package name, image URL and integer bit value.
 */
package network.cusomeads.com.customads;

public class AdModel {
    public String pkg;
    public String url;
    public int bit;
}
