/*
 * Pins how formatTemplateWithFill treats empty and null arguments with zero-fill on and off. It
 * also checks that no arguments, or a null array, return the template unchanged.
 */
package com.alvilia.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** LogUtil.formatTemplateWithFill replaces {index} with the arguments. */
public class LogUtilTest {

    @Test
    public void zeroFillTurnsEmptyArgumentsIntoZero() {
        assertEquals("3/0/0", LogUtil.formatTemplateWithFill("{0}/{1}/{2}", true, "3", "", null));
    }

    @Test
    public void withoutZeroFillEmptyArgumentsVanish() {
        assertEquals("3//", LogUtil.formatTemplateWithFill("{0}/{1}/{2}", false, "3", "", null));
    }

    @Test
    public void noArgumentsLeaveTheTemplate() {
        assertEquals("{0}/{1}", LogUtil.formatTemplateWithFill("{0}/{1}", true));
        // The cast passes a null array itself, rather than an array holding one null argument.
        assertEquals("{0}/{1}", LogUtil.formatTemplateWithFill("{0}/{1}", true, (String[]) null));
    }
}
