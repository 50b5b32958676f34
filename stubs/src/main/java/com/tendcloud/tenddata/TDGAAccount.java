/*
 * Stand-in for the TalkingData game analytics account: keeps the current account in memory.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType { ANONYMOUS }

	public static TDGAAccount current;

	public final String accountId;
	public AccountType accountType;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		current = new TDGAAccount(accountId);
		return current;
	}

	public void setAccountType(AccountType type) {
		accountType = type;
	}
}
