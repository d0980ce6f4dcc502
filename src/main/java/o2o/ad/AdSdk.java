/*
 * Declares an empty public final class with no members.
 */
package o2o.ad;

public final class AdSdk {
}
