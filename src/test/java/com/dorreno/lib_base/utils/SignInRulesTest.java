/*
 * Plain JUnit checks on StringUtils and ValidateUtil, each feeding fixed inputs and asserting the
 * boolean or formatted string returned.
 */
package com.dorreno.lib_base.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks that sign-in and the request body rewrite rest on, and the other string checks and
 * formats of the utilities.
 */
public class SignInRulesTest {

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOneAndTwoToNine() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertTrue(StringUtils.isPhoneNumber("19912345678"));
        // The second digit must be 2 to 9, so a number starting 11 fails; 10 or 12 digits and
        // embedded spaces also fail.
        assertFalse(StringUtils.isPhoneNumber("11800138000"));
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("138001380001"));
        assertFalse(StringUtils.isPhoneNumber("138 0013 8000"));
    }

    @Test
    public void blankAndTheWordNullCountAsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("   "));
        // The literal text "null" counts as empty, as does whitespace only.
        assertTrue(StringUtils.isEmpty("null"));
        assertTrue(StringUtils.isNotEmpty("123456"));
    }

    @Test
    public void onlyObjectsAndArraysAreJson() {
        assertTrue(ValidateUtil.isJson("{\"a\":1}"));
        assertTrue(ValidateUtil.isJson("[1,2]"));
        // A digit string is valid JSON as a number but is rejected here. Only objects and arrays
        // pass, which is why a phone number stays a string in the rewritten body.
        assertFalse(ValidateUtil.isJson("13800138000"));
        assertFalse(ValidateUtil.isJson("null"));
        assertFalse(ValidateUtil.isJson("{broken"));
    }

    @Test
    public void emailsWithSubdomainsShortNamesAndLongTopLevelDomainsAreValid() {
        assertTrue(ValidateUtil.isValidEmail("zhang.san@mail.example.com"));
        assertTrue(ValidateUtil.isValidEmail("a@example.com"));
        assertTrue(ValidateUtil.isValidEmail("info@example.online"));
        assertTrue(ValidateUtil.isValidEmail("user@company.com.cn"));
        assertFalse(ValidateUtil.isValidEmail("user@example"));
        assertFalse(ValidateUtil.isValidEmail("user.example.com"));
        assertTrue(StringUtils.isEmail("info@example.online"));
    }

    @Test
    public void amountsAndRatesFormatCleanly() {
        assertEquals("0.01", StringUtils.getProcess("0.012"));
        assertEquals("0.12", StringUtils.getProcess("0.123"));
        assertEquals("0.00", StringUtils.getProcess("0.001"));
        // Values are rounded to two decimals, not truncated: 6.126 gives 6.13, 0.001 gives 0.00,
        // and the sign is kept.
        assertEquals("6.13", StringUtils.getProcess("6.126"));
        assertEquals("-0.12", StringUtils.getProcess("-0.123"));
        assertEquals("7%", StringUtils.formatServiceRate(0.07));
        // Rates are multiplied by 100 and printed without trailing zeros: 0.075 gives 7.5% and
        // 0.07 gives 7%.
        assertEquals("7.5%", StringUtils.formatServiceRate(0.075));
        assertEquals("7", StringUtils.formatServiceRateToInt(0.07));
    }
}
