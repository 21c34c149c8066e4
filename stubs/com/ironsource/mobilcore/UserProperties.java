// Stand-in for the MobileCore ad SDK's user properties: the setters keep nothing.
package com.ironsource.mobilcore;

public class UserProperties {

	public enum Gender {
		FEMALE
	}

	public enum AgeRange {
		_18_24
	}

	public UserProperties setGender(Gender gender) {
		return this;
	}

	public UserProperties setAgeRange(AgeRange ageRange) {
		return this;
	}
}
