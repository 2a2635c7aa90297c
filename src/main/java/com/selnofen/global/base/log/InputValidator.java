package com.selnofen.global.base.log;

/**
 * Character rules of the account inputs; the callers check the lengths.
 */
public class InputValidator {

    public static boolean isValidUid(String uid) {
        return uid != null && uid.matches("[0-9]+");
    }

    public static boolean isValidInheritCode(String code) {
        return code != null && code.matches("[0-9A-Za-z]+");
    }

    public static boolean isValid(String code) {
        return isValidInheritCode(code);
    }
}
