/*
 * Declares an empty interface in the payment package, with no methods to implement.
 */
package com.bradedex.butterflybill.huifu;

public interface HuifuInterface {
}
