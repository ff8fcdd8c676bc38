/*
 * Two genders whose getValue gives 1 for MALE and 0 for FEMALE.
 */
package cn.dalrerel.sdk.model;

/**
 * 性别
 */
public enum Gender {
    MALE, FEMALE;

    public final int getValue() {
        switch (this) {
            case MALE:
                return 1;
            case FEMALE:
                return 0;
        }
        return 1;
    }

}
