/*
 * Builds endpoint URLs by appending a fixed path to a base domain that getDomain picks from
 * Config.env on every call, so changing env affects all later calls.
 */
package com.obvaria.gbao.config;

public class RequestConstant {

	public static final String getPayWeb() {
		String domain = getDomain();
		return domain + "getPayPage";
	}

	public static final String getDepositWeb() {
		String domain = getDomain();
		return domain + "getUserInfoHomePage";
	}

	public static final String getShorterTicket() {
		String domain = getDomain();
		return domain + "getTicket";
	}

	private static final String getDomain() {
		String domain = "";
		// Unknown env values fall back to the formal domain, e.g. env 5 makes getShorterTicket
		// return FORMAL_DOMAIN + "getTicket".
		switch (Config.env) {
		case 0:
			domain = Config.FORMAL_DOMAIN;
			break;
		case 1:
			domain = Config.TEST_DOMAIN;
			break;
		case 2: // mock mode
			domain = "http://10.240.58.72:8001/pay/mock/login/";
			break;
		default:
			domain = Config.FORMAL_DOMAIN;
			break;
		}

		return domain;
	}

	/**
	 * Unlike the other getters, this URL does not depend on env.
	 */
	public static final String getRSAPublicKey() {
		return "https://api.example/v1/basic/publickey";
	}
}
