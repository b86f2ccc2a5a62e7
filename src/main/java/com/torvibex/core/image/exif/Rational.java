package com.torvibex.core.image.exif;

/**
 * Rational number class.
 */
public class Rational {

	private final long mNumerator;
	private final long mDenominator;

	/**
	 * Constructs the rational number.
	 */
	public Rational(long numerator, long denominator) {
		mNumerator = numerator;
		mDenominator = denominator;
	}

	/**
	 * Copy constructor.
	 */
	public Rational(Rational rational) {
		mNumerator = rational.mNumerator;
		mDenominator = rational.mDenominator;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj == null) return equal;
		if (this == obj) return true;
		if (obj instanceof Rational) {
			final Rational other = (Rational) obj;
			// Equality compares numerator and denominator as stored, so 1/2 and 2/4 are not equal.
			equal = (mNumerator == other.mNumerator) && (mDenominator == other.mDenominator);
		}
		return equal;
	}

	/**
	 * Gets the denominator of the rational number.
	 */
	public long getDenominator() {
		return mDenominator;
	}

	/**
	 * Gets the numerator of the rational number.
	 */
	public long getNumerator() {
		return mNumerator;
	}

	/**
	 * Gets the Rational as double.
	 */
	public double toDouble() {
		// A zero denominator gives infinity or NaN rather than throwing, since the division is
		// done in double.
		return mNumerator / (double) mDenominator;
	}

	/**
	 * Gets the Rational as string.
	 */
	@Override
	public String toString() {
		// Written unreduced, for example 2/4 stays "2/4".
		return mNumerator + "/" + mDenominator;
	}

}
