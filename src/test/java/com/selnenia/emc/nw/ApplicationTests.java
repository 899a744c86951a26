/*
 * Checks that the whole Spring context starts and can inject SystemController; the test fails if
 * any bean cannot be created.
 */
package com.selnenia.emc.nw;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.selnenia.emc.nw.controller.SystemController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ApplicationTests {

	@Autowired
	SystemController systemController;

	@Test
	void contextStarts() {
		assertNotNull(systemController);
	}
}
