/*
 * Opens RegisterAgreement directly and checks its fixed title, then the agreement text it loads
 * from the server, waiting for the text's opening words.
 */
package com.bradedex.butterflybill.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradedex.butterflybill.AppTestCase;
import com.bradedex.butterflybill.R;

import org.junit.Test;

public class RegisterAgreementTest extends AppTestCase {

	@Test
	public void showsTheAgreementTextFromTheServer() {
		final RegisterAgreement agreement = start(RegisterAgreement.class, null);
		assertEquals("授权委托书", text(agreement, R.id.title_bar_text));
		await("the agreement text", () -> text(agreement, R.id.ServiceAgreement).startsWith("用户注册协议"));
		assertTrue(text(agreement, R.id.ServiceAgreement).contains("须通过汇付天下开立资金托管账户"));
	}
}
