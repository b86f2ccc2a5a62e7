/*
 * String values naming the default and variant arms of an A/B test.
 */
package com.torvibex.core.business;

public interface AbTests {

	String VALUE_DEFAULT = "default";

	String VALUE_HALF = "variant_half";

	String VALUE_VARIANT_A = "variant_a";

	String VALUE_VARIANT_B = "variant_b";

	String VALUE_VARIANT_C = "variant_c";
}
