/*
 * Checks that GeneratePassword.generate(8) yields three to eight lowercase letters, and that every
 * three-letter window of the result occurs somewhere in the GpwData.WORDS file.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Password;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class GeneratePasswordTest {

    @Test
    public void passwordsAreMadeOfTrigramsOfTheWordList() throws Exception {
        String words = new String(Files.readAllBytes(Paths.get(GpwData.WORDS)), "UTF-8");
        String password = GeneratePassword.generate(8);
        assertTrue(password, password.matches("[a-z]{3,8}"));
        for (int i = 0; i + 3 <= password.length(); i++) {
            assertTrue(password, words.contains(password.substring(i, i + 3)));
        }
    }
}
