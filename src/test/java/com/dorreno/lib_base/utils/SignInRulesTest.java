package com.dorreno.lib_base.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks that sign-in and the request body rewrite rest on.
 */
public class SignInRulesTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOneAndTwoToNine() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertTrue(StringUtils.isPhoneNumber("19912345678"));
        assertFalse(StringUtils.isPhoneNumber("11800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("138001380001"));
        assertFalse(StringUtils.isPhoneNumber("138 0013 8000"));
    }

    @Test
    public void blankAndTheWordNullCountAsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("   "));
        assertTrue(StringUtils.isEmpty("null"));
        assertTrue(StringUtils.isNotEmpty("123456"));
    }

    @Test
    public void onlyObjectsAndArraysAreJson() {
        assertTrue(ValidateUtil.isJson("{\"a\":1}"));
        assertTrue(ValidateUtil.isJson("[1,2]"));
        assertFalse(ValidateUtil.isJson("13800138000"));
        assertFalse(ValidateUtil.isJson("null"));
        assertFalse(ValidateUtil.isJson("{broken"));
    }
}
