package com.fennelin.ecom.mads;

import java.util.Date;
import java.util.Set;

/**
 * What the app tells the bid API about its user. Nothing is known: no keywords, no birthday and
 * an unknown gender.
 */
public class AdTargeting {

	public enum Gender {
		MALE, FEMALE, UNKNOWN
	}

	public static Set<String> getKeywords() {
		return null;
	}

	public static Gender getGender() {
		return Gender.UNKNOWN;
	}

	public static Date getBirthday() {
		return null;
	}
}
